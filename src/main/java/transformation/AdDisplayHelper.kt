/*
 * Glide transformation that redraws a bitmap through a clamped BitmapShader into a rounded
 * rectangle. The rectangle is inset by margin on every side, so the inset and the corners stay
 * transparent. The output keeps the source's size and ignores outWidth and outHeight.
 */
package transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 圆角图片变换（Glide）：图片按 [radius] 像素的圆角绘制，四周留出 [margin] 像素透明边距。
 * GlideUtils 的 loadRoundedResource / loadResourceWithCorners 使用。
 */
class AdDisplayHelper(val radius: Int, val margin: Int = 0) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // For a 100 by 80 bitmap with margin 4, the drawn rect runs from 4,4 to 96,76. A margin of
        // half the width or more leaves an empty rect and a fully transparent result.
        val rect = RectF(
            margin.toFloat(),
            margin.toFloat(),
            (width - margin).toFloat(),
            (height - margin).toFloat()
        )
        Canvas(result).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        return result
    }

    /**
     * Equality, hashCode and the disk key cover both fields, so Glide never mixes results from
     * different settings.
     */
    override fun equals(other: Any?): Boolean =
        other is AdDisplayHelper && other.radius == radius && other.margin == margin

    /**
     * Radius 8 and margin 2 add 8000 and 20 to the id's hash. Different pairs can still collide;
     * equals tells them apart.
     */
    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + margin * 10

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID(radius=$radius, margin=$margin)".toByteArray(Charsets.UTF_8))
    }

    companion object {
        private const val ID = "transformation.AdDisplayHelper"
    }
}
