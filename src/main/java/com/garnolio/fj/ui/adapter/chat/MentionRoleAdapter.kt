/*
 * Shows a fixed list of CharacterInfo entries as rows with an avatar thumbnail and a name, and
 * hands the tapped entry to the caller's onItemClick lambda. Each holder inflates its row once,
 * and each bind loads the avatar through GlideUtils and attaches a click listener for the entry at
 * that position.
 */
package com.garnolio.fj.ui.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.chat.CharacterInfo

class MentionRoleAdapter(
    private val mContext: Context,
    private val data: List<CharacterInfo>,
    private val onItemClick: (CharacterInfo) -> Unit
) : RecyclerView.Adapter<MentionRoleAdapter.MentionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MentionViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_role_mention, parent, false)
        return MentionViewHolder(view)
    }

    override fun onBindViewHolder(holder: MentionViewHolder, position: Int) {
        val character = data[position]

        GlideUtils.loadThumbnail(mContext, character.avatar, holder.avatarView)

        // A null aiName becomes an empty string, so a recycled row does not keep the previous
        // entry's name.
        holder.nameView.text = character.aiName ?: ""

        // The listener is replaced on every bind, so a recycled row reports the entry it currently
        // shows.
        holder.itemView.setOnClickListener {
            onItemClick(character)
        }
    }

    override fun getItemCount(): Int = data.size

    class MentionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.avatar)
        val nameView: TextView = itemView.findViewById(R.id.name)
    }
}
