/*
 * Lists AI entries from aiList, with each item_select_ai row showing an avatar thumbnail and a
 * name and offering two click targets: the whole row and a sure button. A row click reports the
 * view, position and entry through onItemClick, while the sure button reports only the entry's id
 * as a string through onIdSelected. The list arrives through replaceAiList or aiList, and the
 * listener must be set before rows bind for either click to be wired.
 */
package com.garnolio.fj.ui.adapter.rank

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.chat.AIDetailsData

class SelectAIAdapter(val mContext: Context) :
    RecyclerView.Adapter<SelectAIAdapter.MyHolder>() {
    private var onItemClickListener: SelectAIOnItemClickListener? = null
    /**
     * Nullable, and a null list is treated as empty everywhere it is read.
     */
    var aiList: List<AIDetailsData>? = emptyList()


    override fun getItemCount(): Int {
        // For example, a null list gives 0 rows and a list of three gives 3.
        return aiList?.size ?: 0
    }

    fun setOnItemClickListener(onItemClickListener: SelectAIOnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_ai, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val data: AIDetailsData? = aiList?.get(position)

        GlideUtils.loadThumbnail(mContext, data?.avatar, holder.imageView)
        holder.nameView.text = data?.aiName

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                onItemClickListener!!.onItemClick(v, position, data)
            }
            // The id goes through toString on a nullable value, so an id of 42 arrives as "42",
            // and a missing entry or id arrives as the text "null" rather than a null reference.
            holder.sureView.setOnClickListener { _ ->
                onItemClickListener!!.onIdSelected(data?.id.toString())
            }
        }
    }

    fun replaceAiList(aiList: List<AIDetailsData>?) {
        this.aiList = aiList
    }

    /**
     * Finds the image, name and sure views once per inflated row.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView
        var nameView: TextView
        var sureView: TextView

        init {
            imageView = itemView.findViewById(R.id.img)
            nameView = itemView.findViewById(R.id.name)
            sureView = itemView.findViewById(R.id.sure)
        }
    }

    /**
     * Both callbacks fire only from views that were wired during a bind while a listener was
     * present.
     */
    interface SelectAIOnItemClickListener {
        fun onIdSelected(id: String?)

        fun onItemClick(view: View?, position: Int, item: AIDetailsData?)
    }
}
