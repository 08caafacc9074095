/*
 * Prepares an image behind a content Uri as a local file and uploads it to Qiniu storage through a
 * coroutine. prepareUploadFile reads the header bytes to find the type, falling back to the
 * resolver's reported type. It copies PNG and JPEG bytes as they are and re-encodes every other
 * format to JPEG, downsampling very large images and painting transparency onto white.
 * validateFileSize checks that file, and uploadFile then sends it through one shared UploadManager
 * and returns the credential's file URL. The manager and the host it was built for are shared
 * state, read and replaced only under a lock.
 */
package com.garnolio.fj.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.OpenableColumns
import com.garnolio.fj.data.model.remote.cpa.ReferralTaskUploadCredentialData
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object QiniuImageUploader {

    private const val TAG = "QiniuUploader"
    /**
     * 5 MiB, which is 5,242,880 bytes; the source Uri and the prepared file are both checked
     * against it.
     */
    private const val MAX_FILE_SIZE = 5L * 1024L * 1024L

    private const val JPEG_QUALITY = 90
    private const val SNIFF_HEADER_SIZE = 12
    private const val MAX_SAMPLE_DIMENSION = 4096
    private const val MIME_BMP = "image/bmp"
    private const val MIME_PNG = "image/png"
    private const val MIME_AVIF = "image/avif"
    private const val MIME_GIF = "image/gif"
    private const val MIME_HEIC = "image/heic"
    private const val MIME_JPEG = "image/jpeg"
    private const val MIME_WEBP = "image/webp"
    private const val PNG_EXTENSION = ".png"
    private const val JPG_EXTENSION = ".jpg"
    private const val DEFAULT_UPLOAD_HOST = "upload.qiniup.com"

    /**
     * This is the host the cached manager was built for. A credential with a different upload host
     * causes the manager to be rebuilt.
     */
    @Volatile
    private var cachedZoneHost: String? = null

    @Volatile
    private var uploadManager: UploadManager? = null

    // An unknown size (<= 0) is let through.
    fun isWithinSizeLimit(context: Context, uri: Uri): Boolean {
        // The size is -1 when neither the file descriptor nor the provider query reports a size.
        val size = getImageSize(context, uri)
        return size <= 0L || size <= MAX_FILE_SIZE
    }

    fun validateFileSize(file: File) {
        val size = file.length()
        // Unlike the Uri check, a zero-length file also fails here, so a copy or encode that wrote
        // nothing is rejected.
        if (size <= 0L || size > MAX_FILE_SIZE) {
            throw IOException("单张图片不能超过5MB")
        }
    }

    /**
     * Every failure is logged and turned into null. The returned file is a new temp file in the
     * cache dir and is not deleted here.
     */
    fun prepareUploadFile(context: Context, uri: Uri): File? {
        val mimeType = getImageMimeType(context, uri)
        return try {
            // GIF, BMP, WebP, HEIC, AVIF and an unknown (null) type all go through decode and JPEG
            // re-encode.
            when {
                mimeType == MIME_PNG -> copyToTempFile(context, uri, PNG_EXTENSION)
                mimeType == MIME_JPEG -> copyToTempFile(context, uri, JPG_EXTENSION)
                else -> convertToJpeg(context, uri)
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "prepareUploadFile failed: ${e.message}")
            null
        }
    }

    private fun getImageMimeType(context: Context, uri: Uri): String? {
        // The header bytes take priority over the resolver's type, so a mislabelled file is
        // classified by its content.
        sniffImageMime(context, uri)?.let { return it }
        val mimeType = try {
            context.contentResolver.getType(uri)
        } catch (e: Throwable) {
            null
        }?.lowercase()
        return mimeType?.takeIf { it.startsWith("image/") }
    }

    /**
     * A blank token or key fails before any network work. The server response is not read; the
     * result is data.fileUrl, or an empty string when that is null.
     */
    suspend fun uploadFile(file: File, data: ReferralTaskUploadCredentialData): String {
        val uploadToken = data.uploadToken
        if (uploadToken.isNullOrBlank()) {
            throw IOException("上传凭证无效")
        }
        val objectKey = data.objectKey
        if (objectKey.isNullOrBlank()) {
            throw IOException("上传对象Key无效")
        }

        val manager = getUploadManager(data.uploadUrl)
        // The SDK polls this flag through UpCancellationSignal. Cancelling the coroutine sets it,
        // so an upload that is still running stops.
        val cancelled = AtomicBoolean(false)

        // The MIME type is taken from the suffix that prepareUploadFile chose, so a .png file is
        // sent as image/png and every other name as image/jpeg.
        return suspendCancellableCoroutine { continuation ->
            val uploadOptions = UploadOptions(
                null,
                guessMimeFromName(file),
                true,
                null,
                UpCancellationSignal { cancelled.get() }
            )
            // The handler returns early once the continuation is no longer active, so a callback
            // that arrives after cancellation does not resume the coroutine.
            manager.put(file, objectKey, uploadToken, UpCompletionHandler { key, info, response ->
                if (!continuation.isActive) return@UpCompletionHandler
                if (info != null && info.isOK) {
                    AppLogger.info(TAG, "upload success: $objectKey")
                    continuation.resume(data.fileUrl ?: "")
                    return@UpCompletionHandler
                }

                // A missing or blank SDK error falls back to a generic message.
                val errorMessage = info?.error?.takeIf { it.isNotBlank() } ?: "未知错误"
                AppLogger.error(TAG, "upload failed: $objectKey, $errorMessage")
                continuation.resumeWithException(IOException("图片上传失败：$errorMessage"))
            }, uploadOptions)

            continuation.invokeOnCancellation {
                cancelled.set(true)
            }
        }
    }

    /**
     * The descriptor length is tried first. A length of 0 or an unknown length falls through to
     * the OpenableColumns.SIZE query, and -1 is returned when both give nothing.
     */
    private fun getImageSize(context: Context, uri: Uri): Long {
        try {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd ->
                if (afd.length > 0) {
                    return afd.length
                }
            }
        } catch (e: Exception) {
            AppLogger.warn(TAG, "queryImageSize by descriptor failed: ${e.message}")
        }

        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        return cursor.getLong(sizeIndex)
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.warn(TAG, "queryImageSize by cursor failed: ${e.message}")
        }
        return -1L
    }

    private fun copyToTempFile(context: Context, uri: Uri, suffix: String): File {
        // The suffix is kept so guessMimeFromName can recover the type later.
        val output = File.createTempFile("upload_", suffix, context.cacheDir)
        // A null stream throws, and prepareUploadFile catches it; the empty temp file is left in
        // the cache dir.
        context.contentResolver.openInputStream(uri)?.use { input ->
            output.outputStream().use { fos ->
                input.copyTo(fos)
            }
        } ?: throw IOException("无法读取图片")
        return output
    }

    private fun convertToJpeg(context: Context, uri: Uri): File? {
        val source = decodeBitmap(context, uri) ?: return null
        // JPEG stores no alpha, so transparent areas are painted onto white first.
        val compressible = if (source.hasAlpha()) flattenOnWhite(source) else source
        return try {
            val output = File.createTempFile("upload_", JPG_EXTENSION, context.cacheDir)
            output.outputStream().use { fos ->
                compressible.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos)
            }
            output
        } catch (e: Exception) {
            AppLogger.error(TAG, "convertToJpeg failed: ${e.message}")
            null
        } finally {
            // Both bitmaps are freed on success and on failure. The flattened copy is freed
            // separately only when it is a different object from the source.
            if (compressible !== source) {
                compressible.recycle()
            }
            source.recycle()
        }
    }

    private fun decodeBitmap(context: Context, uri: Uri): Bitmap? {
        // The first pass reads only the dimensions. It consumes its stream, so the real decode
        // opens a second one.
        val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, boundsOptions)
        }
        // Data that is not a decodable image leaves non-positive bounds, and the method returns
        // null.
        if (boundsOptions.outWidth <= 0 || boundsOptions.outHeight <= 0) {
            return null
        }

        val decodeOptions = BitmapFactory.Options().apply {
            inSampleSize = calculateSampleSize(boundsOptions.outWidth, boundsOptions.outHeight)
        }
        return context.contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, decodeOptions)
        }
    }

    // Doubles the sample size until the halved longer side drops below MAX_SAMPLE_DIMENSION.
    private fun calculateSampleSize(width: Int, height: Int): Int {
        // For example, a 10000 px long side halves to 5000, which is at least 4096, so the sample
        // becomes 2; 2500 stops the loop, giving 2. A side of 8192 gives 2, while 8191 gives 1.
        var sampleSize = 1
        val maxDimension = maxOf(width, height)
        var sideLength = maxDimension / 2
        while (sideLength >= MAX_SAMPLE_DIMENSION) {
            sampleSize *= 2
            sideLength /= 2
        }
        return sampleSize
    }

    private fun flattenOnWhite(bitmap: Bitmap): Bitmap {
        // The new ARGB_8888 bitmap has the same size; it is filled white and the source is drawn
        // at the origin.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return output
    }

    /**
     * Only the .png suffix is checked, which matches the two suffixes this object creates.
     */
    fun guessMimeFromName(file: File): String {
        val name = file.name.lowercase()
        return when {
            name.endsWith(PNG_EXTENSION) -> MIME_PNG
            else -> MIME_JPEG
        }
    }

    // Detects the image type from the magic bytes of the file header.
    private fun sniffImageMime(context: Context, uri: Uri): String? {
        // Twelve bytes are enough to reach the ftyp brand at offsets 8 to 11.
        val header = ByteArray(SNIFF_HEADER_SIZE)
        return try {
            val length = context.contentResolver.openInputStream(uri)?.use { stream ->
                var total = 0
                // read may return fewer bytes than requested, so the loop continues until the
                // buffer is full or the stream ends.
                while (total < header.size) {
                    val read = stream.read(header, total, header.size - total)
                    if (read <= 0) break
                    total += read
                }
                total
            } ?: return null
            when {
                // Bytes after the read length stay zero in the buffer.
                length < 2 -> null
                matchesMagic(header, 0, 0xFF, 0xD8, 0xFF) -> MIME_JPEG
                matchesMagic(header, 0, 0x89, 0x50, 0x4E, 0x47) -> MIME_PNG
                matchesMagic(header, 0, 0x47, 0x49, 0x46, 0x38) -> MIME_GIF
                matchesMagic(header, 0, 0x42, 0x4D) -> MIME_BMP
                // A RIFF container counts as WebP only if the form type at offset 8 matches as
                // well.
                matchesMagic(header, 0, 0x52, 0x49, 0x46, 0x46) &&
                    matchesMagic(header, 8, 0x57, 0x45, 0x42, 0x50) -> MIME_WEBP
                // In HEIF-family files the ftyp box type starts at offset 4.
                matchesMagic(header, 4, 0x66, 0x74, 0x79, 0x70) -> detectHeifMime(header)
                else -> null
            }
        } catch (e: Exception) {
            AppLogger.warn(TAG, "sniffImageMime failed: ${e.message}")
            null
        }
    }

    /**
     * A pattern that would run past the array fails. Each Int is compared with toByte(), so 0xFF
     * matches the signed byte -1.
     */
    private fun matchesMagic(data: ByteArray, offset: Int, vararg expected: Int): Boolean {
        if (offset + expected.size > data.size) return false
        expected.indices.forEach { index ->
            if (data[offset + index] != expected[index].toByte()) return false
        }
        return true
    }

    private fun detectHeifMime(header: ByteArray): String {
        // Only the major brand at bytes 8 to 11 is read. Any brand other than the two AVIF ones is
        // reported as HEIC.
        val brand = String(header, 8, header.size - 8, Charsets.US_ASCII)
            .trim()
            .lowercase()
        return when {
            brand == "avif" || brand == "avis" -> MIME_AVIF
            else -> MIME_HEIC
        }
    }

    /**
     * The host is worked out outside the lock. The check and rebuild happen inside it, so
     * concurrent uploads to the same host share one manager. Switching hosts replaces that single
     * cached instance.
     */
    private fun getUploadManager(uploadUrl: String?): UploadManager {
        val targetHost = extractHost(uploadUrl)
        synchronized(this) {
            val current = uploadManager
            if (current != null && cachedZoneHost == targetHost) {
                return current
            }

            val useHttps = !uploadUrl.orEmpty().startsWith("http://")
            val config = Configuration.Builder()
                .zone(FixedZone(arrayOf(targetHost)))
                .useHttps(useHttps)
                .connectTimeout(10)
                .writeTimeout(30)
                .responseTimeout(30)
                .buildV2()

            return UploadManager(config).also {
                uploadManager = it
                cachedZoneHost = targetHost
            }
        }
    }

    /**
     * Only lowercase scheme prefixes are stripped, and everything from the first slash is cut. For
     * a value such as "host:8080/put", the result keeps "host:8080".
     */
    private fun extractHost(uploadUrl: String?): String {
        val raw = uploadUrl.orEmpty().trim()
        if (raw.isEmpty()) return DEFAULT_UPLOAD_HOST
        return raw.removePrefix("https://")
            .removePrefix("http://")
            .substringBefore('/')
    }
}
