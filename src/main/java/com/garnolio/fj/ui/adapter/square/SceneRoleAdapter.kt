/*
 * Shows AI role cards with avatar, name, intimacy level and click count, and keeps a
 * multi-selection in selectedIds keyed by adapter position. Tapping a card adds or removes its
 * position in that set, redraws every row so the select icons match, and then calls the listener.
 * updateItems only swaps the list reference and leaves selectedIds unchanged, so any selected
 * positions then refer to whatever items sit at those indexes in the new list.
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
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import java.util.Collections

class SceneRoleAdapter(val mContext: Context) : RecyclerView.Adapter<SceneRoleAdapter.MyHolder>() {

    /**
     * A null list counts as zero rows in getItemCount.
     */
    var items: List<AIDetailsData>? = Collections.emptyList()
    private var onItemClickListener: RoleItemClickListener? = null

    val selectedIds = mutableSetOf<Int>()  // 被选中的位置

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
        var intimacy: TextView = itemView.findViewById(R.id.intimacy)
        var name: TextView = itemView.findViewById(R.id.name)
        var hot: TextView = itemView.findViewById(R.id.hot)
        var select: ImageView = itemView.findViewById(R.id.select)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun setOnItemClickListener(listener: RoleItemClickListener?) {
        this.onItemClickListener = listener
    }

    fun interface RoleItemClickListener {
        fun onItemClick(view: View?, position: Int, aiDetailsData: AIDetailsData?)
    }

    fun updateItems(items: List<AIDetailsData>?) {
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflatedView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scene_role, parent, false)

        return MyHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {

        // Every binding below accepts a null item and falls back to null text or a value of 0.
        val data = if (items != null) items!![position] else null

        GlideUtils.loadThumbnail(mContext, data?.avatar, holder.avatar)

        holder.name.text = data?.aiName

        // A missing intimacyValue is treated as 0. If getCurrentStage returns null, the
        // concatenation produces the text "LV.null".
        holder.intimacy.text = "LV." + IntimacyStages.INSTANCE.getCurrentStage(data?.intimacyValue ?: 0)?.name

        val totalClick = data?.totalClick ?: 0
        // Counts of 10000 or more are shown in units of 10000 with one decimal and a "W" suffix.
        // For example, 12345 becomes 1.2345 and is shown as "1.2W", while 9999 stays "9999".
        val displayClick = if (totalClick >= 10000) {
            val wanValue = totalClick / 10000.0
            String.format("%.1fW", wanValue)
        } else {
            totalClick.toString()
        }

        holder.hot.text = displayClick

        // The icon is set on every bind, so a recycled view never keeps the previous row's
        // selection state.
        holder.select.setImageResource(
            if (selectedIds.contains(position)) R.drawable.ic_select_role_true
            else R.drawable.ic_select_role_false
        )

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener {

                // Tapping again removes the position, so each tap flips the selection.
                if (selectedIds.contains(position)) {
                    selectedIds.remove(position)
                } else {
                    selectedIds.add(position)
                }

                // Rebinds every row, not just the tapped one, so all select icons are redrawn from
                // selectedIds.
                notifyDataSetChanged()

                // The listener runs after selectedIds has been updated, so it already sees the new
                // selection. The item it receives can be null.
                onItemClickListener!!.onItemClick(it, position, data)
            }
        }
    }
}
