/*
 * Shows a full-screen dialog with a three-column grid of the unlocked entries from dataBean and
 * reports a tapped entry to a TipListener. onCreate inflates the layout and finds the grid, back
 * button and ad container. setupRecyclerView then builds the adapter, filters the list and wires
 * the clicks. A selection does not close the dialog, while the back button and any other dismissal
 * report close to the listener.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.role.AlbumListData
import com.garnolio.fj.ui.adapter.chat.ChangeClothesAdapter

class ChangeClothesDialog(
    context: Context, var dataBean: List<AlbumListData>,
) : Dialog(context, R.style.FullScreenDialog) {

    private var recyclerView: RecyclerView? = null
    private var adapter: ChangeClothesAdapter? = null
    private var back: ImageView? = null
    var nativeAdView: FrameLayout? = null

    var tipListener: TipListener? = null

    interface TipListener {
        fun onClothesSelected(clothes: AlbumListData)
        fun close()
        fun showNativeAd(adLayout: FrameLayout?)
    }

    private fun onBackClick(changeClothesDialog: ChangeClothesDialog, view: View) {
        changeClothesDialog.dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_clothes)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The listener is read at this point for the ad slot, so it must be set before the first
        // show. The item callback reads it at tap time instead.
        tipListener?.showNativeAd(nativeAdView)
        adapter = ChangeClothesAdapter(context)
        val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = layoutManager
        // Only entries with unlocked set reach the adapter. For example, five entries with two
        // unlocked give two cells in a single row of three columns.
        adapter?.updateItems(dataBean.filter { it.unlocked }.toMutableList())
        // Forces a full redraw after the adapter's list has been replaced.
        adapter?.notifyDataSetChanged()

        adapter?.setOnItemClickListener(object : ChangeClothesAdapter.ChangeClothesItemClickListener{
            override fun onItemClick(view: View?, position: Int, data: AlbumListData) {
                // Position and view are ignored, the listener receives the tapped item itself, and
                // the dialog stays open.
                tipListener?.onClothesSelected(data)
            }

        })

        back?.setOnClickListener {  view -> onBackClick(this, view) }
    }

}
