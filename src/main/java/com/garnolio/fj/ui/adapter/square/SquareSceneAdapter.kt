/*
 * Binds a list of MultiSceneData into item_square_plot rows for a RecyclerView, where each row
 * gets a cover thumbnail, a name, a description, a popularity count, a player-count label and tag
 * labels. Callers fill the list through addData or replaceData and register a
 * SceneItemClickListener, which receives the tapped view, its position and its item.
 */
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
import com.garnolio.fj.data.model.remote.square.MultiSceneData

class SquareSceneAdapter(val mContext: Context) :
    RecyclerView.Adapter<SquareSceneAdapter.MyHolder>() {
    /**
     * Backing list read by getItemCount and onBindViewHolder; replaceData can swap it out
     * entirely.
     */
    var dataList: MutableList<MultiSceneData> = ArrayList()
    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Appends to the current list without notifying RecyclerView, so the caller must trigger a
     * notify call for new rows to appear.
     */
    fun addData(dataBean: List<MultiSceneData>) {
        dataList.addAll(dataBean)
    }

    /**
     * Adopts the passed list as is rather than copying it, so later addData calls also grow the
     * caller's list; this method issues no notify call either.
     */
    fun replaceData(dataBean: MutableList<MultiSceneData>) {
        dataList = dataBean
    }

    /**
     * Read only at bind time, so a listener set after rows are bound reaches just the rows bound
     * later.
     */
    private var onItemClickListener: SceneItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: SceneItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }


    fun interface SceneItemClickListener {
        fun onItemClick(view: View?, position: Int, item: MultiSceneData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_square_plot, parent, false)
        return MyHolder(itemView)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataList[position]
        // For video backgrounds, load the first frame as the cover image
        val url = if (item.sceneBg?.endsWith(".mp4", true) == true) {
            item.sceneBg + "?vframe/jpg/offset/0"
        } else {
            item.sceneBg
        }
        GlideUtils.loadThumbnail(mContext, url, holder.image)
        holder.title.text = item.sceneName
        holder.details.text = item.sceneDescription
        val hotCount = item.popularity
        // Counts of 10000 and up are shown in units of ten thousand with one decimal, e.g. 12345
        // becomes 1.2万; the decimal separator follows the default locale.
        holder.hotCount.text = if (hotCount >= 10000) {
            String.format("%.1f万", hotCount / 10000.0)
        } else {
            hotCount.toString()
        }
        // Only the last character of sceneType picks the label, e.g. "12" ends in 2; a null value
        // or any other ending clears the text, so a recycled row doesn't keep an old label.
        when (item.sceneType?.takeLast(1)) {
            "2" -> holder.type.text = "双人"
            "3" -> holder.type.text = "三人"
            else -> holder.type.text = ""
        }
        holder.labelView.setLabels(item.tags)
        FontHelper.applyStyle(holder.labelView, 0)

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener {
                onItemClickListener!!.onItemClick(
                    it, position, item
                )
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.img)
        var title: TextView = itemView.findViewById(R.id.title)
        var details: TextView = itemView.findViewById(R.id.details)
        var labelView: LabelsView = itemView.findViewById(R.id.labelView)
        var hotCount: TextView = itemView.findViewById(R.id.hotCount)
        var type: TextView = itemView.findViewById(R.id.type)
    }

}
