/*
 * Lists AIDetailsData entries as selectable rows and tracks one selected row. An entry with a null
 * or empty avatar is drawn with the signed-in user's avatar from App.getUserInfo(), has no
 * intimacy label and is reported as sender type USER. Any other entry shows its own avatar and an
 * intimacy stage label, and is reported as AI. A tap records the selected position and redraws all
 * rows, so only that row shows the selected icon. It then forwards the view, position, entry and
 * sender type to the registered OnItemClickListener.
 */
package com.garnolio.fj.ui.adapter.harem

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import java.util.Collections

class AddRoleAdapter(
    val mContext: Context
) : RecyclerView.Adapter<AddRoleAdapter.MyHolder>() {

    var data: List<AIDetailsData>? = Collections.emptyList<AIDetailsData>()


    /**
     * Starts at NO_POSITION, so no row shows the selected icon until the first tap.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun getItemCount(): Int = data?.size ?: 0

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so rows change only on the next
     * redraw, such as the one a tap triggers.
     */
    fun updateData(list: List<AIDetailsData>?) {
        data = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_add_role, parent, false)
        return MyHolder(view)
    }


    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val bean = data?.get(position)
        if (bean?.avatar.isNullOrEmpty()) {
            GlideUtils.loadThumbnail(
                mContext,
                App.getUserInfo().avatarUrl,
                holder.avatarView
            )
            holder.intimacyView.visibility = View.GONE
        } else {
            GlideUtils.loadThumbnail(
                mContext,
                bean?.avatar,
                holder.avatarView
            )
            // The stage is looked up from intimacyValue, which is treated as 0 when it is null.
            holder.intimacyView.text =
                "亲密度：LV." + IntimacyStages.INSTANCE.getCurrentStage(bean?.intimacyValue ?: 0)?.name
            holder.intimacyView.visibility = View.VISIBLE
        }

        holder.nameView.text = bean?.aiName
        holder.selectView.setImageResource(if (position == selectedPosition) R.drawable.ic_select_role_true else R.drawable.ic_select_role_false)

        // Without a registered listener, rows get no click handler, so setOnItemClickListener has
        // to be called before rows are bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                selectedPosition = position
                notifyDataSetChanged()
                // Uses the same empty-avatar test as the drawing branch above, so a row drawn with
                // the user's avatar is always reported as USER.
                val senderType = if (bean?.avatar.isNullOrEmpty()) "USER" else "AI"
                itemClickListener!!.onItemClick(it, position, bean, senderType)
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatarView: ImageView
        var nameView: TextView
        var selectView: ImageView
        var intimacyView : TextView

        init {
            avatarView = itemView.findViewById<ImageView>(R.id.avatar)
            nameView = itemView.findViewById<TextView>(R.id.name)
            selectView = itemView.findViewById(R.id.select)
            intimacyView = itemView.findViewById(R.id.intimacy)
        }
    }

    /***回调 */
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            position: Int,
            bean: AIDetailsData?,
            senderType: String
        )
    }
}
