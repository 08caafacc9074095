/*
 * Adapter that shows ranking records in a RecyclerView, one row each, with a thumbnail loaded
 * through GlideUtils, a name and the record's first tag. Callers fill the list with addRecords or
 * replaceRecords, then must notify the adapter themselves, since neither method does. The click
 * listener must be set before rows are bound, because binding attaches a click handler only when a
 * listener exists.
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

class RankingAdapter(val mContext: Context) :
    RecyclerView.Adapter<RankingAdapter.MyHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

//分页数据源
    var records: MutableList<RecordsData> = mutableListOf()

    /**
     * 添加数据
     */
    //插入数据

    fun addRecords(dataBean: MutableList<RecordsData>){
        records.addAll(dataBean)
    }
    /**
     * 替换数据
     */
    fun replaceRecords(dataBean: MutableList<RecordsData>){
        // Keeps the caller's list itself rather than a copy, so a later addRecords also grows the
        // caller's list.
        records = dataBean
    }

    /**
     * 回调接口
     */
    interface OnItemClickListener {
        fun  onItemClick(v:View?,position: Int,recordsData: RecordsData?)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_ranking, parent, false)
        return MyHolder(view)
    }


    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {

        val aiName = records[position]
        GlideUtils.loadThumbnail(mContext,aiName?.avatar,holder.img)

        holder.name.text=aiName?.aiName

        // Blank pieces are dropped before the "#" prefix is added; for example "a,,b" gives ["#a",
        // "#b"], so the label reads "#a", while null or blank tags give an empty list and the
        // label "#".
        val tags = aiName?.tags?.split(",")
            ?.filter { it.isNotBlank() }
            ?.map { "#$it" }
            ?: emptyList()

        if(tags.size > 0){
            holder.label.text=tags[0]
        }else{
            holder.label.text="#"
        }

        //添加监听事件
        if (onItemClickListener != null) {
            // The lambda captures the position from bind time, which is the use the SuppressLint
            // on the parameter covers.
            holder.itemView.setOnClickListener { view ->
                onItemClickListener!!.onItemClick(view, position, aiName)
            }
        }

    }


    /**
     * Looks up the three row views once per inflated row, so rebinding does not search the layout
     * again.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var name: TextView = itemView.findViewById(R.id.name)
        var label: TextView = itemView.findViewById(R.id.label)
    }
}
