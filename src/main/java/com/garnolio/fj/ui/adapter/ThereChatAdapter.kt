/*
 * Turns a list of chat messages into rows of a RecyclerView, one item_there_chat row per message,
 * where the message role decides which side of the row is shown. User rows show plain text beside
 * a fixed head image. Assistant rows are rendered as Markdown by one shared Markwon instance, and
 * their avatar is looked up in chats by the first 【…】 tag in the text. Callers replace the list
 * through updateMessages and register the click listener before rows are bound.
 */
package com.garnolio.fj.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.garnolio.fj.R
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.data.model.remote.square.Chats

import io.noties.markwon.Markwon

import java.util.Collections

class ThereChatAdapter(mContext: Context, val chats: List<Chats>?) :
    RecyclerView.Adapter<ThereChatAdapter.MyHolder>() {

    /**
     * 上下文
     */
    val context: Context

    /**
     * Created once in init and reused for every assistant row.
     */
    private val markwon: Markwon

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, message: MessageListRequest?)
    }

    /**
     * Read only while a row is bound, so a listener set later reaches a row only after that row is
     * bound again.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Backs both getItemCount and onBindViewHolder; it starts as an empty list, so no rows exist
     * before updateMessages is called.
     */
    var messages: List<MessageListRequest> = Collections.emptyList()

    init {
        context = mContext
        markwon = Markwon.create(mContext)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        // 动态返回适配器中的item数量
        return messages.size
    }

    /**
     * Only swaps the reference and sends no notify call, so the RecyclerView redraws only when the
     * caller notifies it.
     */
    fun updateMessages(dataBean: List<MessageListRequest>) {
        messages = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_there_chat, parent, false
        )

        return MyHolder(view)
    }


    /**
     * Every part of the row is hidden first because holders are recycled; otherwise a row could
     * keep the visibility set for an earlier message of another role.
     */
    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        // 动态设置适配器中item的显示和数据的绑定
        val message  = messages.get(position)
        //隐藏所有
        holder.aiHeadCard.visibility = View.GONE
        holder.mainLayout.visibility = View.GONE
        holder.mineHeadCard.visibility = View.GONE
        holder.mineLayout.visibility = View.GONE
        holder.youLayout.visibility = View.GONE
        holder.markdownText.visibility = View.GONE
        holder.loadingBar.visibility = View.GONE

        // A role other than the three listed, including "system", leaves the row fully hidden.
        when(message?.role) {
            "user" -> {
                val content = message.content ?: ""
                AppLogger.log("content111111", content)
                // Content exactly equal to either fixed string leaves every part hidden, so that
                // message takes no visible space.
                if (content != "继续P0" && content != "继续P1") {
                    // INVISIBLE hides the other side's avatar card but keeps its space in the
                    // layout.
                    holder.aiHeadCard.visibility = View.INVISIBLE
                    holder.mainLayout.visibility = View.VISIBLE
                    holder.mineHeadCard.visibility = View.VISIBLE
                    holder.mineLayout.visibility = View.VISIBLE
                    holder.youLayout.visibility = View.GONE

                    var resultText = content
                    // Every occurrence of P1 and P0 is removed, not only a trailing tag; for
                    // example "abcP1" is shown as "abc".
                    resultText = resultText.replace("P1", "")
                    resultText = resultText.replace("P0", "")
                    holder.contentText.text = resultText

                    val imageUrl = R.drawable.ic_head_img
                    holder.mineHeadImg.setImageResource(imageUrl)
                    // The loading bar appears only under a user message that is the last item in
                    // the list.
                    if(position == messages.size -1) {
                        holder.loadingBar.visibility = View.VISIBLE
                    }
                }
            }
            "assistant" -> {
                holder.aiHeadCard.visibility = View.VISIBLE
                holder.mainLayout.visibility = View.VISIBLE
                holder.mineHeadCard.visibility = View.INVISIBLE
                holder.mineLayout.visibility = View.GONE
                holder.youLayout.visibility = View.VISIBLE
                if (TextUtils.isEmpty(message?.content)) {
                    holder.markdownText.visibility = View.GONE
                } else {
                    holder.markdownText.visibility = View.VISIBLE
                }
                val content = message?.content
                // The non-greedy match captures the text inside the first 【…】 pair, so "【Tom】hi"
                // gives "Tom"; without a tag, extractedText is null.
                val match = Regex("【(.+?)】").find(content ?: "")
                val extractedText = match?.groupValues?.get(1)
                // Null when chats is null or no aiName matches, and then a null avatar is passed
                // to loadThumbnail.
                val chat = chats?.find { it.aiName == extractedText }
                GlideUtils.loadThumbnail(context, chat?.avatar, holder.aiHeadImg)
                // Removes every 【…】 tag before rendering, not only the first, so "【Tom】hi【x】"
                // renders as "hi".
                val cleanedString = content?.replace(Regex("【.+?】"), "") ?: ""
                markwon.setMarkdown(holder.markdownText, cleanedString)
            }
            "system" -> {

            }
        }
        // 添加点击事件的回调设置
        if (onItemClickListener != null) {
            // The lambda captures the position and message from this bind, so they stay fixed
            // until the row is bound again.
            holder.itemView.setOnClickListener { v: View ->
                onItemClickListener!!.onItemClick(
                    v, position,message
                )
            }
        }

    }

    /**
     * Looks up each child view once per inflated row, so binding never calls findViewById.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //自己的信息
        var mineLayout: LinearLayout
        var contentText: TextView
        var mineHeadImg: ImageView
        var mineHeadCard: CardView
        //你的信息
        var youLayout: RelativeLayout
        var markdownText: TextView
        var aiHeadImg: ImageView
        var aiHeadCard: CardView
        var loadingBar: ProgressBar

        var mainLayout: RelativeLayout

        init {
            mineLayout = itemView.findViewById(R.id.mine)
            contentText = itemView.findViewById(R.id.tv_content)
            youLayout = itemView.findViewById(R.id.you)
            markdownText = itemView.findViewById(R.id.markdownText)
            aiHeadCard = itemView.findViewById(R.id.aiHeadCard)
            mineHeadCard = itemView.findViewById(R.id.mineHeadCard)
            aiHeadImg = itemView.findViewById(R.id.aiHeadImg)
            mineHeadImg = itemView.findViewById(R.id.mineHeadImg)
            mainLayout = itemView.findViewById<RelativeLayout>(R.id.main_ll)
            loadingBar = itemView.findViewById(R.id.loading)
        }
    }
}
