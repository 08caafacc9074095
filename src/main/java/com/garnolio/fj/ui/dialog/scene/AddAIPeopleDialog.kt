/*
 * Full-screen dialog that lists AI roles in a vertical RecyclerView and passes row events on to an
 * AIPeopleSelectListener. onCreate inflates the layout and finds the views, then setupRecycler
 * wires the adapter, the preset ids and the listener. The dialog only reports selections and keeps
 * no record of them.
 */
package com.garnolio.fj.ui.dialog.scene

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
import com.garnolio.fj.ui.adapter.scene.AddAIPeopleAdapter

class AddAIPeopleDialog(
    context: Context,
    aIListDatas: List<AIDetailsData>,
    var selectId1: Int,
    var selectId2: Int,
    var type: String?
) : Dialog(context, R.style.FullScreenDialog) {
    /**
     * Each item is copied with copy() into a new list, so this list can change without touching
     * the caller's list.
     */
    private val listDatas: MutableList<AIDetailsData> = aIListDatas.map { it.copy() }.toMutableList()



    private var adapter: AddAIPeopleAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The generated setter is renamed so it does not clash with setTipListener below, which has
     * the same JVM signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: AIPeopleSelectListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: AIPeopleSelectListener?) {
        tipListener = listener
    }

    private var backButton: ImageView? = null
    interface AIPeopleSelectListener {
        fun onSelected(data: AIDetailsData?)
        fun onRemoved(data: AIDetailsData?)
    }
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_ai_people)
        recyclerView = findViewById(R.id.recyclerView)
        backButton = findViewById(R.id.back)
        setupRecycler()
    }


    private fun setupRecycler() {
        adapter = AddAIPeopleAdapter(context)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter?.setItemsAndType(listDatas, type)
        // The ids are read only once, so changing selectId1 or selectId2 after onCreate does not
        // reach the adapter.
        adapter?.selectedId = selectId1
        adapter?.lastSelectedId = selectId2
        // Redraws every row so the ids set after setItemsAndType show.
        adapter?.notifyDataSetChanged()
        adapter?.onItemClickListener = object : AddAIPeopleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: AIDetailsData?) {


            }

            // tipListener is read at each event, so it may be set after showing; when null the
            // event is dropped.
            override fun onSelect(data: AIDetailsData?) {
                tipListener?.onSelected(data)
            }

            // A role still locked for this scene: the listener runs the unlock ad.
            override fun onLookAds(data: AIDetailsData?) {
                tipListener?.onRemoved(data)
            }


        }
        // 返回按钮点击事件
        backButton?.setOnClickListener { dismiss() }
    }


}
