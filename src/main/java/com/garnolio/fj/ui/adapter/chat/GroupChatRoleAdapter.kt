/*
 * Shows a row of character avatars and keeps track of one selected row by its index, where -1
 * means nothing is selected. A tap on a row and selectByAiId both go through updateSelection,
 * which rebinds only the old and the new row so the select marker moves between them. replaceRoles
 * refills the same list object in place and leaves selectedPosition as it was.
 */
package com.garnolio.fj.ui.adapter.chat

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.chat.CharacterInfo

class GroupChatRoleAdapter(val mContext: Context) : RecyclerView.Adapter<GroupChatRoleAdapter.MyHolder>() {
    var roles = mutableListOf<CharacterInfo>()

    /**
     * onBindViewHolder shows the select marker only on the row whose index equals this value, so
     * -1 shows it on none.
     */
    var selectedPosition = -1

    var itemClickListener: ((Int, CharacterInfo) -> Unit)? = null

    override fun getItemCount(): Int = roles.size

    /**
     * Moving from 2 to 5 rebinds rows 2 and 5, which hides the marker on 2 and shows it on 5.
     * Passing -1 rebinds only the old row, which clears it.
     */
    fun updateSelection(position: Int) {
        val previousPosition = selectedPosition
        selectedPosition = position

        if (previousPosition >= 0) {
            notifyItemChanged(previousPosition)
        }
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_group_chat_role, parent, false)
        return MyHolder(view)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val dataBean = roles[position]
        GlideUtils.loadThumbnail(mContext, dataBean.avatar, holder.avatarView)

        holder.selectView.isVisible = selectedPosition == position

        // The position is the one captured when the row was bound. The row is selected first, and
        // then the index and item go to itemClickListener.
        holder.itemView.setOnClickListener {
            updateSelection(position)

            itemClickListener?.invoke(position, dataBean)
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatarView: ImageView = itemView.findViewById(R.id.avatar)
        var selectView: TextView = itemView.findViewById(R.id.select)
    }

    fun replaceRoles(dataBean: List<CharacterInfo>) {
        roles.clear()
        roles.addAll(dataBean)
    }

    /**
     * This selects the first role whose aiId matches. An id that is not in the list leaves the
     * current selection unchanged.
     */
    fun selectByAiId(aiId: Int) {
        val position = roles.indexOfFirst { it.aiId == aiId }
        if (position >= 0) {
            updateSelection(position)
        }
    }

}
