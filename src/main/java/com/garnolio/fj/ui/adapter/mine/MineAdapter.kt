/*
 * Shows each role in roles as one row of the item_mine layout, where the only bound view is an
 * image loaded from the role's bgImgUrl through GlideUtils. Callers supply the list through
 * setData or roles and register a MineOnItemClickListener, which must be set before rows bind for
 * their clicks to be wired.
 */
package com.garnolio.fj.ui.adapter.mine

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.user.MyRoleListData

class MineAdapter(val mContext: Context) :
    RecyclerView.Adapter<MineAdapter.MyHolder>() {
    private var onItemClickListener: MineOnItemClickListener? = null
    /**
     * Read by getItemCount and onBindViewHolder; an empty list gives zero rows.
     */
    var roles: List<MyRoleListData> = emptyList()


    override fun getItemCount(): Int {
        return roles.size
    }

    fun setOnItemClickListener(onItemClickListener: MineOnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * The click lambda captures position and the row's data as they were at bind time, so a click
     * reports those values. A listener registered later reaches only rows bound after that.
     */
    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val data: MyRoleListData? = roles[position]
        GlideUtils.loadThumbnail(mContext, data?.bgImgUrl, holder.imageView)
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                onItemClickListener!!.onItemClick(v, position, data)
            }
        }
    }

    /**
     * Swaps only the list reference; getItemCount and later binds read the new list.
     */
    fun setData(dataBean: List<MyRoleListData>) {
        roles = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false)
        return MyHolder(view)
    }

    /**
     * Looks up the R.id.img view once per inflated row, so every later bind reuses it.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.img)
        }
    }

    interface MineOnItemClickListener {
        fun onItemClick(view: View?, position: Int, item: MyRoleListData?)
    }
}
