/*
 * Shows a row of character avatars from a list of CharacterList items, inflating item_select_role
 * for each one and loading its avatar thumbnail; it has no click handling.
 */
package com.garnolio.fj.ui.adapter.square

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.square.CharacterList

class SquareSceneRoleAdapter(val context: Context) :
    RecyclerView.Adapter<SquareSceneRoleAdapter.MyHolder>() {
    var dataList: MutableList<CharacterList> = mutableListOf()
    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_role, parent, false)
        return MyHolder(itemView)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataList[position]
        GlideUtils.loadThumbnail(context, item.avatar, holder.avatarView)
    }

    /**
     * Copies the given items into the adapter's own list after clearing it, so the caller's list
     * is not kept; the caller must still notify the adapter to redraw.
     */
    fun replaceData(dataBean: List<CharacterList>) {
        dataList.clear()
        dataList.addAll(dataBean)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatarView: ImageView = itemView.findViewById(R.id.avatar)
    }
}
