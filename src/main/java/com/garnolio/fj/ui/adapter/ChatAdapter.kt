/*
 * Shows a chat transcript in a RecyclerView, binding each MessageListRequest to one inflated
 * item_chat row. The message role decides which of the row's two sub-layouts is visible. User text
 * is set as plain text, while assistant text is rendered as Markdown through one Markwon instance
 * built in init. setData only swaps the list and calls no notify method, so the caller must
 * refresh the view.
 */
package com.garnolio.fj.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.R
import com.garnolio.fj.data.api.MessageListRequest
import io.noties.markwon.Markwon

class ChatAdapter(val context: Context) :
    RecyclerView.Adapter<ChatAdapter.MyHolder>() {
    val markwon: Markwon
    var onItemClickListener: OnItemClickListener? = null

    /**
     * The list is replaced as a whole by setData and read directly by getItemCount and
     * onBindViewHolder.
     */
    var messages: List<MessageListRequest> = emptyList()

    override fun getItemCount(): Int {
        return messages.size
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, message: MessageListRequest?)
    }

    fun setData(dataBean: List<MessageListRequest>) {
        messages = dataBean
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val message: MessageListRequest? = messages[position]
        // Roles other than these three strings, or a null message, match no branch, so the row
        // keeps whatever visibility it had before.
        when (message?.role) {
            "system" -> {
                holder.mineLayout.visibility = View.GONE
                holder.youLayout.visibility = View.GONE
                holder.loadingBar.visibility = View.GONE
            }

            "user" -> {
                holder.mineLayout.visibility = View.VISIBLE
                holder.youLayout.visibility = View.GONE
                holder.contentText.text = message?.content
                // Only the last message shows the loading indicator
                if (position == messages.size - 1) {
                    // For example, with three messages the bar can appear only at position 2, and
                    // only if that message has the user role.
                    holder.loadingBar.visibility = View.VISIBLE
                } else holder.loadingBar.visibility = View.GONE
            }

            "assistant" -> {
                holder.mineLayout.visibility = View.GONE
                holder.youLayout.visibility = View.VISIBLE
                var content = message?.content
                // A null or empty assistant message hides the Markdown view, and null is turned
                // into an empty string before rendering.
                if (TextUtils.isEmpty(message?.content)) holder.markdownText.visibility = View.GONE
                else holder.markdownText.visibility = View.VISIBLE
                if (content == null) content = ""

                markwon.setMarkdown(holder.markdownText, content)
            }
        }

        // A click listener is attached only if one is set when the row is bound, and the closure
        // captures that bind's position and message.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onItemClickListener!!.onItemClick(v, position, message)
                }
            })
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_chat, viewGroup, false)
        return MyHolder(view)
    }

    /**
     * Finds the row's views once per inflated row, so later binds reuse them.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mineLayout: LinearLayout
        var contentText: TextView
        var youLayout: RelativeLayout
        var markdownText: TextView
        var loadingBar: ProgressBar

        init {
            mineLayout = itemView.findViewById(R.id.mine)
            contentText = itemView.findViewById(R.id.tv_content)
            youLayout = itemView.findViewById(R.id.you)
            markdownText = itemView.findViewById(R.id.markdownText)
            loadingBar = itemView.findViewById(R.id.loading)
        }
    }

    init {
        // This runs after the property declarations and is the only place markwon is assigned.
        markwon = Markwon.create(context)
    }

}
