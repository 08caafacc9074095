/*
 * Feeds a list of fragments to a ViewPager2, and setFragments swaps the whole set. Each swap bumps
 * dataVersion so that every page gets a new item id.
 */
package com.garnolio.fj.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 主页标签类型对应的ViewPager的Adapter
 */
class HomeLabelViewPagerAdapter(
    fragmentmanager: FragmentManager,
    lifecycle: Lifecycle,
    fragments: List<Fragment>,
) : FragmentStateAdapter(fragmentmanager, lifecycle) {
    private val fragments: MutableList<Fragment> = fragments.toMutableList()
    private var dataVersion: Long = 0

    override fun getItemCount(): Int {
        return this.fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return this.fragments[position]
    }

    /**
     * The id is version times 1000 plus position, so version 2 and position 3 give 2003. Ids stay
     * distinct only while the position is below 1000.
     */
    override fun getItemId(position: Int): Long {
        return dataVersion * MAX_FRAGMENT_COUNT + position
    }

    /**
     * For id 2003, 2003 / 1000 = 2, so only ids of the current version count. FragmentStateAdapter
     * then drops the fragments kept from older versions.
     */
    override fun containsItem(itemId: Long): Boolean {
        return itemId / MAX_FRAGMENT_COUNT == dataVersion
    }

    fun setFragments(newFragments: List<Fragment>) {
        dataVersion += 1
        fragments.clear()
        fragments.addAll(newFragments)
        notifyDataSetChanged()
    }

    companion object {
        private const val MAX_FRAGMENT_COUNT = 1000L
    }
}
