/*
 * Shows a full-screen translucent dialog that plays an SVGA animation once, with optional audio,
 * and closes itself when the animation ends, when the screen is tapped, or when loading fails. The
 * animation source is routed by its form: empty closes at once, an http(s) value is fetched on a
 * new thread through GiftCacheFiles and parsed back on the main thread, an absolute path is parsed
 * from a file stream, and any other value goes to the parser's string call. Once the animation is
 * set and started, playAsset starts the audio, routed the same way. The dismissed and
 * resourcesReleased flags let teardown run from several places with each release taking effect
 * once. All instances share one SVGAParser.
 */
package com.garnolio.fj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.widget.FrameLayout
import com.garnolio.fj.common.utils.GiftCacheFiles
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.FileInputStream

/**
 * 礼物播放：SVGA + 音频
 * 1) 播放完毕释放 MediaPlayer / SVGA / videoItem
 * 2) 点击任意区域主动关闭
 */
class GiftPlayDialog(
    var ctx: Context,
    private val sourcePath: String? = "",
    private val assetPath: String? = ""
) : Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar) {

    /**
     * Created in onCreate, so releaseSvgaResources checks isInitialized in case teardown runs
     * before the view exists.
     */
    private lateinit var svgaView: SVGAImageView
    /**
     * Set only after prepare and start succeed, so it is non-null only while audio has started and
     * not yet been released.
     */
    private var mediaPlayer: MediaPlayer? = null

    // 持有 videoItem，播放结束后手动释放
    private var videoEntity: SVGAVideoEntity? = null

    /**
     * Set first thing in dismiss; background threads and parse callbacks read it to drop results
     * that arrive after closing.
     */
    private var dismissed = false
    /**
     * Makes releaseSvgaResources one-shot, since both onFinished and dismiss call it.
     */
    private var resourcesReleased = false

    /**
     * Playback starts at the end of onCreate, after the content view exists, so the parse
     * callbacks can use svgaView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        val root = FrameLayout(ctx).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener { dismissOnce() }
        }

        svgaView = SVGAImageView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // A single loop makes onFinished fire after one pass, which is what closes the dialog.
            loops = 1
            clearsAfterStop = true
            clearsAfterDetached = true
            callback = object : SVGACallback {
                // dismissOnce then calls dismiss, which repeats both releases; they are no-ops the
                // second time because mediaPlayer is null and resourcesReleased is true.
                override fun onFinished() {
                    releasePlayer()
                    releaseSvgaResources()
                    dismissOnce()
                }

                override fun onPause() {}
                override fun onRepeat() {}
                override fun onStep(frame: Int, percentage: Double) {}
            }
        }

        root.addView(svgaView)
        setContentView(root)

        playGiftSource()
    }

    override fun dismiss() {
        // Set before releasing so any callback racing with teardown already sees the dialog as
        // closed.
        dismissed = true
        releasePlayer()
        releaseSvgaResources()
        try {
            // Exceptions from closing the window are swallowed.
            if (isShowing) super.dismiss()
        } catch (_: Exception) { }
    }

    /**
     * Calling it twice is harmless: the first call leaves mediaPlayer null, and the finally block
     * clears it even if stop or release threw.
     */
    private fun releasePlayer() {
        try {
            mediaPlayer?.apply {
                if (isPlaying) stop()
                release()
            }
        } catch (_: Exception) {
        } finally {
            mediaPlayer = null
        }
    }

    private fun releaseSvgaResources() {
        if (resourcesReleased) return
        resourcesReleased = true

        try {
            if (::svgaView.isInitialized) {
                svgaView.ЮДЬЫЯЗрэЧХдТ()
                svgaView.уШэцФзЙ()
            }
            videoEntity?.ФснЕ() // ✅ 释放 SVGAVideoEntity
        } catch (e: Exception) {
            Log.d("GiftPlayDialog", "releaseSvgaResources failed: ${e.message}")
        } finally {
            // Cleared even when a release call threw, so the entity is never released twice.
            videoEntity = null
        }
    }

    private fun dismissOnce() {
        // A tap and onFinished can both arrive; only the first runs dismiss.
        if (dismissed) return
        dismiss()
    }

    private fun playGiftSource() {
        // Covers both null and "".
        if (TextUtils.isEmpty(sourcePath)) {
            Log.d("GiftPlayDialog", "playFromLocalFile: ------------------------------")
            dismissOnce()
            return
        }

        if (isUrl(sourcePath)) {
            Log.d("GiftPlayDialog", "playFromLocalFile: ++++++++++++++++++++++++++++++")
            // The fetch runs off the main thread; loadLocalSource posts the result back to the
            // main looper.
            Thread { loadLocalSource() }.start()
            return
        }

        if (sourcePath?.startsWith("/") == true) {
            playFromLocalFile(sourcePath)
            return
        }

        // Anything not a URL and not starting with "/" is handed to the parser as is.
        playSvgaSource(sourcePath ?: "")
    }

    private fun loadLocalSource() {
        val localFile = GiftCacheFiles.getOrDownloadFile(ctx, sourcePath)
        // dismissOnce returns at once here, because the flag is already set.
        if (dismissed) {
            dismissOnce()
            return
        }
        if (localFile == null) {
            Log.d("GiftPlayDialog", "playFromLocalFile: 下载失败 localFile==null")
            Handler(Looper.getMainLooper()).post { dismissOnce() }
            return
        }
        // The fetched value is a local path, so it takes the same route as an absolute sourcePath.
        Handler(Looper.getMainLooper()).post { playFromLocalFile(localFile) }
    }

    private fun playSvgaSource(source: String) {
        Log.d("GiftPlayDialog", "playFromLocalFile: $source")
        val parser = getParser(ctx)
        try {
            parser.ШВЕЩгшяЙЯМсППРПЩ(source, object : SVGAParser.ParseCompletion {
                override fun onError() {
                    dismissOnce()
                }

                override fun onComplete(item: SVGAVideoEntity) {
                    // A result that arrives after closing, or after the view has detached, is
                    // passed to ФснЕ and not kept.
                    if (dismissed || !svgaView.isAttachedToWindow) {
                        item.ФснЕ()
                        return
                    }
                    try {
                        videoEntity = item // ✅ 保存引用，结束后手动 release
                        svgaView.setVideoItem(item)
                        svgaView.ЪСЛдБУЯбяАбТБЪ()
                        // Audio starts only after the animation is set and started; its failures
                        // are caught inside playAsset, so the animation keeps going without sound.
                        playAsset()
                    } catch (e: Exception) {
                        dismissOnce()
                    }
                }
            })
        } catch (e: Exception) {
            dismissOnce()
        }
    }

    private fun playAsset() {
        // A null or empty assetPath means the animation plays silently.
        val path = assetPath ?: return
        if (path.isEmpty()) return
        if (isUrl(path)) {
            Thread { downloadAndPlay(path) }.start()
            return
        }
        if (path.startsWith("/")) {
            playAudioFile(path)
            return
        }
        // The player goes into mediaPlayer only after start succeeds; on failure this local
        // instance is released and the field is left untouched.
        val player = MediaPlayer()
        try {
            // use closes the asset descriptor once setDataSource has read it.
            ctx.assets.openFd(path).use { fd -> player.setDataSource(fd) }
            // Audio shorter than the animation frees its player early; the dialog stays open until
            // onFinished.
            player.setOnCompletionListener { releasePlayer() }
            player.setOnErrorListener { _, _, _ ->
                releasePlayer()
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            player.prepare()
            player.start()
            mediaPlayer = player
        } catch (e: Exception) {
            player.release()
            e.printStackTrace()
        }
    }

    private fun downloadAndPlay(url: String) {
        val localFile = GiftCacheFiles.getOrDownloadFile(ctx, url)
        // A failed audio download leaves the animation running, so there is no dismiss here.
        if (dismissed) return
        if (localFile == null) {
            Log.d("GiftPlayDialog", "playAudio: 下载失败 $url")
            return
        }
        // dismissed is checked again on the main thread because the dialog may have closed while
        // the post was queued.
        Handler(Looper.getMainLooper()).post { if (!dismissed) playAudioFile(localFile) }
    }

    private fun playAudioFile(path: String) {
        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            player.setOnCompletionListener { releasePlayer() }
            player.setOnErrorListener { _, _, _ ->
                releasePlayer()
                true
            }
            player.prepare()
            player.start()
            mediaPlayer = player
        } catch (e: Exception) {
            player.release()
            e.printStackTrace()
        }
    }

    /**
     * The stream stays open until the parse finishes; onError, onComplete and the outer catch each
     * close it.
     */
    private fun playFromLocalFile(path: String) {
        Log.d("GiftPlayDialog", "playFromLocalFile: $path")
        val parser = getParser(ctx)
        var input: FileInputStream? = null
        try {
            val file = File(path)
            // A zero-byte file is treated the same as a missing one.
            if (!file.exists() || file.length() <= 0) {
                dismissOnce()
                return
            }
            input = FileInputStream(file)
            parser.ИЕЫтргчъЪЯдШ(input, "file://${file.absolutePath}", object : SVGAParser.ParseCompletion {
                override fun onError() {
                    try { input?.close() } catch (_: Exception) { }
                    dismissOnce()
                }

                override fun onComplete(item: SVGAVideoEntity) {
                    if (dismissed || !svgaView.isAttachedToWindow) {
                        item.ФснЕ()
                        try { input?.close() } catch (_: Exception) { }
                        return
                    }
                    try {
                        videoEntity = item // ✅ 保存引用，结束后手动 release
                        svgaView.setVideoItem(item)
                        svgaView.ЪСЛдБУЯбяАбТБЪ()
                        playAsset()
                    } catch (e: Exception) {
                        dismissOnce()
                    } finally {
                        try { input?.close() } catch (_: Exception) { }
                    }
                }
            })
        } catch (e: Exception) {
            try { input?.close() } catch (_: Exception) { }
            dismissOnce()
        }
    }

    companion object {
        /**
         * Volatile lets the unlocked first read in getParser see a parser fully published by
         * another thread.
         */
        @Volatile
        private var sharedParser: SVGAParser? = null

        private fun isUrl(source: String?): Boolean =
            source?.startsWith("http://") == true || source?.startsWith("https://") == true

        // 全局共享一个 SVGAParser，双重检查加锁创建
        private fun getParser(context: Context): SVGAParser {
            // The parser holds the application context, not the dialog's ctx, because it outlives
            // any single dialog.
            val existing = sharedParser
            if (existing != null) return existing
            synchronized(this) {
                // Read again under the lock, because another thread may have created the parser
                // between the two checks.
                val again = sharedParser
                if (again != null) return again
                val parser = SVGAParser(context.applicationContext)
                sharedParser = parser
                return parser
            }
        }
    }
}
