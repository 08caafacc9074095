/*
 * Full-screen dialog that lists the given AI entries in a vertical RecyclerView and passes the id
 * of whichever entry the adapter reports as selected to the listener. The list is built once in
 * onCreate from aIListDatas, so replacing that property later does not change what is shown unless
 * setupRecyclerView runs again. Selecting an entry leaves the dialog open, and only the back
 * button dismisses it.
 */
package com.garnolio.fj.ui.dialog.rank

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
import com.garnolio.fj.ui.adapter.rank.SelectAIAdapter

class RankSelectAIDialog(context: Context, var aIListDatas: List<AIDetailsData>) :
    Dialog(context, R.style.FullScreenDialog) {

    private var backButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: SelectAIAdapter? = null

    interface AISelectListener {
        fun onAISelected(id: String?)
    }

    /**
     * The JVM name keeps the property setter from clashing with setTipListener, which has the same
     * JVM signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: AISelectListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: AISelectListener?) {
        tipListener = listener
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rank_select_ai)
        recyclerView = findViewById(R.id.recyclerView)
        backButton = findViewById(R.id.back)
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        val context = this.context
        adapter = SelectAIAdapter(context).apply {
            setOnItemClickListener(object : SelectAIAdapter.SelectAIOnItemClickListener {
                override fun onItemClick(view: View?, position: Int, data: AIDetailsData?) {

                }

                // The listener is read at click time, so a listener assigned after the dialog was
                // created still receives selections.
                override fun onIdSelected(id: String?) {
                    tipListener?.onAISelected(id)
                }
            })

        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter?.replaceAiList(aIListDatas)
        adapter?.notifyDataSetChanged()

        backButton?.setOnClickListener {
            dismiss()
        }
    }
}
