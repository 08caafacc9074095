/*
 * Full-screen dialog that lists roles, remembers the last tapped row and its actor type, and hands
 * both to a RoleConfirmListener when confirm is pressed. onCreate finds the views, then
 * setupRecycler fills the adapter and wires the row and button clicks. Each row tap overwrites the
 * stored pair, so only the latest choice is sent.
 */
package com.garnolio.fj.ui.dialog.square

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.chat.AIDetailsData
import com.garnolio.fj.ui.adapter.harem.AddRoleAdapter

class AddRoleToSceneDialog(context: Context, aIListDatas: MutableList<AIDetailsData>) : Dialog(context,R.style.FullScreenDialog) {
    /**
     * Items are copied into a new list, so the adapter works on its own list rather than the
     * caller's.
     */
    private val listDatas: MutableList<AIDetailsData> = aIListDatas.map { it.copy() }.toMutableList()
    /**
     * The setter is renamed so it does not clash with setTipListener below.
     */
    @set:JvmName("assignTipListener")
    var tipListener: RoleConfirmListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: RoleConfirmListener?) {
        tipListener = listener
    }

    interface RoleConfirmListener {
        fun onConfirm(aIDetailsData: AIDetailsData?, actorType: String?)
    }

    private var adapter: AddRoleAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Both stay null until a row is tapped, so confirming first sends (null, null).
     */
    private var selectedData: AIDetailsData?= null
    private var actorType:String?=null
    private var backButton: ImageView? = null
    private var confirmButton:TextView? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_role_to_scene)
        recyclerView = findViewById(R.id.recyclerView)
        confirmButton= findViewById(R.id.button)
        backButton = findViewById(R.id.back)

        setupRecycler()
    }

    private fun setupRecycler() {
        adapter = AddRoleAdapter(context)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter?.updateData(listDatas)
        adapter?.notifyDataSetChanged()
        adapter?.setOnItemClickListener(object : AddRoleAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                data: AIDetailsData?,
                actorType: String
            ) {
                // The dialog label is needed because the parameter shadows the field.
                this@AddRoleToSceneDialog.actorType = actorType
                selectedData = data // 存储选择的数据
            }
        })

        // 确定和取消按钮的点击事件
        confirmButton?.setOnClickListener {
            // The listener runs before dismiss; with none set the dialog still closes.
            tipListener?.onConfirm(selectedData, actorType) // 传递数据
            dismiss()
        }
        // Back closes without calling the listener, discarding the selection.
        backButton?.setOnClickListener { dismiss() }
    }
}
