/*
 * Shows a full-screen dialog that lists gifts in a three-column grid and passes the tapped gift to
 * the host through giftClickListener. onCreate finds the views, and then setupViews builds the
 * adapter, layout manager, spacing and click wiring. It also pushes serverGiftList into the
 * adapter through refreshData. The host can replace serverGiftList and call refreshData again once
 * the dialog has been created; before that the adapter is null and the call does nothing.
 */
package com.garnolio.fj.ui.dialog.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.data.model.remote.system.GiftData
import com.garnolio.fj.ui.adapter.chat.ChatInteractionAdapter

class ChatInteractionDialog(
    context: Context,
    var gender: Int = 0,
    var aiId: String,
    var serverGiftList: List<GiftData>? = arrayListOf()
) : Dialog(context, R.style.FullScreenDialog){

    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var title: TextView? = null
    private var adapter: ChatInteractionAdapter? = null

    /**
     * This is read at click time, so it may be set before or after show; taps do nothing while it
     * is null.
     */
    var giftClickListener: ((GiftData) -> Unit)? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_interaction)

        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        title = findViewById(R.id.title)

        setupViews()
    }

    fun refreshData() {
        adapter?.updateItems(serverGiftList)
    }

    fun setupViews() {
        title?.text = "惩罚游戏"

        adapter = ChatInteractionAdapter(context)


        val gridLayoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = gridLayoutManager
        // 设置间距
        val horizontalSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context.resources.displayMetrics
        ).toInt()
        val verticalSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            context.resources.displayMetrics
        ).toInt()
        // The 16dp and 8dp values are converted to pixels for the screen density and truncated.
        // For example, at density 2.75 they become 44 and 22 px.
        recyclerView?.addItemDecoration(
            SpacesItemDecoration(horizontalSpacing, verticalSpacing)
        )
        refreshData()

        adapter?.setOnItemClickListener(object :ChatInteractionAdapter.ChatInteractionItemClickListener{
            override fun onItemClick(view: View?, position: Int, data: GiftData?) {
                // A tap whose item data is null is ignored.
                data?.let {
                    giftClickListener?.invoke(it)
                }
            }

        })





        back?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * For example, gender 1, aiId "a7" and giftId 5 give gift_unlock_1_a7_5.
     */
    fun getGiftUnlockKey(giftId: Int): String {
        return "gift_unlock_${gender}_${aiId}_${giftId}"
    }

}
