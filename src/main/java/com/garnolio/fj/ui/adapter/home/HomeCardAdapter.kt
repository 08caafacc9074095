/*
 * Binds a list of role cards into a RecyclerView, showing each card's bigImage as a still
 * thumbnail, or as an ExoPlayer video when the URL ends in ".mp4" (case ignored). At most one card
 * owns a player at a time. playingPosition records which adapter position should play, and
 * playingHolder records the holder that currently owns the player. The caller drives playback
 * through updatePlayingPosition, refreshPlayback and stopPlayback, and the bind, attach, detach
 * and recycle callbacks start or release players as views are reused. When a player cannot be
 * created or reports a playback error, the card falls back to the role's avatar image, and taps on
 * the card and its four buttons go to an optional listener.
 */
package com.garnolio.fj.ui.adapter.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.labels.LabelsView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.GlideUtils
import com.garnolio.fj.common.utils.TextGradientUtils
import com.garnolio.fj.common.utils.VideoPlayerHelper
import com.garnolio.fj.data.model.remote.user.RoleListData

class HomeCardAdapter(private val context: Context) :
    RecyclerView.Adapter<HomeCardAdapter.CardHolder>() {
    private val logTag = "HomeCardAdapter"

    /**
     * Replaced as a whole by setData and never changed in place here.
     */
    private var roleList: List<RoleListData> = mutableListOf()
    /**
     * The holder that owns the single active player, or null when nothing plays; releaseHolder
     * clears it when it releases that holder.
     */
    private var playingHolder: CardHolder? = null
    /**
     * Kept so updatePlayingPosition can look up the on-screen holder for a position; it is null
     * while the adapter is detached.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * The position that should play, even while its view is not attached; onBindViewHolder and
     * onViewAttachedToWindow compare against it to start playback once a holder appears.
     */
    private var playingPosition: Int = RecyclerView.NO_POSITION

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
        // Stops video so no player outlives the list it belonged to.
        releasePlayingHolder()
    }

    interface OnItemClickListener {
        fun onHaremClick(position: Int, data: RoleListData)
        fun onAlbumClick(position: Int, data: RoleListData)
        fun onItemClick(position: Int, data: RoleListData)
        fun onCameraClick(position: Int, data: RoleListData)
        fun onFriendClick(position: Int, data: RoleListData)
    }

    var itemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Bounds-checked lookup that returns null for NO_POSITION (-1) or any index outside the
     * current list.
     */
    fun getItem(position: Int): RoleListData? = if (position in roleList.indices) roleList[position] else null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<RoleListData>) {
        // Releases the player before the list is swapped, because the old holder's position may
        // refer to a different item afterwards.
        releasePlayingHolder()
        // A new non-empty list makes the first card the one that plays.
        playingPosition = if (list.isEmpty()) RecyclerView.NO_POSITION else 0
        roleList = list
        notifyDataSetChanged()
    }

    fun refreshPlayback() {
        // This can restart the same position, because the early return in updatePlayingPosition
        // only applies while a holder is actually playing.
        updatePlayingPosition(playingPosition)
    }

    /**
     * For example, position 3 with bigImage "clip.MP4" matches; if its view is not laid out yet,
     * the lookup returns null, the old player is released and playingPosition stays 3, so
     * onViewAttachedToWindow starts playback later.
     */
    fun updatePlayingPosition(position: Int) {
        if (position == playingPosition && playingHolder != null) return
        playingPosition = position
        val data = getItem(position)
        val bigImage = data?.bigImage.orEmpty()
        if (data != null && bigImage.endsWith(".mp4", true)) {
            val holder = recyclerView?.findViewHolderForAdapterPosition(position) as? CardHolder
            if (holder == null) {
                releasePlayingHolder()
                return
            }
            // If the same holder is already playing, it keeps its running player.
            if (playingHolder !== holder) {
                releasePlayingHolder()
                startPlayer(holder, bigImage, data)
            }
        } else {
            releasePlayingHolder()
        }
    }

    fun stopPlayback() {
        releasePlayingHolder()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_home_card, parent, false)
        return CardHolder(view)
    }

    override fun getItemCount(): Int = roleList.size

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val data = roleList[position]
        val bigImage = data.bigImage.orEmpty()
        if (bigImage.endsWith(".mp4", true)) {
            // A reused holder may still carry a player from its previous item, so drop it and show
            // the avatar as a cover until the first video frame renders.
            releaseHolder(holder)
            showAvatar(holder, data)
            // Only the card at playingPosition gets a player; other video cards keep showing the
            // avatar.
            if (position == playingPosition) {
                startPlayer(holder, bigImage, data)
            }
        } else {
            holder.cardImage.visibility = View.VISIBLE
            holder.videoView.visibility = View.GONE
            releaseHolder(holder)
            com.garnolio.fj.common.utils.GlideUtils.loadThumbnail(
                context,
                bigImage,
                holder.cardImage,
            )
        }

        holder.nameText.text = data.aiName.orEmpty()
        prepareTextView(holder.nameText)
        holder.labelView.setLabels(data.personaTags)
        FontHelper.applyStyle(
            holder.labelView,
            0
        )
        holder.detailsText.text = data.introduction
        FontHelper.applyToTextView(holder.detailsText)
        FontHelper.applyToTextView(holder.nameText, 2)

        // Each listener captures the position and data from the moment of binding.
        holder.itemView.setOnClickListener { v -> itemClickListener?.onItemClick(position, data) }
        holder.albumButton.setOnClickListener { v -> itemClickListener?.onAlbumClick(position, data) }
        holder.haremButton.setOnClickListener { v -> itemClickListener?.onHaremClick(position, data) }
        holder.friendButton.setOnClickListener { v -> itemClickListener?.onFriendClick(position, data) }
        holder.cameraButton.setOnClickListener { v -> itemClickListener?.onCameraClick(position, data) }
    }

    override fun onViewRecycled(holder: CardHolder) {
        super.onViewRecycled(holder)
        // Frees the player when the view returns to the pool.
        releaseHolder(holder)
    }

    override fun onViewAttachedToWindow(holder: CardHolder) {
        super.onViewAttachedToWindow(holder)
        val adapterPosition = holder.bindingAdapterPosition
        // Only the card marked as playing restarts, for example one that was off screen when
        // updatePlayingPosition ran.
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition != playingPosition) return
        val data = getItem(adapterPosition) ?: return
        val bigImage = data.bigImage.orEmpty()
        if (bigImage.endsWith(".mp4", true)) {
            startPlayer(holder, bigImage, data)
        }
    }

    override fun onViewDetachedFromWindow(holder: CardHolder) {
        super.onViewDetachedFromWindow(holder)
        // Detaching stops playback but keeps playingPosition, so attaching the view again resumes
        // it.
        if (playingHolder === holder) {
            releasePlayingHolder()
        }
    }

    fun startPlayer(holder: CardHolder, url: String, data: RoleListData) {
        if (url.isEmpty()) return
        // Nothing to do if this holder is already playing.
        if (playingHolder === holder && holder.player != null) return
        if (playingHolder !== holder) {
            releasePlayingHolder()
        }
        // Drops any stale player still attached to this holder before creating a new one.
        releaseHolder(holder)

        var player: ExoPlayer? = null
        // onError posts to the view's thread and passes the player created here, so
        // refreshCardMedia can tell whether the holder still owns the failing player.
        player = try {
            VideoPlayerHelper.createCachedPlayer(
                context = context,
                url = url,
                onError = { error: PlaybackException ->
                    // Playback failed: fall back to the static image on the UI thread
                    AppLogger.warn(logTag, "卡片视频播放出错，降级为图片：${error.message}")
                    holder.itemView.post { refreshCardMedia(holder, player, data) }
                },
            )
        } catch (e: Exception) {
            AppLogger.error(logTag, "卡片视频播放器创建失败：${e.message}")
            null
        }
        // The player is null when creation threw; the card shows the avatar, and playingHolder is
        // left unset.
        if (player == null) {
            AppLogger.warn(logTag, "卡片视频降级为图片：播放器创建失败")
            showAvatar(holder, data)
            return
        }
        holder.videoView.player = player
        holder.player = player
        // cardImage stays visible over the video until the first frame is rendered.
        holder.videoView.visibility = View.VISIBLE
        player.addListener(
            object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    // Prevents a listener from a player this holder no longer owns from hiding the
                    // image of a rebound card.
                    if (holder.player === player) {
                        holder.cardImage.visibility = View.GONE
                    }
                }
            },
        )
        // Set only after a player has been attached to the holder.
        playingHolder = holder
    }

    /**
     * If the holder still owns the failing player, release it, which makes cardImage visible
     * again. If the holder has no player, load the avatar. If the holder owns a newer player,
     * leave it alone.
     */
    private fun refreshCardMedia(holder: CardHolder, player: ExoPlayer?, data: RoleListData) {
        if (holder.player != null && holder.player === player) {
            releaseHolder(holder)
            return
        }
        if (holder.player == null) {
            showAvatar(holder, data)
        }
    }

    /**
     * A null or empty avatar URL clears the image, so a reused view does not keep the previous
     * card's picture.
     */
    fun showAvatar(holder: CardHolder, data: RoleListData?) {
        holder.videoView.visibility = View.GONE
        holder.cardImage.visibility = View.VISIBLE
        val url = data?.avatar
        if (!url.isNullOrEmpty()) {
            com.garnolio.fj.common.utils.GlideUtils.loadThumbnail(context, url, holder.cardImage)
        } else {
            holder.cardImage.setImageDrawable(null)
        }
    }

    /**
     * Also works on holders without a player; in that case it only clears playingHolder if
     * playingHolder pointed to this holder.
     */
    fun releaseHolder(holder: CardHolder) {
        val currentPlayer = holder.player
        if (currentPlayer != null) {
            VideoPlayerHelper.releasePlayer(currentPlayer)
            holder.player = null
            holder.videoView.player = null
            holder.videoView.visibility = View.GONE
            holder.cardImage.visibility = View.VISIBLE
            if (playingHolder === holder) {
                playingHolder = null
            }
        } else if (playingHolder === holder) {
            playingHolder = null
        }
    }

    fun releasePlayingHolder() {
        playingHolder?.let { releaseHolder(it) }
        playingHolder = null
    }

    fun prepareTextView(textView: TextView) {
        TextGradientUtils.applyPinkGradient(textView)
    }

    /**
     * Holds the views of one card plus the player it currently owns; player is null whenever no
     * video runs in this card.
     */
    class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardImage: ImageView = itemView.findViewById(R.id.card_image)
        val videoView: PlayerView = itemView.findViewById(R.id.videoView)
        val nameText: TextView = itemView.findViewById(R.id.card_name)
        val labelView: LabelsView = itemView.findViewById(R.id.labelView)
        val albumButton: LinearLayout = itemView.findViewById(R.id.album)
        val haremButton: LinearLayout = itemView.findViewById(R.id.harem)
        val friendButton: LinearLayout = itemView.findViewById(R.id.friend)
        val cameraButton: LinearLayout = itemView.findViewById(R.id.camera)
        val detailsText: TextView = itemView.findViewById(R.id.details)
        var player: ExoPlayer? = null
    }
}
