/*
 * Splits one list of Slots into pages of pageSize entries, one RecyclerView item per page, and
 * shows each page as a two-column grid driven by its own PalaceAdapter. setSlots replaces the
 * whole list and redraws every page. Each bind cuts that page's slice from allData and passes a
 * copy of it to the page's grid.
 */
package com.garnolio.fj.ui.adapter.harem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.harem.Slots

class HaremPagerAdapter(
    private val mContext: Context,
    private var allData: List<Slots> = emptyList(),
    private val pageSize: Int = 6
) : RecyclerView.Adapter<HaremPagerAdapter.PageHolder>() {

    fun setSlots(data: List<Slots>) {
        allData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_harem_page, parent, false)
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val start = position * pageSize
        val end = minOf(start + pageSize, allData.size)
        // With 8 slots and pageSize 6, page 0 gets indices 0 to 5 and page 1 gets 6 and 7. An
        // empty list still has one page, which is bound with an empty slice.
        val slice = if (allData.isEmpty() || start >= allData.size) emptyList() else allData.subList(start, end)
        holder.bindSlots(slice)
    }

    override fun getItemCount(): Int = getPageCount()

    fun getPageCount(): Int {
        if (allData.isEmpty()) return 1
        // Uses ceiling division: 13 slots at 6 per page gives (13 + 5) / 6 = 3 pages.
        return (allData.size + pageSize - 1) / pageSize
    }

    class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        private val palaceAdapter: PalaceAdapter

        /**
         * Each holder builds its grid and adapter once, and later binds only change its slots.
         */
        init {
            val context = itemView.context
            recyclerView.layoutManager = GridLayoutManager(context, 2)
            palaceAdapter = PalaceAdapter(context)
            recyclerView.adapter = palaceAdapter
        }

        fun bindSlots(slices: List<Slots>) {
            palaceAdapter.updateSlots(slices.toMutableList())
        }
    }
}
