/*
 * Shows a list of SceneData as rows inflated from item_scene_list. The list is held in sceneList,
 * which the setters replace and addScenes extends in place. None of these calls tell the
 * RecyclerView, so the caller must notify it afterwards. onBindViewHolder fills one cached
 * MyHolder from the scene at its position: it rewrites the description's pronouns from the stored
 * gender, then chooses which add buttons and avatar slots to show from the scene type and its
 * chats. Clicks are sent to the registered OnItemClickListener.
 */
package com.garnolio.fj.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.DateTimeUtils
import com.garnolio.fj.data.model.remote.scene.SceneData

class SceneListAdapter(val mContext: Context) :
    RecyclerView.Adapter<SceneListAdapter.MyHolder>() {

    /**
     * Can become null through setSceneList(null); getItemCount then reports 0 rows and addScenes
     * does nothing.
     */
    private var sceneList: MutableList<SceneData>? = null

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Only rows bound after this call get click handlers, because onBindViewHolder checks the
     * listener when it binds.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View?, position: Int, scene: SceneData?)
        fun onAddClick(position: Int)
        fun onAddPeople1Click(position: Int)
        fun onAddPeople2Click(position: Int)
    }

    init {
        sceneList = mutableListOf()
    }

    fun getSceneList(): MutableList<SceneData>? {
        return sceneList
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * change the rows.
     */
    fun setSceneList(sceneList: MutableList<SceneData>?) {
        this.sceneList = sceneList
    }

    fun updateSceneList(sceneList: MutableList<SceneData>?) {
        this.sceneList = sceneList
    }

    /**
     * A null argument adds nothing. If sceneList is null the scenes are dropped.
     */
    fun addScenes(sceneList2: List<SceneData>?) {
        sceneList?.addAll(sceneList2 ?: listOf())
    }

    override fun getItemCount(): Int {
        return sceneList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scene_list, parent, false)
        return MyHolder(view)
    }

    /**
     * position is captured by the click lambdas below, so a row must be rebound after items move
     * for its callbacks to report the right index.
     */
    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val scene = sceneList?.get(position)
        GlideUtils.loadThumbnail(
            mContext, scene?.sceneBg, holder.imageView
        )
        // A hot value other than 0 or 1 leaves hotView as the recycled row last set it.
        if (scene != null && scene.hot == 0) {
            holder.hotView.visibility = View.GONE
        } else if (scene != null && scene.hot == 1) {
            holder.hotView.visibility = View.VISIBLE
        }
        holder.nameView.text = scene?.sceneName
        // Replace the pronouns in the description with the one matching the stored gender
        val content = scene?.sceneDescription?.let {
            // A missing GENDER key reads as 0, which picks "他".
            val gender = SharedPrefsUtils.getInt2(mContext, "GENDER", 0)
            val tmp = if (gender == 1) "她" else "他"
            // Both pronouns are first mapped to tmp, then "ta" is replaced ignoring case. With
            // gender 1, "他和TA" becomes "她和她".
            it.replace("他", tmp).replace("她", tmp).replace("ta", tmp, true)
        }
        holder.contentView.text = content
        holder.peopleNumView.text = "场景游玩 ${scene?.customPlayerCount} 人数"
        holder.timeView.text = "入驻时间:${DateTimeUtils.formatIsoToDateTime(scene?.createTime)}"

        // Only the last character of sceneType matters, so "12" and "2" both take the "2" branch.
        // Any other value, or null chats, leaves the slot views as they were recycled.
        val sceneType = scene?.sceneType?.lastOrNull()?.toString()
        scene?.chats?.let {
            when (sceneType) {
                "2" -> {
                    holder.add2View.visibility = View.INVISIBLE
                    holder.addPeople2Layout.visibility = View.INVISIBLE
                    // A type-2 scene has one slot: an empty chats list shows add1, otherwise the
                    // first chat's avatar is shown in people1.
                    holder.add1View.visibility = if (it.size == 0) View.VISIBLE else View.INVISIBLE
                    holder.addPeople1Layout.visibility =
                        if (it.size != 0) View.VISIBLE else View.INVISIBLE
                    if (it.isNotEmpty()) {
                        GlideUtils.loadThumbnail(
                            mContext,
                            it[0]?.avatar, holder.people1View
                        )
                    }
                }

                "3" -> {
                    // A type-3 scene has two slots filled in order. With one chat, add1 is hidden,
                    // people1 is shown, add2 is shown and people2 is hidden.
                    holder.add1View.visibility = if (it.size < 1) View.VISIBLE else View.INVISIBLE
                    holder.addPeople1Layout.visibility =
                        if (it.size >= 1) View.VISIBLE else View.INVISIBLE
                    holder.add2View.visibility = if (it.size < 2) View.VISIBLE else View.INVISIBLE
                    holder.addPeople2Layout.visibility =
                        if (it.size >= 2) View.VISIBLE else View.INVISIBLE
                    if (it.size >= 1) {
                        GlideUtils.loadThumbnail(mContext, it[0]?.avatar, holder.people1View)
                    }
                    if (it.size >= 2) {
                        GlideUtils.loadThumbnail(mContext, it[1]?.avatar, holder.people2View)
                    }
                }
            }
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(it, position, scene)
            }
            holder.add1View.setOnClickListener {
                onItemClickListener?.onAddClick(position)
            }
            // Both add buttons report the same onAddClick, so the listener cannot tell which slot
            // was tapped.
            holder.add2View.setOnClickListener {
                onItemClickListener?.onAddClick(position)
            }
            holder.addPeople1Layout.setOnClickListener {
                onItemClickListener?.onAddPeople1Click(position)
            }
            holder.addPeople2Layout.setOnClickListener {
                onItemClickListener?.onAddPeople2Click(position)
            }
        }
    }

    /**
     * Looks up each child view once per inflated row, so rebinding does not search the layout
     * again.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.img)
        var nameView: TextView = itemView.findViewById(R.id.name)
        var hotView: ImageView = itemView.findViewById(R.id.hot)
        var contentView: TextView = itemView.findViewById(R.id.content)
        var peopleNumView: TextView = itemView.findViewById(R.id.peopleNum)
        var timeView: TextView = itemView.findViewById(R.id.time)
        var add1View: ImageView = itemView.findViewById(R.id.add1)
        var add2View: ImageView = itemView.findViewById(R.id.add2)
        var people1View: ImageView = itemView.findViewById(R.id.people1)
        var people2View: ImageView = itemView.findViewById(R.id.people2)
        var addPeople1Layout: RelativeLayout = itemView.findViewById(R.id.addPeople1)
        var addPeople2Layout: RelativeLayout = itemView.findViewById(R.id.addPeople2)
    }
}
