/*
 * Renders text as a QR code bitmap with ZXing. The encoded bit matrix is copied into a
 * black-and-white pixel array, and that array fills an RGB_565 bitmap. The square overload passes
 * one size for both sides.
 */
package com.garnolio.fj.common.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeUtils {
    fun generateQrBitmap(content: String, width: Int, height: Int): Bitmap? {
        // Empty content or a non-positive side returns null before any encoding.
        if (content.isEmpty() || width <= 0 || height <= 0) return null
        val hints: MutableMap<EncodeHintType, Any> = HashMap()
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        hints[EncodeHintType.MARGIN] = 1
        return try {
            val writer = QRCodeWriter()
            val matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            val pixels = IntArray(width * height)
            var y = 0
            while (y < height) {
                var x = 0
                while (x < width) {
                    // matrix[x, y] is indexed column first, while pixels is row-major, so (x=3,
                    // y=2) at width 10 lands at 2 * 10 + 3 = 23.
                    pixels[y * width + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
                    x++
                }
                y++
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun generateQrBitmap(content: String, size: Int): Bitmap? {
        return generateQrBitmap(content, size, size)
    }
}
