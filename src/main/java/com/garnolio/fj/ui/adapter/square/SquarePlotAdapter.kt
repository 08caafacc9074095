/*
 * Shows story entries in a list, each row with a cover, title, introduction, heat count and tag
 * labels. The host supplies data through addStories or replaceStories, and each bind reads one
 * StoryListData by position. A click listener registered through setOnItemClickListener is
 * attached to rows as they are bound and receives the clicked view, the position and the story.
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
import com.garnolio.fj.data.model.remote.square.StoryListData

class SquarePlotAdapter(val context: Context) :
    RecyclerView.Adapter<SquarePlotAdapter.MyHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder, so the displayed rows match whatever
     * this list holds at bind time.
     */
    var stories: MutableList<StoryListData> = mutableListOf()
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Appends the given stories after the existing ones, keeping the current entries in place.
     */
    fun addStories(dataBean: MutableList<StoryListData>) {
        stories.addAll(dataBean)
    }

    /**
     * Replaces the list reference, so the adapter and the caller share the same list object
     * afterwards.
     */
    fun replaceStories(dataBean: MutableList<StoryListData>) {
        stories = dataBean
    }

    /**
     * Looks up each row view once per inflated layout so later binds reuse the stored references.
     */
    class MyHolder(item: View) : RecyclerView.ViewHolder(item) {
        var coverImage: ImageView = item.findViewById(R.id.img)
        var titleView: TextView = item.findViewById(R.id.title)
        var detailsView: TextView = item.findViewById(R.id.details)
        var labelsView: LabelsView = item.findViewById(R.id.labelView)
        var hotCountView: TextView = item.findViewById(R.id.hotCount)
        var type: TextView = item.findViewById(R.id.type)
    }

    override fun getItemCount(): Int = stories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_square_plot, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = stories[position]

        // Video covers are loaded as their first frame
        val coverUrl = data.coverUrl?.let {
            // A null coverUrl stays null. The extension check ignores case, so "clip.MP4" also
            // gets the suffix.
            if (it.endsWith(".mp4", ignoreCase = true)) "$it?vframe/jpg/offset/0" else it
        }
        GlideUtils.loadThumbnail(context, coverUrl, holder.coverImage)

        holder.titleView.text = data.storyName
        holder.detailsView.text = data.introduction
        // The type label is hidden for every row.
        holder.type.visibility = View.GONE

        // Values of 10000 and above are scaled to one decimal, e.g. 12345 becomes "1.2万". Smaller
        // values such as 9999 are shown as plain integers.
        val hotCount = if (data.heatValue >= 10000)
            "%.1f万".format(data.heatValue / 10000.0)
        else
            data.heatValue.toString()
        holder.hotCountView.text = hotCount

        holder.labelsView.setLabels(data.tagNames)
        FontHelper.applyStyle(holder.labelsView, 0)

        // The click handler is attached only if a listener was registered before this row was
        // bound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener {
                // Reports the position and story captured when the row was bound.
                onItemClickListener!!.onItemClick(it, position, data)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, story: StoryListData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }
}
