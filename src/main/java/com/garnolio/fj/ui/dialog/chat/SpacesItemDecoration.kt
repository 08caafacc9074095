package com.garnolio.fj.ui.dialog.chat

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表间距：[space] 为相邻两项之间的横向间距，[bottomSpace] 为每项下方的间距（像素）。
 * 网格按列平分横向间距，使每列宽度一致；横向列表只在相邻两项之间留 [space]。
 */
class SpacesItemDecoration(private val space: Int, private val bottomSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = lm.spanCount
                val column = lm.spanSizeLookup.getSpanIndex(position, spanCount)
                // Each column gives up the same total width: for 3 columns and a 30px gap the
                // offsets are (0,20), (10,10), (20,0).
                outRect.left = column * space / spanCount
                outRect.right = space - (column + 1) * space / spanCount
                outRect.bottom = bottomSpace
            }
            is LinearLayoutManager -> {
                if (lm.orientation == RecyclerView.HORIZONTAL) {
                    val last = (parent.adapter?.itemCount ?: 0) - 1
                    outRect.right = if (position < last) space else 0
                } else {
                    outRect.left = space / 2
                    outRect.right = space / 2
                }
                outRect.bottom = bottomSpace
            }
            else -> {
                outRect.right = space
                outRect.bottom = bottomSpace
            }
        }
    }
}
