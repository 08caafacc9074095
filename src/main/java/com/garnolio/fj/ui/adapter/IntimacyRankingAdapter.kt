/*
 * Shows a ranking list of RankingData rows, each with a name, an intimacy value, a fixed avatar,
 * and either a medal icon for ranks 1 to 3 or the rank number. setItemsWithRankType replaces the
 * rows and stores rankType. onBindViewHolder reads the rows by position and passes the clicked
 * row's data to the listener set through setOnItemClickListener.
 */
package com.garnolio.fj.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.NicknameGenerator
import com.garnolio.fj.data.model.remote.ranking.RankingData
import java.util.Collections

class IntimacyRankingAdapter(val context: Context) : RecyclerView.Adapter<IntimacyRankingAdapter.MyHolder>() {
    /**
     * Nullable, and getItemCount treats null as zero rows.
     */
    var items: List<RankingData>? = Collections.emptyList()
    var rankType: Int = 0
    
    // 添加点击事件监听器
    private var onItemClickListener: OnItemClickListener? = null
    
    // 定义点击事件接口
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: RankingData?)
    }
    
    // 提供设置点击事件监听器的方法
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }
    
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
    
    /**
     * Swaps the list reference without notifying the RecyclerView, so the new rows show only after
     * a notify call made elsewhere.
     */
    fun setItemsWithRankType(items: List<RankingData>?, rankType: Int) {
        this.items = items
        this.rankType = rankType
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_intimacy_ranking, parent, false)
        return MyHolder(view)
    }
    
    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        // 获取当前项的数据
        val data = items?.get(position)
        // A null or empty nickName falls back to NicknameGenerator, called with userId converted
        // to a string.
        if (TextUtils.isEmpty(data?.nickName)){
            holder.nameView.setText(NicknameGenerator.generateNickname(data?.userId.toString()))
        }else{
            holder.nameView.setText(data?.nickName)
        }
        holder.intimacyView.setText(data?.intimacyValue)
        // Ranks 1, 2 and 3 hide the number and show the ic_jin, ic_yin or ic_tong icon. Any other
        // rank, such as 4, hides the icon and prints "4". Each branch sets the visibility of both
        // views because a recycled holder keeps the state of its previous row.
        when(data?.rankNo){
            1 -> {
                holder.rankIcon.visibility = View.VISIBLE
                holder.rankNumber.visibility = View.GONE
                holder.rankIcon.setImageResource(R.drawable.ic_jin)
            }
            2 -> {
                holder.rankIcon.visibility = View.VISIBLE
                holder.rankNumber.visibility = View.GONE
                holder.rankIcon.setImageResource(R.drawable.ic_yin)
            }
            3 -> {
                holder.rankIcon.visibility = View.VISIBLE
                holder.rankNumber.visibility = View.GONE
                holder.rankIcon.setImageResource(R.drawable.ic_tong)
            }
            else -> {
                holder.rankIcon.visibility = View.GONE
                holder.rankNumber.visibility = View.VISIBLE
                holder.rankNumber.text = data?.rankNo.toString()
            }
        }
        
        // Every row shows the same drawable, and no image is taken from the row data.
        holder.avatar.setImageResource(R.drawable.ic_head_img)
        
        // 设置点击事件监听器（如果有的话）
        if (onItemClickListener != null) {
            // The click handler is attached only when a listener exists at bind time. It reports
            // the position and data captured during this bind.
            holder.itemView.setOnClickListener { v -> 
                onItemClickListener!!.onItemClick(v, position, data) 
            }
        }
    }
    
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rankIcon: ImageView = itemView.findViewById(R.id.iv_ranking_icon)
        var rankNumber: TextView = itemView.findViewById(R.id.tv_ranking_number)
        var avatar: ImageView = itemView.findViewById(R.id.img)
        var nameView: TextView = itemView.findViewById(R.id.name)
        var intimacyView: TextView = itemView.findViewById(R.id.intimacy)
    }
}
