/*
 * Shows a chat transcript as one row per message, choosing the row's section by the message role.
 * The adapter keeps the caller's list by reference and never notifies by itself, so the caller
 * sets the list and then calls a notify method. Each bind hides every section, then shows the one
 * that matches the role. Clicks go to the one listener, passing the position and message captured
 * at bind time. In main-chat mode, a reply row also asks playTipAt, which counts the replies up to
 * that row, whether it carries a tip.
 */
package com.garnolio.fj.ui.adapter.chat

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.data.api.MessageListRequest
import com.garnolio.fj.databinding.ItemMainChatBinding
import io.noties.markwon.Markwon

/**
 * 单聊/剧情聊天的消息列表。
 * role 决定每一行的样式："details" 为角色资料卡（带"专属身份"入口），"user" 为我发出的消息，
 * "assistant" 为角色回复（头像、Markdown 正文、语音按钮），"system" 不显示。
 * [type] 为 [TYPE_MAIN_CHAT] 时，角色回复下方轮流出现玩法提示（[PlayTipType]）。
 */
class MainChatAdapter(val context: Context, val type: Int = TYPE_PLOT_CHAT) :
    RecyclerView.Adapter<MainChatAdapter.MyHolder>() {

    companion object {
        /** 剧情/多人聊天：每条消息自带头像，无玩法提示 */
        const val TYPE_PLOT_CHAT = 0

        /** 单人聊天：头像取 [roleAvatar]，回复下方显示玩法提示 */
        const val TYPE_MAIN_CHAT = 1

        /** 每隔几条角色回复出现一次玩法提示 */
        private const val PLAY_TIP_INTERVAL = 3
    }

    /** 玩法提示：点击后由页面跳到对应的功能 */
    enum class PlayTipType(val tip: String) {
        /**
         * The order of these entries sets the order in which tips appear, so inserting or moving
         * one changes which tip each reply shows.
         */
        INTIMATE_SCENE("想和我去亲密场景里聊聊吗？"),
        OUTFIT_CHANGE("想看我换一身衣服吗？"),
        PUNISHMENT_GAME("来玩惩罚游戏吧~"),
        INTIMACY("看视频涨亲密度，解锁更多互动"),
        HAREM("把我加入你的后宫吧"),
        PHOTO("和我拍一张合照吧"),
        RANKING("看看谁和我最亲密"),
        PRIVATE_ALBUM("偷偷给你看我的私密相册"),
        LOVE_RECORD("看看我们的恋爱记录"),
        MOMENTS("来看看我的朋友圈")
    }

    /** 列表点击回调，页面只需覆写关心的方法 */
    interface OnItemClickListener {
        /** 资料卡上的"专属身份"入口 */
        fun onIntimacyClick() {}

        /**
         * Receives the reply row that carried the tip, not the message the user clicks next.
         */
        fun onPlayTipClick(type: PlayTipType, data: MessageListRequest?) {}

        /** 角色回复上的语音按钮 */
        fun onPlayVoice(position: Int, data: MessageListRequest?) {}

        /**
         * Set on every row whatever its role, including rows whose sections are all hidden.
         */
        fun onItemClick(view: View, position: Int, data: MessageListRequest?) {}
    }

    /**
     * Built once per adapter and reused for every bind.
     */
    private val markwon: Markwon = Markwon.create(context)
    private var onItemClickListener: OnItemClickListener? = null
    private var messages: List<MessageListRequest> = emptyList()

    /** 单聊时角色头像；消息自带头像时以消息为准 */
    var roleAvatar: String? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * Keeps the caller's list (no copy), so later edits to it show after the next notify call,
     * which the caller makes.
     */
    fun setMessages(list: List<MessageListRequest>) {
        messages = list
    }

    /**
     * Same as setMessages: no copy and no notify.
     */
    fun updateMessages(list: List<MessageListRequest>) = setMessages(list)

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val binding = ItemMainChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyHolder(binding)
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val message = messages[position]
        val b = holder.binding
        // Holders are recycled, so every section is reset here; a row last bound as a reply would
        // otherwise keep its reply views. A "system" or unknown role leaves the row with nothing
        // visible.
        b.details.visibility = View.GONE
        b.mine.visibility = View.GONE
        b.youLayout.visibility = View.GONE
        b.loading.visibility = View.GONE
        b.playTipLayout.visibility = View.GONE
        when (message.role) {
            "details" -> {
                b.details.visibility = View.VISIBLE
                b.tvDetails.text = message.content
                b.tvDetails.visibility = if (TextUtils.isEmpty(message.content)) View.GONE else View.VISIBLE
                b.addIdentity.visibility = if (type == TYPE_MAIN_CHAT) View.VISIBLE else View.GONE
                b.addIdentity.setOnClickListener { onItemClickListener?.onIntimacyClick() }
            }

            "user" -> {
                b.mine.visibility = View.VISIBLE
                b.content.text = message.content
                // The last user message is still waiting for its reply.
                if (position == messages.size - 1) b.loading.visibility = View.VISIBLE
            }

            "assistant" -> {
                b.youLayout.visibility = View.VISIBLE
                // The message's own avatar wins; roleAvatar is used only when the message carries
                // an empty one.
                val avatar = message.avatar.ifEmpty { roleAvatar }
                GlideUtils.loadThumbnail(context, avatar, b.roleHeadImg)
                // Markdown is still set when the content is empty, so a recycled view drops the
                // text of its previous message.
                b.markdownText.visibility = if (message.content.isEmpty()) View.GONE else View.VISIBLE
                markwon.setMarkdown(b.markdownText, message.content)
                // Only replies the server has stored (they carry a message id) can be voiced.
                b.playVoice.visibility = if (message.msgId.isEmpty()) View.GONE else View.VISIBLE
                // The position is the one from this bind; if rows are inserted above without a
                // rebind, it is stale.
                b.playVoice.setOnClickListener { onItemClickListener?.onPlayVoice(position, message) }
                playTipAt(position)?.let { tipType ->
                    b.playTipLayout.visibility = View.VISIBLE
                    b.playTip.text = tipType.tip
                    b.playTipLayout.setOnClickListener { onItemClickListener?.onPlayTipClick(tipType, message) }
                }
            }
        }
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position, message) }
    }

    /**
     * Every [PLAY_TIP_INTERVAL]th reply of the main chat carries a tip, and the tips come round in
     * the enum's order: the 3rd reply shows INTIMATE_SCENE, the 6th OUTFIT_CHANGE, and so on.
     */
    private fun playTipAt(position: Int): PlayTipType? {
        if (type != TYPE_MAIN_CHAT) return null
        var replies = 0
        // The count includes this row and runs from the top on each bind. For the roles assistant,
        // user, assistant, assistant, the row at position 3 counts 3 replies.
        for (i in 0..position) if (messages[i].role == "assistant") replies++
        if (replies == 0 || replies % PLAY_TIP_INTERVAL != 0) return null
        val values = PlayTipType.values()
        // With 10 tips, 3 replies give index 0 (INTIMATE_SCENE), 30 give index 9 (MOMENTS), and 33
        // give 10 % 10 = 0, which starts the cycle again.
        return values[(replies / PLAY_TIP_INTERVAL - 1) % values.size]
    }

    class MyHolder(val binding: ItemMainChatBinding) : RecyclerView.ViewHolder(binding.root)
}
