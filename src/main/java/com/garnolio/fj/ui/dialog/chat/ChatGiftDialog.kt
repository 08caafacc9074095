/*
 * Shows a full-screen three-column grid of gifts for one aiId and passes a tapped gift to
 * giftClickListener. onCreate binds the views and calls setupRecyclerView, which creates the
 * adapter, adds spacing, loads serverGiftList and wires the item and back clicks. refreshData
 * pushes the current serverGiftList into the adapter, so callers replace the list and then call
 * it; before onCreate it does nothing because the adapter is still null.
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
import com.garnolio.fj.ui.adapter.chat.ChatChatAdapter
import java.util.ArrayList

class ChatGiftDialog(context: Context, var aiId: String,var serverGiftList:List<GiftData>? = ArrayList()) :
    Dialog(context, R.style.FullScreenDialog) {
    private var recyclerView: RecyclerView? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var adapter: ChatChatAdapter? = null
    /**
     * Receives only non-null gifts; taps whose item data is null are ignored.
     */
    var giftClickListener: ((GiftData) -> Unit)? = null
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_interaction)

        recyclerView = findViewById(R.id.recyclerView)
        backButton = findViewById(R.id.back)
        titleView = findViewById(R.id.title)

        setupRecyclerView()
    }

    fun refreshData() {
        adapter?.updateItems(serverGiftList)
    }

    private fun setupRecyclerView() {
        // 初始化适配器
        adapter = ChatChatAdapter(context)

        // Three columns, scrolling vertically, not reversed.
        val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)

        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = layoutManager

        // 设置间距
        val spacingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context.resources.displayMetrics
        ).toInt()
        // 设置底部间距8dp
        val bottomSpacingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            context.resources.displayMetrics
        ).toInt()
        // 16dp and 8dp are converted to pixels for the current screen; at a density of 3.0 that
        // gives 48 and 24 px.
        recyclerView?.addItemDecoration(
            SpacesItemDecoration(
                spacingPx,
                bottomSpacingPx
            )
        )

        // 刷新数据
        refreshData()
        // 设置礼物点击监听
        adapter?.setOnItemClickListener(object : ChatChatAdapter.ChatChatItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: GiftData?) {
                data?.let { giftData ->
                    giftClickListener?.invoke(giftData)
                }
            }
        })

        // 处理返回按钮
        backButton?.setOnClickListener { dismiss() }
    }

    /**
     * Example: aiId "a1" and position 4 give "gift_unlock_a1_4".
     */
    private fun buildUnlockKey(position: Int): String = "gift_unlock_${aiId}_$position"

}
