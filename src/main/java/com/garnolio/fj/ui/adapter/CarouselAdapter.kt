/*
 * Feeds an endlessly scrolling image carousel of HallData cards. Whenever data exists, the item
 * count is reported as Int.MAX_VALUE, and getRealPosition wraps each adapter position back into
 * the list before binding. Binding loads the big image through GlideUtils, fills in the name and
 * first tag, and shows a lock overlay with an ad-progress counter. Clicks on the card and on the
 * ad area go to the OnItemClickListener, which must be set before rows are bound for the handlers
 * to be attached. addDatas and replaceHallData only swap the list reference and do not notify the
 * RecyclerView.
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
import app.ads.UuidGenerator
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.model.remote.ranking.HallData

class CarouselAdapter(mContext: Context) : RecyclerView.Adapter<CarouselAdapter.MyHolder>() {
    val context: Context
    // Generated once per adapter and passed along with ad clicks
    private val adUnitId: String = UuidGenerator.generateHexToken()
    var hallDataList: List<HallData>? = listOf()
        private set

    init {
        this.context = mContext
    }

    fun addDatas(datas: List<HallData>?) {
        this.hallDataList = datas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_carousel_image, parent, false
        )
        return MyHolder(view)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        if (hallDataList.isNullOrEmpty()) {
            return
        }

        val truePosition = getRealPosition(position)
        val hallData = hallDataList!![truePosition]
        GlideUtils.loadThumbnail(context, hallData.bigImage, holder.carouselImage)
        holder.nameView.text = hallData.aiName ?: ""
        // Takes the first non-blank comma-separated tag and prefixes it with #, so "  ,cat,dog"
        // shows "#cat". A null tag string, or one holding only blanks, shows empty text.
        holder.labelView.text = hallData.tags?.split(",")?.firstOrNull { it.isNotBlank() }?.let { "#$it" } ?: ""
        // Only an explicit false shows the lock overlay; a null unlocked value hides it, the same
        // as true.
        if (hallData.unlocked == false) {
            holder.unlockLayout.visibility = View.VISIBLE
        } else {
            holder.unlockLayout.visibility = View.GONE
        }
        // Shows ad progress against a fixed goal of two, for example "1/2".
        holder.lookAdsText.text = "${hallData.adsNum}/2"

        // Handlers are attached only if a listener exists at bind time. truePosition and hallData
        // are captured on each bind, so a recycled holder gets fresh values the next time it is
        // bound.
        if (null != onItemClickListener) {
            holder.itemView.setOnClickListener { view ->
                onItemClickListener?.onItemClick(view, truePosition, hallData)
            }
            holder.lookAdsLayout.setOnClickListener { view ->
                onItemClickListener?.onAdClick(
                    adUnitId,
                    hallData
                )
            }
        }
    }

    /**
     * 获取真实的位置
     *
     * @param position position
     * @return position
     */
    fun getRealPosition(position: Int): Int {
        if (hallDataList.isNullOrEmpty()) return 0

        val size: Int = hallDataList!!.size
        // Wraps any position into 0..size-1. Adding size before the second modulo keeps negative
        // inputs in range. With size 3, position 7 gives 1 and position -1 gives 2.
        return (position % size+size) % size
    }

    override fun getItemCount(): Int {
        if (hallDataList.isNullOrEmpty()) {
            return 0
        }
        // Int.MAX_VALUE rows make the carousel appear endless, while the real content is chosen
        // through getRealPosition.
        return Int.MAX_VALUE
    }

    fun replaceHallData(list: List<HallData>?) {
        this.hallDataList = list
    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var carouselImage: ImageView = view.findViewById(R.id.carousel_image) // 轮播图中的图片
        var nameView: TextView = view.findViewById(R.id.name)
        var labelView: TextView = view.findViewById(R.id.label)
        var unlockLayout: RelativeLayout = view.findViewById(R.id.unlock_rl)
        var lookAdsLayout: ViewGroup = view.findViewById(R.id.lookAds)
        var lookAdsText: TextView = view.findViewById(R.id.lookAds_tv)
    }

    /**
     * 要给Item添加点击事件就要用到自定义的对外公开的监听器了
     */
    interface OnItemClickListener {

        fun onItemClick(view: View?, position: Int, data: HallData?)
        fun onAdClick(adUnitId: String, data: HallData?)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    // 创建一个外部监听器的引用
    private var onItemClickListener: OnItemClickListener? = null

    companion object {

        const val BASE_POSITION: Int = 100000
    }
}
