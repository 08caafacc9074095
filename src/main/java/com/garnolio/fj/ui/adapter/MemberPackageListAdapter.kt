/*
 * Shows membership packages in a RecyclerView, with one row highlighted as the selected package.
 * Row 0 inflates a different layout from the other rows, but all rows share VipHolder and the same
 * binding. Each bind fills the tag, name and price texts, then paints the background by comparing
 * the row's position with selectedPosition. A click moves selectedPosition, rebinds the old and
 * new rows and passes the package to the registered listener. Callers supply data through
 * updateData or memberPackages, and set the starting selection with setSelectedPosition, which
 * redraws every row.
 */
package com.garnolio.fj.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.data.model.remote.member.MemberPackageData

class MemberPackageListAdapter(val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_FIRST = 1
        const val TYPE_SECOND = 2
    }

    /**
     * Starts at 0, so the first package is highlighted before any click.
     */
    private var selectedPosition = 0
    var memberPackages: List<MemberPackageData> = listOf()
    private var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int = memberPackages.size

    /**
     * Only position 0 gets TYPE_FIRST; for example, three packages give the view types 1, 2 and 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_FIRST else TYPE_SECOND
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_FIRST) {
            R.layout.item_vip_first
        } else {
            R.layout.item_vip_scend
        }
        val root = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return VipHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position returns early and leaves the holder's earlier content on
        // screen.
        val item = memberPackages.getOrNull(position) ?: return
        // This cast holds because onCreateViewHolder returns only VipHolder instances.
        val vipHolder = holder as VipHolder

        // The tag is shown only for a non-empty description; a null description still sets the
        // text to "".
        if (!item.description.isNullOrEmpty()) {
            vipHolder.tagView?.visibility = View.VISIBLE
        } else {
            vipHolder.tagView?.visibility = View.GONE
        }
        vipHolder.tagView?.text = item.description ?: ""
        vipHolder.nameView?.text = item.packageName ?: ""
        vipHolder.priceView?.text = "￥${item.price}"
        vipHolder.oldPriceView?.text = "￥${item.originalPrice}"
//添加中划线
        vipHolder.oldPriceView?.paintFlags = vipHolder.oldPriceView?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG) ?: 0


        // A daily price of exactly 0f is shown as 0.01. For example, 0f gives the text "0.01/",
        // and 1.5f gives "1.5/".
        val vipPrice = if(item.avgDailyPrice == 0f)0.01f else item.avgDailyPrice

        vipHolder.vipPriceView?.text = "$vipPrice/"
        FontHelper.applyToTextView(vipHolder.descView)
        FontHelper.applyToTextView(vipHolder.priceView)

        // The background is rebuilt on every bind because holders are recycled, so a reused row
        // that was selected must be repainted as normal.
        setItemBackground(holder.itemView, position == selectedPosition)

        // The position is read at click time rather than bind time. Clicks during removal
        // (NO_POSITION) and clicks on the already selected row are ignored, so the listener fires
        // only when the selection changes; item is the package captured at bind.
        holder.itemView.setOnClickListener {
            val oldPosition = selectedPosition
            val newPosition = holder.adapterPosition
            if (newPosition != RecyclerView.NO_POSITION && oldPosition != newPosition) {
                this.selectedPosition = newPosition
                // Both rows are rebound so the old row drops its gradient border and the new row
                // gains it.
                notifyItemChanged(oldPosition)
                notifyItemChanged(selectedPosition)
                onItemClickListener?.onItemClick(holder.itemView, newPosition, item)
            }
        }
    }

    /**
     * Each lookup is nullable, so a layout without one of these ids leaves that field null, and
     * the ?. calls in binding skip it.
     */
    class VipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView? = itemView.findViewById(R.id.vip_name)
        var tagView: TextView? = itemView.findViewById(R.id.vip_tag)
        var priceView: TextView? = itemView.findViewById(R.id.price)
        var oldPriceView: TextView? = itemView.findViewById(R.id.old_price)
        var vipPriceView: TextView? = itemView.findViewById(R.id.vip_price)
        var descView: TextView? = itemView.findViewById(R.id.vip_desc)
    }

    /**
     * 直接在Adapter内部设置背景
     * @param itemView 要设置背景的View
     * @param isSelected 是否被选中
     */
    fun setItemBackground(itemView: View, isSelected: Boolean) {
        // 使用 DP (密度无关像素)
        val density = itemView.resources.displayMetrics.density
        // For example, at density 2 the corner radius is 24px and the stroke is 3px; at density
        // 1.5 the stroke is 2.25, truncated to 2px.
        val cornerRadius = 12 * density
        val strokeWidth = (1.5f * density).toInt()

        val normalBgColor = Color.parseColor("#1D1C26")
        val selectedStartColor = Color.parseColor("#9A47FF")
        val selectedEndColor = Color.parseColor("#FF47D1")

        val selectedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            colors = intArrayOf(selectedStartColor, selectedEndColor)
        }

        val normalDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            setColor(normalBgColor)
        }

        // 👇 定义最终要使用的 Drawable 变量
        val finalDrawable: Drawable

        if (isSelected) {
            // 选中状态：边框在外，内容在内
            finalDrawable = LayerDrawable(arrayOf<Drawable>(
                selectedDrawable, // Layer 0: 渐变底色 (即边框颜色)
                normalDrawable    // Layer 1: 深色背景 (覆盖在渐变上，只露出四周一圈)
            )).apply {
                // Layer 1 is inset by the stroke width on all sides, so the gradient shows only as
                // a ring of that width around the dark fill.
                setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
            }
        } else {
            // 未选中状态：直接使用普通背景
            finalDrawable = normalDrawable
        }

        // 👇 统一设置背景
        itemView.background = finalDrawable
    }

    /**
     * This swaps the list without notifying the adapter or resetting selectedPosition, so rows
     * update only after a later notify call, such as the one in setSelectedPosition.
     */
    fun updateData(dataBean: List<MemberPackageData>) {
        memberPackages = dataBean
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Every row is redrawn because the previously selected position is not kept to notify it on
     * its own.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int, data: MemberPackageData?)
    }
}
