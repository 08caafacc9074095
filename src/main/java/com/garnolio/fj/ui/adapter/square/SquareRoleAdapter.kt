package com.garnolio.fj.ui.adapter.square

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.labels.LabelsView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.square.PlazaPopularityData

/**
 * The popularity grid of the square: one card per role with its picture, name, popularity, tags
 * and introduction, a heart to join the harem (filled once joined) and a "start chat" button.
 * Clicks report the position and item captured when the row was bound.
 */
class SquareRoleAdapter(val context: Context) :
    RecyclerView.Adapter<SquareRoleAdapter.MyHolder>() {

    private var dataList: MutableList<PlazaPopularityData> = ArrayList()

    private var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int = dataList.size

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** The rows currently held; callers may change an item in place and notify that row. */
    fun getDataList(): MutableList<PlazaPopularityData> = dataList

    /**
     * Replaces the rows with a copy of the given list; no change notification is sent here.
     */
    fun replaceData(list: List<PlazaPopularityData>?) {
        dataList = list?.toMutableList() ?: ArrayList()
    }

    /**
     * Appends a page of rows; no change notification is sent here.
     */
    fun addData(list: List<PlazaPopularityData>?) {
        if (list != null) {
            dataList.addAll(list)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_square_role, parent, false)
        )

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataList[position]
        // A video cover shows its first frame, as on the home cards.
        var image = item.bigImage ?: item.avatar
        if (image?.endsWith(".mp4", ignoreCase = true) == true) {
            image += "?vframe/jpg/offset/0"
        }
        GlideUtils.loadThumbnail(context, image, holder.image)
        holder.name.text = item.aiName
        // 10000 and up is shown in units of 10,000 with one decimal: 12345 becomes "1.2W人气".
        holder.hot.text = if (item.popularity >= 10000) {
            "${String.format("%.1f", item.popularity / 10000.0)}W人气"
        } else {
            "${item.popularity}人气"
        }
        holder.labelView.setLabels(item.tags)
        FontHelper.applyStyle(holder.labelView, 0)
        holder.details.text = item.introduction
        FontHelper.applyToTextView(holder.name, 2)
        holder.addHarem.setImageResource(
            if (item.joinedHarem) R.drawable.ic_xin else R.drawable.ic_xin_false
        )

        holder.itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v, position, item)
        }
        holder.addHarem.setOnClickListener { v ->
            onItemClickListener?.onRoleClick(v, position, item)
        }
        holder.featured.setOnClickListener { v ->
            onItemClickListener?.onFeaturedClick(v, position, item)
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.img)
        val name: TextView = itemView.findViewById(R.id.name)
        val hot: TextView = itemView.findViewById(R.id.hot)
        val labelView: LabelsView = itemView.findViewById(R.id.labelView)
        val details: TextView = itemView.findViewById(R.id.details)
        val addHarem: ImageView = itemView.findViewById(R.id.addHarem)
        val featured: TextView = itemView.findViewById(R.id.featured)
    }

    interface OnItemClickListener {
        /** The card itself: opens the role. */
        fun onItemClick(view: View?, position: Int, dataBean: PlazaPopularityData)

        /** The heart: join the role to the harem. */
        fun onRoleClick(view: View?, position: Int, dataBean: PlazaPopularityData)

        /** The start-chat button: unlock and open the chat. */
        fun onFeaturedClick(view: View?, position: Int, dataBean: PlazaPopularityData)
    }
}
