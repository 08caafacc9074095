/*
 * Builds muted, looping ExoPlayer instances, either from network URLs read through one shared
 * on-disk LRU SimpleCache or from assets with no cache. An atomic counter and a heap-usage check
 * limit how many players can exist; creation returns null when either limit is hit. Every created
 * player must go back through releasePlayer, which lowers the counter. releaseCache frees the
 * shared cache only once that counter is zero, and a later request rebuilds the cache lazily.
 */
package com.garnolio.fj.common.utils

import android.content.Context
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * ExoPlayer 视频缓存工具。
 *
 * 使用缓存目录（cacheDir/exo_cache），并以共享静态 SimpleCache 实例复用缓存。
 * 避免在同一目录创建多个 SimpleCache 实例（ExoPlayer
 * 禁止多实例访问同一目录），异常时自动降级为无缓存播放。
 *
 * 内存防护：
 * - LoadControl 约束缓冲区上限，防止视频播放导致内存持续增长
 * - 内存监控 + 播放器数量上限 + 上限拦截，防止 OOM
 *
 * 仅处理播放器创建与缓存配置，不包含 UI 状态。
 */
object VideoPlayerHelper {
    /**
     * Converts bytes to megabytes for the cache size limit and the heap-usage log text.
     */
    private const val ONE_MEGABYTE = 1024L * 1024L

    /**
     * LRU 缓存大小：200MB
     */
    private const val MAX_CACHE_BYTES = 200L * ONE_MEGABYTE

    /**
     * 缓存目录名
     */
    private const val CACHE_DIR_NAME = "exo_cache"

    /**
     * Volatile lets the unlocked fast-path read in getOrCreateCache see a fully published instance
     * from another thread.
     */
    @Volatile
    private var sharedCache: SimpleCache? = null

    /** 当前活跃播放器数量 */
    private val activePlayerCount = AtomicInteger(0)

    /** 同时活跃的播放器数量上限 */
    private const val MAX_PLAYERS = 2

    /** 堆内存使用阈值：超过 85% 拒绝创建新播放器 */
    private const val MEMORY_THRESHOLD = 0.85

    /** 播放器缓冲区控制，约束内存占用 */
    private const val MIN_BUFFER_MS = 3000
    private const val MAX_BUFFER_MS = 6000
    private const val PLAYBACK_BUFFER_MS = 1500
    /**
     * DefaultLoadControl checks that playback (1500) and rebuffer (2500) thresholds are not above
     * the minimum buffer (3000), and that the minimum is not above the maximum (6000).
     */
    private const val REBUFFER_BUFFER_MS = 2500

    // ==================== 缓存管理 ====================

