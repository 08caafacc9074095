/*
 * Fills a RecyclerView with chat summary rows. Each row shows the record's answer text. When the
 * record has a non-empty aiInfos list, the row also shows the avatar, name, current and next
 * intimacy stage, points still needed and time, all taken from the first entry. setData swaps the
 * backing list and addRecords appends to it; neither calls a notify method, so the view refreshes
 * only once one is issued. Click handling is attached during binding through an optional listener.
 * The holder looks up its views once and applies a remote font to the points label.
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
import com.garnolio.fj.common.utils.DateTimeUtils
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.common.utils.RemoteFontManager
import com.garnolio.fj.data.model.remote.chat.LastMessageData

class ChatRecordAdapter(val mContext: Context) : RecyclerView.Adapter<ChatRecordAdapter.MyHolder>() {

    /**
     * Starts as an empty mutable list. setData may make it null, and then getItemCount returns 0
     * and addRecords does nothing.
     */
    var records: MutableList<LastMessageData>? = emptyList<LastMessageData>().toMutableList()

    /**
     * Stores the caller's list object itself rather than copying it, so later changes the caller
     * makes to that list show up here too.
     */
    fun setData(list: MutableList<LastMessageData>?) {
        records = list
    }

    fun addRecords(list: List<LastMessageData>?) {
        records?.addAll(list ?: emptyList())
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return records?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = records?.get(position)
        // Only index 0 of aiInfos is read. An empty or null list leaves the stage, name, avatar
        // and time views untouched by this bind.
        data?.aiInfos?.let { feeds ->
            if (feeds.size > 0) {
                val intimacyValue = feeds[0].intimacyValue

                GlideUtils.loadThumbnail(mContext, feeds[0]?.avatar, holder.avatarView)

                holder.nameView.text = feeds[0].aiName
                holder.currentRelView.text =
                    IntimacyStages.INSTANCE.getCurrentStage(intimacyValue)?.name

                // Stage index 0 gets the b2b background, and every later stage gets the f98 one.
                if (IntimacyStages.INSTANCE.getStageIndex(intimacyValue) == 0) {
                    holder.currentRelView.setBackgroundResource(R.drawable.radius_100_b2b)
                } else {
                    holder.currentRelView.setBackgroundResource(R.drawable.radius_100_f98)
                }
                holder.wellRelView.text =
                    IntimacyStages.INSTANCE.getNextStage(intimacyValue)?.name
                // Shows "差" plus the remaining points, with null treated as 0 and negatives
                // clamped to 0. For example, 30 gives "差30" and -5 gives "差0".
                holder.pointsView.text =
                    "差" + (IntimacyStages.INSTANCE.getPointsToNextStage(intimacyValue) ?: 0).coerceAtLeast(0)

                holder.timeView.text = DateTimeUtils.formatIsoToShort(data.recordTime)

            }
        }


        holder.contentView.text = data?.aiAnswer
        // Listeners are attached only if one is set when the row binds, so a listener set later
        // reaches only rows bound after that. The lambdas capture this bind's position and data.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                onItemClickListener!!.onItemClick(v, position, data)
            }
            holder.intimacyUpView.setOnClickListener {
                onItemClickListener!!.onIntimacyClick(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_record, parent, false)
        return MyHolder(view, mContext)
    }

    class MyHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        var avatarView: ImageView = itemView.findViewById(R.id.img)
        var intimacyUpView: ImageView = itemView.findViewById(R.id.intimacyUp)
        var nameView: TextView = itemView.findViewById(R.id.name)
        var currentRelView: TextView = itemView.findViewById(R.id.currentRel)
        var wellRelView: TextView = itemView.findViewById(R.id.wellRel)
        var pointsView: TextView = itemView.findViewById(R.id.points)
        var timeView: TextView = itemView.findViewById(R.id.time)
        var contentView: TextView = itemView.findViewById(R.id.content)

        /**
         * Runs once per holder at creation, so recycled rows keep the font without reapplying it.
         */
        init {
            RemoteFontManager.applyFont(pointsView,"zihunhaimatiziti.ttf")
        }
    }

    /**
     * onItemClick receives the tapped row view, its position and its record. onIntimacyClick
     * receives the record when the intimacy icon is tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: LastMessageData?)
        fun onIntimacyClick(data: LastMessageData?)
    }
}
