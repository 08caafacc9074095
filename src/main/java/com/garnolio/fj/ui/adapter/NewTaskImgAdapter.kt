/*
 * Backs a task form's image grid of up to MAX_IMAGES pictures, followed by an add tile while the
 * grid is not full. Local picks are stored without a submit URL, while images added from existing
 * URLs keep that URL and may show a separate preview. The caller registers click, delete and add
 * callbacks, which only report positions, and decides itself whether to call removeItem or an add
 * method. Every change calls notifyDataSetChanged, which redraws the whole grid.
 */
package com.garnolio.fj.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils

/**
 * 新建/编辑任务 图片网格 Adapter，支持最多 5 张图。
 *
 * 本地选择的图片没有 submitUrl，由 [getUnsubmittedUris] 取出；
 * 已有线上地址的图片通过 [addFromUrls] 加入，由 [getSubmitUrls] 取出。
 */
class NewTaskImgAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null submitUrl marks a local image; getSubmitUrls and getUnsubmittedUris split the items
     * by this field.
     */
    data class ImgItem(
        val displayUri: Uri,
        val submitUrl: String? = null
    )

    companion object {
        const val VIEW_TYPE_IMAGE = 0
        /**
         * Caps the items in addUris and addFromUrls, and hides the add tile in getItemCount once
         * reached.
         */
        const val MAX_IMAGES = 5
        const val VIEW_TYPE_ADD = 1
    }

    private val items = mutableListOf<ImgItem>()
    private var itemClickListener: ((position: Int) -> Unit)? = null
    private var deleteListener: ((position: Int) -> Unit)? = null
    private var addClickListener: (() -> Unit)? = null

    fun setItemClickListener(listener: (position: Int) -> Unit) {
        this.itemClickListener = listener
    }

    fun setDeleteListener(listener: (position: Int) -> Unit) {
        this.deleteListener = listener
    }

    fun setAddClickListener(listener: () -> Unit) {
        this.addClickListener = listener
    }

    /**
     * 图片项
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.img)
        val closeView: ImageView = itemView.findViewById(R.id.imgClose)
    }

    /**
     * 添加图片入口
     */
    class AddImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        if (holder is ImageViewHolder) {
            // Returns without binding if position is beyond items.
            val item = items.getOrNull(position) ?: return
            GlideUtils.loadThumbnail(context, item.displayUri.toString(), holder.imageView)

            // The lambdas capture the position from bind time; each mutator rebinds every row
            // through notifyDataSetChanged, so the captured index keeps matching items.
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(position)
            }
            holder.closeView.setOnClickListener {
                deleteListener?.invoke(position)
            }
        } else if (holder is AddImgViewHolder) {
            holder.itemView.setOnClickListener {
                addClickListener?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than VIEW_TYPE_ADD gets an image holder.
        return if (viewType == VIEW_TYPE_ADD) {
            val view = inflater.inflate(R.layout.item_new_task_add_img, parent, false)
            AddImgViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_new_task_img, parent, false)
            ImageViewHolder(view)
        }
    }

    /**
     * 未满时多出一项，用于显示在最后的添加按钮
     */
    override fun getItemCount(): Int = items.size + if (!isFull()) 1 else 0

    /**
     * With 3 items the count is 4 and position 3 is the add tile; with 5 items the count is 5, so
     * position 5 is never requested.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == items.size) VIEW_TYPE_ADD else VIEW_TYPE_IMAGE
    }

    fun isFull() = items.size >= MAX_IMAGES

    fun removeItem(position: Int) {
        // An out-of-range position is ignored without notifying.
        if (position in 0 until items.size) {
            items.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun getUris(): List<Uri> = items.map { it.displayUri }

    /** 添加本地图片，返回实际添加数量 */
    fun addUris(uris: List<Uri>): Int {
        // With 3 items and 4 URIs, remain is 2, so only the first 2 URIs are added and 2 is
        // returned.
        val remain = MAX_IMAGES - items.size
        if (remain <= 0 || uris.isEmpty()) return 0

        val addCount = uris.take(remain).map { ImgItem(it) }
        items += addCount
        notifyDataSetChanged()
        return addCount.size
    }

    /** 添加已有线上地址的图片，有预览地址时用于展示，返回实际添加数量 */
    fun addFromUrls(submitUrls: List<String>, previewUrls: List<String> = emptyList()): Int {
        if (submitUrls.isEmpty()) return 0

        val remain = MAX_IMAGES - items.size
        if (remain <= 0) return 0

        // Previews are matched to submit URLs by index, and a missing preview falls back to the
        // submit URL: submit [a, b] with preview [p] displays p and b.
        val addCount = submitUrls.take(remain).mapIndexed { index, url ->
            val display = previewUrls.getOrNull(index) ?: url
            ImgItem(displayUri = Uri.parse(display), submitUrl = url)
        }

        items += addCount
        notifyDataSetChanged()
        return addCount.size
    }

    /**
     * Returned in grid order, skipping local images.
     */
    fun getSubmitUrls(): List<String> =
        items.mapNotNull { it.submitUrl }

    fun getUnsubmittedUris(): List<Uri> =
        items.filter { it.submitUrl == null }.map { it.displayUri }
}
