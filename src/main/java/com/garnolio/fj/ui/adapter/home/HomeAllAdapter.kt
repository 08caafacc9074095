/*
 * Binds RoleListData items to home feed card rows that show a cover image, an avatar, a name, an
 * introduction, a popularity count and tag labels. The host fills roles through addRoles or
 * replaceRoles. Neither of them notifies the adapter, so the host must start the refresh itself.
 * One OnItemClickListener gets four kinds of tap: the whole card, the avatar area, the add-harem
 * icon and the friend icon. Each tap comes with the position and the role captured when the row
 * was bound.
 */
package com.garnolio.fj.ui.adapter.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.donkingliang.labels.LabelsView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.user.RoleListData

class HomeAllAdapter(val context: Context) :
    RecyclerView.Adapter<HomeAllAdapter.MyHolder>() {

    /**
     * Starts empty. replaceRoles stores the caller's own list object, so any later change the
     * caller makes to that list shows up here.
     */
    var roles: MutableList<RoleListData> = ArrayList()

    override fun getItemCount(): Int {
        return roles.size
    }

    fun addRoles(dataBean: List<RoleListData>) {
        roles.addAll(dataBean)
    }

    fun replaceRoles(dataBean: MutableList<RoleListData>) {
        roles = dataBean
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_all, parent, false),
        )
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(
        holder: MyHolder,
        position: Int,
    ) {
        val roleListData = roles[position]

        // A cover that ends in .mp4, in any letter case, gets a frame-grab query appended, so the
        // thumbnail loader is given a still-image URL rather than the video. A null bigImage is
        // passed on unchanged.
        var image = roleListData.bigImage
        if (image?.endsWith(".mp4", ignoreCase = true) == true) {
            image += "?vframe/jpg/offset/0"
        }
        GlideUtils.loadThumbnail(context, image, holder.img)
        GlideUtils.loadThumbnail(context, roleListData.avatar, holder.headImg)
        holder.name.text = roleListData.aiName
        holder.details.text = roleListData.introduction

        val likeNumber = roleListData.popularity
        // A count of 10000 or more is shown in units of 10000 with one decimal and a W suffix. For
        // example, 12345 becomes 1.2345 and is formatted as 1.2W. A smaller count is shown whole,
        // so 980 stays 980, followed by the same label.
        holder.hot.text =
            if (likeNumber >= 10000) {
                "${String.format("%.1f", likeNumber / 10000.0)}W人气"
            } else {
                "${likeNumber}人气"
            }
        FontHelper.applyToTextView(holder.details)
        holder.labelView.setLabels(roleListData.tags)
        FontHelper.applyStyle(holder.labelView, 0)

        // item的点击事件
        if (onItemClickListener != null) {
            holder.itemView
                .setOnClickListener { v ->
                    onItemClickListener!!.onItemClick(v, position, roleListData)
                }

            holder.headImgLayout.setOnClickListener { v ->
                onItemClickListener!!.onHeadImgClick(v, position, roleListData)
            }

            holder.addHarem.setOnClickListener { v ->
                onItemClickListener!!.onAddHaremClick(v, position, roleListData)
            }

            holder.friend.setOnClickListener { v ->
                onItemClickListener!!.onFriendClick(v, position, roleListData)
            }
        }
    }

    /**
     * Looks up every child view once per row, so that binding only assigns content.
     */
    class MyHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        var img: ImageView = view.findViewById(R.id.img)
        var headImg: ImageView = view.findViewById(R.id.headImg)
        var name: TextView = view.findViewById(R.id.name)
        var hot: TextView = view.findViewById(R.id.hot)
        var addHarem: ImageView = view.findViewById(R.id.addHarem)
        var friend: ImageView = view.findViewById(R.id.friend)
        var details: TextView = view.findViewById(R.id.details)
        var labelView: LabelsView = view.findViewById(R.id.labelView)
        var headImgLayout: LinearLayout = view.findViewById(R.id.headImgLayout)
    }

    // 定义item的点击事件
    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            position: Int,
            roleListData: RoleListData,
        )

        fun onFriendClick(
            view: View?,
            position: Int,
            roleListData: RoleListData,
        )

        fun onAddHaremClick(
            view: View?,
            position: Int,
            roleListData: RoleListData,
        )

        fun onHeadImgClick(
            view: View?,
            position: Int,
            roleListData: RoleListData,
        )
    }
}
