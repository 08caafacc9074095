/*
 * Shows a list of RecordsData rows, each with a Glide-loaded avatar thumbnail, a name and the
 * first tag as a label. Callers fill rows with replaceRecords or appendRecords and register a
 * listener with setOnItemClickListener. onBindViewHolder reads the shared records list by position
 * and passes the clicked row's data to that listener.
 */
package com.garnolio.fj.ui.adapter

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
import com.garnolio.fj.data.model.remote.user.RecordsData

/**
 * 名人堂图标展示表单
 */
class HallOfFameAdapter(val context: Context) : RecyclerView.Adapter<HallOfFameAdapter.MyHolder>() {

    /**
     * Nullable. After replaceRecords(null) the count is 0, and appendRecords does nothing until a
     * non-null list is set again.
     */
    var records: MutableList<RecordsData>? = mutableListOf()
    // 添加点击事件监听器
    private var onItemClickListener: OnItemClickListener? = null

    // 定义点击事件接口
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: RecordsData?)
    }

    // 提供设置点击事件监听器的方法
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return records?.size ?: 0
    }

    /**
     * Neither this nor replaceRecords notifies the RecyclerView, so new rows appear only after a
     * separate notify call. replaceRecords keeps the caller's list itself, so later appends change
     * that list too.
     */
    fun appendRecords(list: List<RecordsData>?) {
        records?.addAll(list ?: emptyList())
    }

    fun replaceRecords(list: MutableList<RecordsData>?) {
        records = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hall_of_fame, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        // 获取当前项的数据
        val data = records?.get(position)
        GlideUtils.loadThumbnail(context, data?.avatar, holder.avatar)
        holder.nameView.text = data?.aiName
        // Tags are comma-separated, so "spicy,,sweet" gives ["#spicy", "#sweet"] and the label
        // shows "#spicy". Null or blank tags give an empty list, shown as a bare "#".
        val flavorLabels = data?.tags
            ?.split(",")
            ?.filter { it.isNotBlank() }
            ?.map { "#$it" }
            ?: emptyList()
        if (flavorLabels.isNotEmpty()) {
            holder.labelView.text = flavorLabels[0]
        } else {
            holder.labelView.text = "#"
        }
        // 设置点击事件监听器（如果有的话）
        if (onItemClickListener != null) {
            // The click handler is attached only when a listener exists at bind time, so a
            // listener set later reaches only rows bound after it.
            holder.itemView.setOnClickListener { v ->
                onItemClickListener!!.onItemClick(v, position, data)
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.img)
        var nameView: TextView = itemView.findViewById(R.id.name)
        var labelView:TextView = itemView.findViewById(R.id.label)
    }
}