    /**
     * 获取或创建共享的 SimpleCache 实例。
     *
     * 使用 volatile + synchronized 保证多线程安全；
     * 缓存目录损坏时降级为 null（调用方应使用无缓存数据源）。
     */
    private fun getOrCreateCache(context: Context): SimpleCache? {
        // 双重检查锁定
        sharedCache?.let { return it }
        return synchronized(VideoPlayerHelper) {
            // A thread that waited for the lock re-checks here, because another thread may have
            // created the instance in the meantime.
            sharedCache?.let { return@synchronized it }
            try {
                val cacheDir = File(context.applicationContext.cacheDir, CACHE_DIR_NAME)
                // SimpleCache locks its directory, so a second instance on the same folder fails
                // here and is caught below.
                val instance = SimpleCache(cacheDir, LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES))
                sharedCache = instance
                instance
            } catch (e: Exception) {
                // sharedCache stays null after a failure, so every later call tries to build the
                // cache again instead of remembering the failure.
                AppLogger.w("ExoPlayerCacheUtil", "SimpleCache 初始化失败，降级为无缓存播放: ${e.message}")
                null
            }
        }
    }

    /**
     * 创建带缓存的 CacheDataSource.Factory。
     *
     * 若缓存初始化失败返回 null，调用方应使用 DefaultDataSource.Factory 替代。
     */
    private fun createCacheDataSourceFactory(context: Context): CacheDataSource.Factory? {
        // A null cache means the caller must take the uncached path.
        val cache = getOrCreateCache(context) ?: return null
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
            // 缓存读写出错时绕过缓存
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * 为单次视频创建开启 LRU 缓存的 MediaSource。
     *
     * 使用静态 volatile 共享 SimpleCache 实例；缓存不可用时降级为无缓存数据源。
     */
    fun createMediaSource(context: Context, url: String): MediaSource {
        val cacheDataSourceFactory = createCacheDataSourceFactory(context)

        return if (cacheDataSourceFactory != null) {
            // This path fetches only through DefaultHttpDataSource, so it serves http(s) URLs. The
            // fallback branch wraps the same HTTP factory in DefaultDataSource, which also
            // resolves local schemes.
            ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url))
        } else {
            // 降级：无缓存播放
            ProgressiveMediaSource.Factory(
                DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory())
            ).createMediaSource(MediaItem.fromUri(url))
        }
    }

    /**
     * 创建带 LRU 缓存的 ExoPlayer 播放器（静音、循环播放）。
     *
     * 内存防护：
     * - 通过 [DefaultLoadControl] 约束缓冲区大小，防止视频播放导致内存持续增长
     * - 检查活跃播放器数量上限，防止 OOM
     * - 检查堆内存使用率，防止 OOM
     *
     * 若缓存不可用（初始化/读取失败），自动降级为无缓存播放。
     *
     * @param context 用于创建 ExoPlayer 和缓存
     * @param url     视频直链 URL
     * @param onError 播放错误回调
     * @return 配置好并已 prepare 的 ExoPlayer；若受限则返回 null
     */
    fun createCachedPlayer(
        context: Context,
        url: String,
        onError: ((PlaybackException) -> Unit)? = null
    ): ExoPlayer? {
        // Refused for either reason, too many live players or too much heap in use, and the log
        // shows both values.
        if (!canCreatePlayer()) {
            val rt = Runtime.getRuntime()
            val used = (rt.totalMemory() - rt.freeMemory()) / ONE_MEGABYTE
            val active = activePlayerCount.get()
            AppLogger.w("ExoPlayerCacheUtil", "拒绝创建播放器：活跃 $active 个，堆占用 ${used}MB")
            return null
        }

        val mediaSource = createMediaSource(context, url)

        val exoPlayer = ExoPlayer.Builder(context)
            .setLoadControl(createLoadControl())
            .build()

        // The slot is counted once the player is built. The caller now owns the player and must
        // call releasePlayer, or this slot is never freed.
        activePlayerCount.incrementAndGet()

        exoPlayer.apply {
            setMediaSource(mediaSource)
            // REPEAT_MODE_ALL with a single media item restarts the clip at its end, giving an
            // endless silent loop.
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
            volume = 0f
            if (onError != null) {
                // This listener only forwards playback errors; it does not release the player or
                // lower the counter.
                addListener(object : Player.Listener {
                    override fun onPlayerError(error: PlaybackException) {
                        onError(error)
                    }
                })
            }
            // prepare starts loading in the background, and playWhenReady makes playback start on
            // its own once enough is buffered.
            prepare()
        }
        return exoPlayer
    }

    /**
     * 创建并准备好 ExoPlayer 以循环播放静音的 asset 视频。
     * 播放器数量上限同样约束，防止 OOM。
     */
    fun createAssetPlayer(
        context: Context,
        assetUrl: String,
        onError: ((PlaybackException) -> Unit)? = null
    ): ExoPlayer? {
        // The same count and heap checks apply, although this log reports only the player count.
        if (!canCreatePlayer()) {
            val active = activePlayerCount.get()
            AppLogger.w("ExoPlayerCacheUtil", "拒绝创建 assets 循环播放器：活跃 $active 个")
            return null
        }

        // DefaultDataSource.Factory(context) resolves asset URIs locally, and the shared cache is
        // not used here.
        val dataSourceFactory = DefaultDataSource.Factory(context)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(assetUrl))

        val exoPlayer = ExoPlayer.Builder(context)
            .setLoadControl(createLoadControl())
            .build()

        activePlayerCount.incrementAndGet()

        exoPlayer.apply {
            setMediaSource(mediaSource)
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
            volume = 0f
            if (onError != null) {
                addListener(object : Player.Listener {
                    override fun onPlayerError(error: PlaybackException) {
                        onError(error)
                    }
                })
            }
            prepare()
        }
        return exoPlayer
    }

    /**
     * 创建带缓冲区控制的 [DefaultLoadControl]，约束内存占用。
     */
    private fun createLoadControl(): DefaultLoadControl {
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                MIN_BUFFER_MS,
                MAX_BUFFER_MS,
                PLAYBACK_BUFFER_MS,
                REBUFFER_BUFFER_MS
            )
            .build()
    }

    /**
     * 判断是否可以创建新的播放器实例。
     *
     * 条件：活跃播放器数量 < 上限 且 堆内存使用率 < 阈值。
     */
    private fun canCreatePlayer(): Boolean {
        // With MAX_PLAYERS = 2, a third request is refused until one of the first two is released.
        if (activePlayerCount.get() >= MAX_PLAYERS) return false
        val runtime = Runtime.getRuntime()
        val maxMemory = runtime.maxMemory()
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        // Example: maxMemory 512MB and 450MB used gives 0.88, which is refused; 400MB used gives
        // 0.78, which is allowed. This measures only the Java heap, not native decoder memory.
        val ratio = usedMemory.toDouble() / maxMemory
        return ratio < MEMORY_THRESHOLD
    }

    /**
     * 释放 ExoPlayer 实例，清除缓冲区和引用防止内存泄漏。
     *
     * 调用 stop + clearMediaItems + release 确保底层缓冲资源和引用被释放。
     * 递减活跃播放器计数。
     */
    fun releasePlayer(player: ExoPlayer?) {
        // Null returns early and leaves the counter unchanged.
        if (player == null) return
        // runCatching keeps an exception from stop or release from skipping the decrement below.
        runCatching {
            player.stop()
            player.clearMediaItems()
            player.release()
        }.onFailure { error ->
            AppLogger.w("ExoPlayerCacheUtil", "释放播放器失败: ${error.message}")
        }
        // The counter drops even when release failed, and decrementNonNegative keeps it at zero or
        // above.
        activePlayerCount.updateAndGet { decrementNonNegative(it) }
    }

    /**
     * 计数减一，且不低于 0，避免重复释放时出现负值。
     */
    internal fun decrementNonNegative(current: Int): Int {
        // For example, 2 becomes 1 and 0 stays 0.
        return (current - 1).coerceAtLeast(0)
    }

    /**
     * 读取当前活跃播放器计数。
     */
    internal fun getActivePlayerCount(): Int {
        return activePlayerCount.get()
    }

    /**
     * 当前活跃播放器数量（内存水位日志用）。
     */
    fun activePlayerCount(): Int = activePlayerCount.get()

    /**
     * 释放共享缓存实例。
     *
     * 若仍有播放器实例在使用缓存，跳过释放以避免播放中缓存读写失败。
     */
    fun releaseCache() {
        // This check runs outside the lock, so a player created right after it passes can still
        // start while the cache is being released.
        if (activePlayerCount.get() > 0) {
            AppLogger.d("ExoPlayerCacheUtil", "仍有 ${activePlayerCount.get()} 个播放器活跃，跳过释放缓存")
            return
        }
        // It takes the same lock as getOrCreateCache, so creating and releasing the cache cannot
        // interleave.
        synchronized(VideoPlayerHelper) {
            val cache = sharedCache ?: return
            // The field is cleared before release, so the next getOrCreateCache builds a fresh
            // instance on the same directory once the old lock is freed.
            sharedCache = null
            try {
                cache.release()
            } catch (e: Exception) {
                AppLogger.w("ExoPlayerCacheUtil", "释放 SimpleCache 失败: ${e.message}")
            }
        }
    }


}
