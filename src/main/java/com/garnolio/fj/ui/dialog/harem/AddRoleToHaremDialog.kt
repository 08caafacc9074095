/*
 * Shows a full-screen list of AI detail entries and reports which one the user taps. onCreate
 * inflates the layout, finds the list and back button, then calls initRecyclerView. That method
 * attaches an AddRoleAdapter fed with private copies of the entries. It routes each adapter item
 * click on to tipListener. The back button closes the dialog.
 */
package com.garnolio.fj.ui.dialog.harem

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.ui.adapter.harem.AddRoleAdapter

class AddRoleToHaremDialog(context: Context, aIListDatas: List<AIDetailsData>) : Dialog(context, R.style.FullScreenDialog) {
    private var backButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: AddRoleAdapter? = null

    // Works on copies so the caller's items stay untouched
    private val dataList = aIListDatas.map { it.copy() }.toMutableList()

    /**
     * This is read when a click happens, so it may be set after show(). While it is null, item
     * taps are ignored.
     */
    var tipListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(v: View?, position: Int, data: AIDetailsData?)
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_role_to_harem)
        recyclerView = findViewById<RecyclerView?>(R.id.recyclerView)
        backButton = findViewById<ImageView?>(R.id.back)
        initRecyclerView()
    }

    /**
     * This relies on onCreate having found the views first. If recyclerView is null, the adapter
     * is built but never attached.
     */
    fun initRecyclerView() {
        adapter = AddRoleAdapter(context)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // The copied list is handed to the adapter, then a full refresh is forced.
        adapter?.updateData(dataList)
        adapter?.notifyDataSetChanged()

        adapter?.setOnItemClickListener(object : AddRoleAdapter.OnItemClickListener {
            override fun onItemClick(
                itemView: View?,
                position: Int,
                data: AIDetailsData?,
                actorType: String
            ) {
                // The adapter's actorType argument is dropped; only view, position and data go to
                // the caller.
                tipListener?.onItemClick(itemView, position, data)
            }
        })

        backButton?.setOnClickListener {
            dismiss()
        }
    }
}
