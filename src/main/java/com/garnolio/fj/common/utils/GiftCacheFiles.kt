package com.garnolio.fj.common.utils

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * 礼物特效 / 音效文件的本地缓存：同一地址只下载一次，保存在 cacheDir/gift_cache 下。
 */
object GiftCacheFiles {

    private const val TAG = "GiftCacheFiles"
    private const val DIR_NAME = "gift_cache"

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Returns the local path of the file behind [url], downloading it first when it is not cached
     * yet, or null when the address is empty or the download fails. It blocks, so call it off the
     * main thread.
     */
    fun getOrDownloadFile(context: Context, url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val dir = File(context.cacheDir, DIR_NAME)
        if (!dir.exists() && !dir.mkdirs()) return null
        val file = File(dir, fileName(url))
        if (file.isFile && file.length() > 0) return file.absolutePath
        // Written under a temporary name and renamed at the end, so an interrupted download never
        // looks like a cached file.
        val part = File(dir, file.name + ".part")
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    AppLogger.w(TAG, "download failed ${response.code}: $url")
                    return null
                }
                val body = response.body ?: return null
                part.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            if (part.length() > 0 && part.renameTo(file)) file.absolutePath else null
        } catch (e: Exception) {
            AppLogger.w(TAG, "download error $url: ${e.message}")
            null
        } finally {
            if (part.exists()) part.delete()
        }
    }

    /** MD5 of the address, keeping the file extension (.svga, .mp3 ...) of its path. */
    private fun fileName(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val hex = digest.joinToString("") { "%02x".format(it) }
        val path = url.substringBefore('?').substringBefore('#')
        val ext = path.substringAfterLast('/', "").substringAfterLast('.', "")
        return if (ext.isNotEmpty() && ext.length <= 5) "$hex.$ext" else hex
    }
}
