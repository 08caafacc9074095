/*
 * Shows a list of RoleList entries as rows with the role's name, its intro text and an image that
 * also serves as the tap target. The adapter reads msg directly for the item count and each bind,
 * and setData replaces that list without notifying, so the caller has to trigger any redraw
 * itself. The image depends on the actor type: "USER" rows show the signed-in user's avatar, and
 * other rows show their own avatar or a default drawable. Taps on the image go to the listener
 * registered through setOnItemClickListener.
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
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.square.RoleList

class SceneAddRoleAdapter(val mContext: Context) : RecyclerView.Adapter<SceneAddRoleAdapter.MyHolder>() {

    /**
     * Holds the caller's list object itself, so later changes made to that list appear the next
     * time a row is bound.
     */
    var msg: MutableList<RoleList> = arrayListOf()
    private var onItemClickListener: AddRoleItemClickListener? = null

    interface AddRoleItemClickListener {
        fun onItemClick(view: View?, position: Int, roleList: RoleList)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var roleName: TextView = itemView.findViewById(R.id.role_name)
        var addButton: ImageView = itemView.findViewById(R.id.add)
        var roleDesc: TextView = itemView.findViewById(R.id.role_desc)
    }

    override fun getItemCount(): Int {
        return msg.size
    }

    fun setOnItemClickListener(listener: AddRoleItemClickListener?) {
        this.onItemClickListener = listener
    }

    fun setData(dataBean: MutableList<RoleList>) {
        msg = dataBean
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val roles = msg[position]

        holder.roleName.text = roles.roleName

        holder.roleDesc.text = roles.roleIntro

        // A "USER" row ignores its own avatarUrl and takes the avatar from App.userInfo. Only the
        // other rows fall back to ic_scene_add_role when their avatarUrl is null or empty.
        if (roles.actorType == "USER") {
            GlideUtils.loadThumbnail(mContext, App.userInfo.avatarUrl, holder.addButton)
        } else if (roles.avatarUrl.isNullOrEmpty()) {
            holder.addButton.setImageResource(R.drawable.ic_scene_add_role)
        } else {
            GlideUtils.loadThumbnail(mContext, roles.avatarUrl, holder.addButton)
        }

        FontHelper.applyToTextView(holder.roleDesc)

        // The click handler is attached only if a listener exists when the row is bound, so
        // setting a listener later affects only rows bound after that.
        if (onItemClickListener != null) {
            holder.addButton.setOnClickListener {
                // Passes the position and item captured at bind time.
                onItemClickListener!!.onItemClick(it, position, roles)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflatedView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_add_role, parent, false)
        return MyHolder(inflatedView)
    }

}
