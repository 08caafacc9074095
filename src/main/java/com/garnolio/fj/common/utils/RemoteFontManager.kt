/*
 * Downloads font files over HTTP into the app's files directory and turns them into Typeface
 * objects, which a process-wide memory cache holds by file name. A lookup tries memory, then the
 * saved file; on a miss it starts at most one background download per name, tracked in the
 * downloading set. When a download succeeds, the Typeface is cached and handed, on the main
 * thread, to the listeners TextViews registered while waiting. Those listeners are held weakly, so
 * each view keeps its own listener alive through a view tag.
 */
package com.garnolio.fj.common.utils

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garnolio.fj.R

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * 远程字体下载 + 按需加载管理器。
 *
 * - applyFont 优先复用内存缓存；未命中时尝试加载已落地的字体文件；仍无则后台下载，完成后通过监听器应用。
 * - applyFont 默认禁用 TextView 的额外字体内边距。
 * - 下载完成后在主线程回调已注册的监听器。
 * - applyRecursive 可遍历视图树批量应用字体。
 * - 缓存文件位于 filesDir。
 */
object RemoteFontManager {

	private const val TAG = "RemoteFontManager"
	// 字体地址：可由系统属性 standin.fontUrl 指向本机的替身服务
	private val BASE_URL: String
		get() = System.getProperty("standin.fontUrl", "https://fonts.example/font/")

	private const val FONT_REGULAR_FILE = "sourcehansanscn_regular.otf"
	private const val FONT_MEDIUM_FILE = "sourcehansanscn_medium.otf"
	private const val FONT_BOLD_FILE = "sourcehansanscn_bold.otf"
	private const val FONT_HEAVY_SERIF_FILE = "source_han_serif_cn_heavy.otf"
	private const val FONT_ZIHUN_FILE = "zihunhaimatiziti.ttf"

	private val FONT_FILES = arrayOf(
		FONT_HEAVY_SERIF_FILE, FONT_REGULAR_FILE, FONT_MEDIUM_FILE,
		FONT_BOLD_FILE, FONT_ZIHUN_FILE
	)

	/** 内存字体缓存 */
	private val typefaceCache = ConcurrentHashMap<String, Typeface>()

	/** 正在下载的字体，防止重复下载 */
	private val downloading: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

	/** 字体加载完成监听，字体名 → 等待该字体的监听器（弱引用）列表 */
	private val listeners = ConcurrentHashMap<String, MutableList<WeakReference<FontLoadListener>>>()

	/** 下载完成后回调 */
	fun interface FontLoadListener {
		fun onLoaded(typeface: Typeface)
	}

	/** 获取字体：内存未命中时加载本地文件，仍无则返回 null 并触发一次下载。 */
	fun getTypeface(context: Context, fontFileName: String): Typeface? {
		// The memory check is repeated inside loadCachedTypeface, and a miss there also starts a
		// download.
		typefaceCache[fontFileName]?.let { return it }
		return loadCachedTypeface(context, fontFileName)
	}

	/** 下载字体文件到 filesDir，成功返回文件，失败返回 null。 */
	private fun downloadFontFile(context: Context, fontFileName: String): File? {
		val fontFile = fontFile(context, fontFileName)
		// Data is written to a .tmp file and renamed only after a complete write, so a cut-off
		// download never leaves a partial file under the real name for loadCachedTypeface to load.
		val tempFile = File(context.filesDir, "$fontFileName.tmp")
		var connection: HttpURLConnection? = null
		var fos: FileOutputStream? = null
		try {
			val url = URL(BASE_URL + fontFileName)
			connection = (url.openConnection() as HttpURLConnection).apply {
				connectTimeout = 15000
				readTimeout = 30000
				requestMethod = "GET"
				instanceFollowRedirects = true
			}
			connection.connect()
			// Any status other than 200 is a failure, and nothing is written.
			if (connection.responseCode != HttpURLConnection.HTTP_OK) {
				AppLogger.error(TAG, "字体下载失败[$fontFileName]，code=${connection.responseCode}")
				return null
			}

			fos = FileOutputStream(tempFile)
			connection.inputStream.use { input ->
				val buffer = ByteArray(8192)
				var bytes = input.read(buffer)
				while (bytes != -1) {
					fos.write(buffer, 0, bytes)
					bytes = input.read(buffer)
				}
			}
			fos.flush()
			fos.close()
			// Set to null so the finally block does not close the stream a second time.
			fos = null

			if (fontFile.exists()) {
				fontFile.delete()
			}
			return if (tempFile.renameTo(fontFile)) {
				fontFile
			} else {
				AppLogger.error(TAG, "字体文件重命名失败[$fontFileName]")
				null
			}
		} catch (e: Exception) {
			AppLogger.error(TAG, "下载字体出错[$fontFileName]: ${e.message}")
			return null
		} finally {
			try {
				fos?.close()
			} catch (_: Exception) {
			}
			connection?.disconnect()
			// A successful rename means the temp file no longer exists, so this only removes
			// leftovers from failed attempts.
			if (tempFile.exists() && !fontFile.exists()) {
				tempFile.delete()
			}
		}
	}

	/** 应用字体：优先返回内存缓存；若本地文件已落地则同步加载并应用；否则触发下载，完成后再应用。 */
	fun applyFont(textView: TextView?, fontFileName: String) {
		applyTextView(textView, fontFileName)
	}

