/*
 * Glide bitmap transformation that shrinks an image so its longer side is maxSize pixels, blurs
 * that small copy, and stretches the result to the output size Glide asks for. transform drives
 * the steps; blurBitmap tries RenderScript's intrinsic blur first and falls back to the three-pass
 * box blur in fastBlur when RenderScript throws. equals, hashCode and updateDiskCacheKey all
 * depend on maxSize and blurRadius, so Glide's caches treat instances with the same two values as
 * one transformation.
 */
package com.garnolio.fj.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.garnolio.fj.App

import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * 统一的模糊效果（Glide）
 * 使用封装后的 [UniformBlurTransformation] 在 Glide 中调用。
 */
class UniformBlurTransformation(val maxSize: Int = 96, val blurRadius: Float = 25f) : BitmapTransformation() {
	companion object {
		/**
		 * Encodes the cache-key strings, so changing it changes every disk cache key.
		 */
		val CHARSET: Charset = Charsets.UTF_8
	}

	/**
	 * Glide compares transformations with equals and hashCode for its memory cache, so both must
	 * cover the same fields that updateDiskCacheKey hashes.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is UniformBlurTransformation) return false
		return maxSize == other.maxSize && blurRadius == other.blurRadius
	}

	override fun hashCode(): Int = 31 * maxSize + blurRadius.hashCode()

	override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
		// A recycled input cannot be drawn, and a non-positive radius means no blur, so the input
		// is returned untouched.
		if (toTransform.isRecycled || blurRadius <= 0f) return toTransform

		val srcWidth = toTransform.width
		val srcHeight = toTransform.height
		// Scales the longer side to maxSize: 400x200 with maxSize 96 gives scale 0.24 and a 96x48
		// bitmap, while a 48x48 source gives scale 2 and is enlarged to 96x96.
		val scale = (if (srcWidth >= srcHeight) maxSize.toFloat() / srcWidth else maxSize.toFloat() / srcHeight)
		val scaledWidth = (srcWidth * scale).toInt().coerceAtLeast(1)
		val scaledHeight = (srcHeight * scale).toInt().coerceAtLeast(1)

		// Blurring the small bitmap keeps the cost low, and each blurred pixel covers a larger
		// area once the result is scaled back up.
		val resizedBitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(resizedBitmap)
		canvas.drawBitmap(
			toTransform,
			null,
			Rect(0, 0, scaledWidth, scaledHeight),
			Paint(Paint.FILTER_BITMAP_FLAG)
		)

		val blurred = blurBitmap(resizedBitmap, blurRadius) ?: resizedBitmap

		// The blurred bitmap is drawn over the whole out rect, ignoring aspect ratio, so a 96x48
		// result requested at 300x300 is stretched; when the sizes already match, it is returned
		// as is.
		return if (outWidth > 0 && outHeight > 0 && (outWidth != scaledWidth || outHeight != scaledHeight)) {
			val outputBitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
			val outputCanvas = Canvas(outputBitmap)
			outputCanvas.drawBitmap(
				blurred,
				null,
				Rect(0, 0, outWidth, outHeight),
				Paint(Paint.FILTER_BITMAP_FLAG)
			)
			// The intermediate bitmaps are recycled only after they have been drawn into
			// outputBitmap, and blurred is recycled separately only when it is a distinct bitmap.
			if (blurred !== resizedBitmap) {
				blurred.recycle()
			}
			resizedBitmap.recycle()
			outputBitmap
		} else {
			// resizedBitmap is freed only when blurring produced a new bitmap, since otherwise it
			// is the returned result.
			if (blurred !== resizedBitmap) {
				resizedBitmap.recycle()
			}
			blurred
		}
	}

	/**
	 * Hashes a fixed class name plus both parameters, so blurs made with different settings are
	 * stored under different disk keys.
	 */
	override fun updateDiskCacheKey(messageDigest: MessageDigest) {
		val charset = CHARSET
		messageDigest.update("com.garnolio.fj.common.utils.UniformBlurTransformation".toByteArray(charset))
		messageDigest.update(maxSize.toString().toByteArray(charset))
		messageDigest.update(blurRadius.toString().toByteArray(charset))
	}

	fun blurBitmap(bitmap: Bitmap, radius: Float): Bitmap? {
		blurWithRenderScript(bitmap, radius)?.let { return it }
		// Reached only when RenderScript threw; the float radius is truncated and clamped, so 7.9f
		// becomes 7 and 0.5f becomes 1.
		val radiusInt = radius.toInt().coerceIn(1, 25)
		return fastBlur(bitmap, radiusInt)
	}

