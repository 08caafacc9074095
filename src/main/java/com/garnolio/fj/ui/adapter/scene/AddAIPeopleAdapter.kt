/*
 * Binds a list of AI character records into selectable rows, each showing an avatar, a name, an
 * intimacy stage label and either a select button or a watch-ads panel. Callers supply the list
 * and a stage code through setItemsAndType, and the code uses the threshold of the configured
 * stage with that code. A row counts as chosen when its id matches selectedId or lastSelectedId,
 * and chosen rows or rows above the threshold show the select button. Taps are forwarded to the
 * OnItemClickListener, which must be set before rows bind.
 */
package com.garnolio.fj.ui.adapter.scene

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.IntimacyStages
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import java.util.Collections

class AddAIPeopleAdapter(context: Context) :
    RecyclerView.Adapter<AddAIPeopleAdapter.MyHolder>() {

    /**
     * Null is allowed: getItemCount then reports zero rows.
     */
    var items: List<AIDetailsData>? = Collections.emptyList()
    val context: Context

    var onItemClickListener: OnItemClickListener? = null

    /**
     * Compared with each row's id in onBindViewHolder; a row whose id equals this or
     * lastSelectedId renders as chosen.
     */
    var selectedId: Int = 0


    var lastSelectedId: Int = 0

    /**
     * Stage code matched against the configured stage codes to find the threshold that unlocks the
     * select button.
     */
    var type: String? = ""

    init {
        this.context = context
    }


    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById<ImageView>(R.id.img)

        var nameText: TextView = itemView.findViewById<TextView>(R.id.name)

        var heartIcon: ImageView = itemView.findViewById<ImageView>(R.id.xin)

        var intimacyText: TextView = itemView.findViewById<TextView>(R.id.intimacy)

        var sureText: TextView = itemView.findViewById<TextView>(R.id.sure)

        var lookAdsLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.lookAds)


    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: MyHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val data = items?.get(position)

        GlideUtils.loadThumbnail(context, data?.avatar, holder.image)
        holder.nameText.text = data?.aiName

        Log.d("AddAIPeopleAdapter", "onBindViewHolder: ${data?.intimacyValue.toString()}")
        holder.intimacyText.text = IntimacyStages.INSTANCE.getCurrentStage(data?.intimacyValue ?: 0)?.name.toString()

        Log.d("AddAIPeopleAdapter", "onBindViewHolder: ${IntimacyStages.INSTANCE.getCurrentStage(data?.intimacyValue ?: 0)?.threshold.toString()}")

        // Falls back to Int.MAX_VALUE when the config, its stages or a stage with this code is
        // absent, so no intimacy value can exceed it and only chosen rows show the select button.
        // Example: with threshold 50, intimacy 60 shows the button and intimacy 50 shows the ads
        // panel.
        val threshold = AppDataManager.getIntimacyConfigData()?.stages?.firstOrNull { it.code == type }?.threshold ?: Int.MAX_VALUE

        val isSelected = (selectedId == data?.id) || (lastSelectedId == data?.id)

        // Strictly greater than the threshold; a missing intimacy value counts as 0.
        val isLowIntimacy = (data?.intimacyValue ?: 0) > threshold

        holder.sureText.text = if (isSelected) "已选择" else "选择"
        holder.sureText.isSelected = isSelected

        if (isSelected || isLowIntimacy) {
            holder.lookAdsLayout.visibility = View.GONE
            holder.sureText.visibility = View.VISIBLE
            holder.heartIcon.setImageResource(R.drawable.ic_xin)
        } else {
            holder.lookAdsLayout.visibility = View.VISIBLE
            holder.sureText.visibility = View.GONE
            holder.heartIcon.setImageResource(R.drawable.ic_xin_false)
        }

        //添加点击触发的监听事件
        if (onItemClickListener != null) {
            // Handlers attach only when a listener exists at bind time, so rows bound before it
            // was set have none.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    //将position 以参数的形式传递出去
                    onItemClickListener!!.onItemClick(view, position,data)
                }
            })

            holder.sureText.setOnClickListener {
                // A chosen row's button ignores taps, so onSelect fires only for unchosen rows.
                if (holder.sureText.isSelected) return@setOnClickListener
                onItemClickListener!!.onSelect(data)
            }

            holder.lookAdsLayout.setOnClickListener {
                onItemClickListener!!.onLookAds(data)
            }


        }
    }

    /**
     * Stores the list reference and stage code, which each row reads the next time it binds.
     */
    fun setItemsAndType(items: List<AIDetailsData>?, type: String?) {
        this.items = items
        this.type = type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_ai_people, parent, false)
        // 创建一个ViewHolder
        return MyHolder(view)
    }

    /**
     * Each callback receives the bound row's record, typed as nullable.
     */
    interface OnItemClickListener {
        // 定义点击事件的回调接口中的函数 item单击
        fun onItemClick(view: View?, position: Int, data: AIDetailsData?)

        // 定义选择的回调接口中的函数
        fun onSelect(data: AIDetailsData?)

        // 定义看广告的回调接口中的函数
        fun onLookAds(data: AIDetailsData?)


    }
}