	/** 应用字体到 TextView；excludeFontPadding 为 true 时关闭额外字体内边距。 */
	fun applyTextView(
		textView: TextView?,
		fontFileName: String,
		excludeFontPadding: Boolean = true
	) {
		if (textView == null) return
		if (excludeFontPadding) {
			// Padding is turned off before the font is known, so the view has no extra padding
			// while a download is pending.
			textView.includeFontPadding = false
		}
		val context = textView.context
		// A null here means a background download has already been started, so all that is left is
		// to register a listener.
		val loadedTypeface = loadCachedTypeface(context, fontFileName)
		if (loadedTypeface != null) {
			textView.typeface = loadedTypeface
			return
		}
		val listener = FontLoadListener { typeface ->
			textView.typeface = typeface
			if (excludeFontPadding) {
				textView.includeFontPadding = false
			}
		}
		// The view holds the listener, so the wait list's weak reference lasts as long as the view.
		textView.setTag(R.id.remote_font_listener, listener)
		// If the download finished after the load attempt, requestTypeface finds the cached font
		// and applies it at once.
		requestTypeface(fontFileName, listener)
	}

	/** 递归应用字体到视图树。 */
	fun applyRecursive(root: View?, fontFileName: String, excludeFontPadding: Boolean = true) {
		if (root == null) return
		if (root is TextView) {
			applyTextView(root, fontFileName, excludeFontPadding)
		}
		if (root is ViewGroup) {
			for (index in 0 until root.childCount) {
				applyRecursive(root.getChildAt(index), fontFileName, excludeFontPadding)
			}
		}
	}

	/**
	 * 获取字体：优先内存缓存，其次加载本地字体文件。
	 * @return 字体或 null，未能加载时后台下载。
	 */
	fun loadCachedTypeface(context: Context, fontFileName: String): Typeface? {
		typefaceCache[fontFileName]?.let { return it }
		val app = context.applicationContext
		val file = fontFile(app, fontFileName)
		// A zero-byte file counts as missing, so it leads to a fresh download rather than a load.
		if (file.exists() && file.length() > 0) {
			try {
				val tf = Typeface.createFromFile(file)
				typefaceCache[fontFileName] = tf
				return tf
			} catch (e: Exception) {
				AppLogger.error(TAG, "加载本地字体失败[$fontFileName]: ${e.message}")
				// A file that Typeface cannot read is deleted, so the download that follows
				// replaces it instead of the same file failing again.
				file.delete()
				startDownload(app, fontFileName)
				return null
			}
		}
		startDownload(app, fontFileName)
		return null
	}

	/** 注册字体加载完成回调；已加载则立即回调。 */
	fun requestTypeface(fontFileName: String, listener: FontLoadListener) {
		// A cached font is delivered on the caller's thread, and no listener is stored.
		typefaceCache[fontFileName]?.let { tf ->
			listener.onLoaded(tf)
			return
		}
		// Locking the map guards the per-name plain list against changes while notifyListeners
		// iterates it.
		synchronized(listeners) {
			listeners.getOrPut(fontFileName) { mutableListOf() }
				.add(WeakReference(listener))
		}
	}

	/** 启动字体后台下载，已缓存或下载中则跳过。 */
	fun startDownload(context: Context, fontFileName: String) {
		// The unlocked check skips the lock in the common case. It is repeated inside the lock so
		// that two racing callers cannot both add the name and start two threads.
		if (typefaceCache.containsKey(fontFileName) || downloading.contains(fontFileName)) return
		val app = context.applicationContext
		synchronized(downloading) {
			if (typefaceCache.containsKey(fontFileName) || downloading.contains(fontFileName)) return
			downloading.add(fontFileName)
		}
		Thread {
			downloadAndLoad(app, fontFileName)
		}.start()
	}

	/** 下载字体并缓存；完成后通知等待中的监听器。 */
	private fun downloadAndLoad(context: Context, fontFileName: String) {
		try {
			val file = downloadFontFile(context, fontFileName)
			if (file != null) {
				// The font is cached before listeners are posted, so a caller asking in between
				// already gets it from memory.
				val tf = Typeface.createFromFile(file)
				typefaceCache[fontFileName] = tf
				AppLogger.info(RemoteFontManager.TAG, "字体下载并加载成功[$fontFileName]")
				mainHandler.post { notifyListeners(fontFileName, tf) }
			} else {
				AppLogger.error(RemoteFontManager.TAG, "字体下载失败[$fontFileName]")
			}
		} catch (e: Exception) {
			AppLogger.error(RemoteFontManager.TAG, "字体下载异常[$fontFileName]: ${e.message}")
		} finally {
			// The name is removed on success and on failure, so a later startDownload can retry a
			// failed font.
			downloading.remove(fontFileName)
		}
	}

	private fun notifyListeners(fontFileName: String, typeface: Typeface) {
		val waitList = listeners[fontFileName] ?: return
		synchronized(listeners) {
			val iterator = waitList.iterator()
			while (iterator.hasNext()) {
				// A listener whose TextView was collected is pruned, and the others are called.
				val listener = iterator.next().get()
				if (listener == null) {
					iterator.remove()
					continue
				}
				listener.onLoaded(typeface)
			}
		}
	}

	fun fontFile(context: Context, fontFileName: String): File {
		return File(context.filesDir, fontFileName)
	}

	/**
	 * Posts notifyListeners to the main thread so that listeners can change views.
	 */
	val mainHandler = Handler(Looper.getMainLooper())

	/** 预下载全部内置字体。 */
	fun preloadAll(context: Context) {
		// startDownload checks only memory and the downloading set, so a font saved on disk but
		// not yet loaded is fetched again.
		FONT_FILES.forEach { fileName ->
			startDownload(context, fileName)
		}
	}

	/** 检测字体是否已加载进内存缓存。 */
	fun isCached(fontFileName: String): Boolean = typefaceCache.containsKey(fontFileName)
}
