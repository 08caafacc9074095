/*
 * Blurs whatever the window draws under this layout and uses the result as the layout's
 * background. On attach, blurBackground is posted. It keeps reposting itself until the view has a
 * size, clips the view's window rectangle to the decor view and hides the view. A second posted
 * step then snapshots the whole decor, crops and shrinks it by 4, and blurs it through blurBitmap.
 * On success the blurred bitmap becomes the background and blurApplied is set. After a failure
 * resetAlpha makes the view visible again.
 */
package com.garnolio.fj.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 蒙版布局，使用 RenderScript 对背景进行高斯模糊。
 */
class BlurOverlayLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Set once a blurred background is installed, so attaching to a window again keeps the
     * existing background instead of blurring anew.
     */
    @JvmField
    var blurApplied = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!blurApplied) {
            post { blurBackground() }
        }
    }

    @SuppressLint("NewApi")
    fun blurBackground() {
        // Before the first layout the size is zero, so the method reposts itself; it keeps
        // retrying for as long as the size stays zero.
        if (width <= 0 || height <= 0) {
            post { blurBackground() }
            return
        }
        // The blur works only when the context is an Activity that has a window and a laid-out
        // decor view; otherwise the method returns and the view is left unchanged.
        val activity = context as? Activity ?: return
        val window = activity.window ?: return
        val decor = window.decorView ?: return
        if (decor.width <= 0 || decor.height <= 0) return

        try {
            val location = IntArray(2)
            getLocationInWindow(location)
            // Clips the rectangle to the decor bounds. For example, x -20 with width 100 on a
            // decor 1080 wide gives left 0, right 80 and cropW 80.
            val left = location[0].coerceAtLeast(0)
            val top = location[1].coerceAtLeast(0)
            val right = (location[0] + width).coerceAtMost(decor.width)
            val bottom = (location[1] + height).coerceAtMost(decor.height)
            val cropW = right - left
            val cropH = bottom - top
            if (cropW <= 0 || cropH <= 0) return

            // Hiding the view keeps its own content out of the decor snapshot. Each path through
            // the posted block sets alpha back to 1 or fades it in.
            alpha = 0f

            post {
                try {
                    val scale = 4
                    // This is integer division, so a crop narrower or shorter than 4 pixels gives
                    // a zero size. createScaledBitmap then throws, and the catch below shows the
                    // view again.
                    val scaledW = cropW / scale
                    val scaledH = cropH / scale
                    val fullBitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
                        ?: run {
                            resetAlpha()
                            return@post
                        }
                    val canvas = Canvas(fullBitmap)
                    decor.draw(canvas)
                    // The crop throws if the decor size has changed since the rectangle was
                    // computed. In that case the full snapshot is freed and the view is shown
                    // again.
                    val bitmap = try {
                        Bitmap.createBitmap(fullBitmap, left, top, cropW, cropH)
                    } catch (e: IllegalArgumentException) {
                        fullBitmap.recycle()
                        resetAlpha()
                        return@post
                    }
                    fullBitmap.recycle()
                    // Blurring a quarter-size copy is cheaper, and stretching it back over the
                    // view widens the visible blur.
                    val small = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true)
                    bitmap.recycle()
                    val blurred = blurBitmap(small)
                    small.recycle()
                    if (blurred != null) {
                        background = BitmapDrawable(resources, blurred)
                        blurApplied = true
                    }
                    // The fade-in runs even when blurBitmap returned null, so the view reappears
                    // with its old background.
                    animate().alpha(1f).setDuration(150).start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    resetAlpha()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resetAlpha()
        }
    }

    fun resetAlpha() {
        alpha = 1f
    }

    @SuppressLint("NewApi")
    fun blurBitmap(input: Bitmap): Bitmap? {
        return try {
            // Each call builds and tears down its own RenderScript context. Radius 25 is the
            // largest value ScriptIntrinsicBlur accepts. Any exception yields null.
            val rs = RenderScript.create(context)
            val alloc = Allocation.createFromBitmap(rs, input)
            val out = Allocation.createTyped(rs, alloc.type)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setRadius(25f)
            script.setInput(alloc)
            script.forEach(out)
            val result = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)
            out.copyTo(result)
            alloc.destroy()
            out.destroy()
            script.destroy()
            rs.destroy()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
