/*
 * Shows a list of AIDetailsData entries as avatar thumbnails in a RecyclerView. The list held in
 * roleList sets the item count, and each row's ImageView gets its entry's avatar through
 * GlideUtils.loadThumbnail.
 */
package com.garnolio.fj.ui.adapter.square

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.chat.AIDetailsData

class SelectRoleAdapter(val mContext: Context) : RecyclerView.Adapter<SelectRoleAdapter.MyHolder>() {

    var roleList = mutableListOf<AIDetailsData>()

    override fun getItemCount(): Int {
        return roleList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_select_role, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = roleList[position]
        GlideUtils.loadThumbnail(mContext,data.avatar,holder.avatarView)
    }

    /**
     * The list is cleared and refilled in place rather than replaced. The adapter keeps its own
     * list object, so later changes to the caller's list do not reach it.
     */
    fun updateRoles(dataBean: List<AIDetailsData>) {
        roleList.clear()
        roleList.addAll(dataBean)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatarView: ImageView = itemView.findViewById(R.id.avatar)
    }
}