	fun blurWithRenderScript(bitmap: Bitmap, radius: Float): Bitmap? {
		return try {
			val renderScript = RenderScript.create(App.instance.applicationContext)
			val inputAllocation = Allocation.createFromBitmap(renderScript, bitmap)
			val outputAllocation = Allocation.createTyped(renderScript, inputAllocation.type)
			// U8_4 matches the four-byte ARGB_8888 pixels built in transform, and the intrinsic
			// accepts radii up to 25. Any exception in this block makes the method return null,
			// which makes blurBitmap fall back.
			val scriptBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
			scriptBlur.setRadius(radius.coerceIn(0f, 25f))
			scriptBlur.setInput(inputAllocation)
			scriptBlur.forEach(outputAllocation)

			// The output allocation is copied into a new bitmap, so the input bitmap keeps its
			// pixels.
			val blurred = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
			outputAllocation.copyTo(blurred)

			inputAllocation.destroy()
			outputAllocation.destroy()
			scriptBlur.destroy()
			renderScript.destroy()
			blurred
		} catch (e: Exception) {
			null
		}
	}

	/** 三轮水平 + 垂直盒式模糊，RenderScript 不可用时的后备方案 */
	fun fastBlur(bitmap: Bitmap, radius: Int): Bitmap {
		// Each of three rounds blurs rows from pix into vert, then blurs columns from vert back
		// into pix; repeating a box blur three times gives a result close to a Gaussian.
		val w = bitmap.width
		val h = bitmap.height
		val r = radius.coerceIn(1, 25)
		val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
		val pix = IntArray(w * h)
		val vert = IntArray(w * h)
		bitmap.getPixels(pix, 0, w, 0, 0, w, h)
		repeat(3) {
			for (y in 0 until h) {
				val offset = y * w
				var sumR = 0
				var sumG = 0
				var sumB = 0
				var sumA = 0
				// Sliding window: step x adds pixel x, drops pixel x-2r-1 and writes the average
				// for center x-r, so each output averages center-r through center+r in one pass
				// per row.
				for (x in -r until w + r) {
					if (x in 0 until w) {
						val p = pix[offset + x]
						sumR += (p shr 16) and 0xFF
						sumG += (p shr 8) and 0xFF
						sumB += p and 0xFF
						// ushr keeps alpha non-negative; a sum reaches at most 255*51, far inside
						// the Int range.
						sumA += (p ushr 24) and 0xFF
					}
					val left = x - 2 * r - 1
					if (left in 0 until w) {
						val p = pix[offset + left]
						sumR -= (p shr 16) and 0xFF
						sumG -= (p shr 8) and 0xFF
						sumB -= p and 0xFF
						sumA -= (p ushr 24) and 0xFF
					}
					val center = x - r
					if (center in 0 until w) {
						// The divisor stays 2r+1 even where the window runs past the edge and sums
						// fewer pixels: with r=2, the first pixel divides 3 real pixels by 5, so
						// edges fade toward dark and transparent.
						val count = r * 2 + 1
						vert[offset + center] = (
							(sumA / count shl 24) or
								(sumR / count shl 16) or
								(sumG / count shl 8) or
								(sumB / count)
						)
					}
				}
			}
			for (x in 0 until w) {
				var sumR = 0
				var sumG = 0
				var sumB = 0
				var sumA = 0
				// Uses the same window as the row pass, stepping by w down a column of vert and
				// writing back into pix for the next round.
				for (y in -r until h + r) {
					if (y in 0 until h) {
						val p = vert[x + y * w]
						sumR += (p shr 16) and 0xFF
						sumG += (p shr 8) and 0xFF
						sumB += p and 0xFF
						sumA += (p ushr 24) and 0xFF
					}
					val top = y - 2 * r - 1
					if (top in 0 until h) {
						val p = vert[x + top * w]
						sumR -= (p shr 16) and 0xFF
						sumG -= (p shr 8) and 0xFF
						sumB -= p and 0xFF
						sumA -= (p ushr 24) and 0xFF
					}
					val center = y - r
					if (center in 0 until h) {
						val count = r * 2 + 1
						pix[x + center * w] = (
							(sumA / count shl 24) or
								(sumR / count shl 16) or
								(sumG / count shl 8) or
								(sumB / count)
						)
					}
				}
			}
		}
		// pix is copied into the fresh output bitmap only after all three rounds have finished.
		output.setPixels(pix, 0, w, 0, 0, w, h)
		return output
	}
}
