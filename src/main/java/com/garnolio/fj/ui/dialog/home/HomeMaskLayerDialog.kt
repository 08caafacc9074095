/*
 * Shows a full-screen confirm dialog where the sure image calls sure and then closes, and the back
 * image only closes. Every dismissal ends with close. Once the dialog starts, it posts a job that
 * draws the host activity's current frame into a bitmap, shrinks it, blurs it with RenderScript
 * and sets it as the dialog's content background. A context that is not an activity, a missing
 * window, a zero size, running out of memory or a blur error each fall back to a translucent black
 * background.
 */
package com.garnolio.fj.ui.dialog.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.widget.ImageView
import com.garnolio.fj.R

class HomeMaskLayerDialog(var ctx: Context) : Dialog(ctx, R.style.FullScreenDialog) {

    interface TipListener {
        fun sure()
        fun close()
    }

    /**
     * The setter gets its own JVM name because it would otherwise clash with setTipListener.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    private var backView: ImageView? = null
    private var sureView: ImageView? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_mask_layer)
        backView = findViewById(R.id.back)
        sureView = findViewById(R.id.sure)
        bindClicks()
    }

    private fun bindClicks() {
        sureView?.setOnClickListener {
            tipListener?.sure()
            dismiss()
        }
        backView?.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    override fun onStart() {
        super.onStart()
        // 延迟执行模糊处理
        window?.decorView?.post { blurBackground() }
    }

    /**
     * 背景模糊：
     * - 通过 decorView.draw() 截取 Activity 当前帧
     * - 缩小后用 RenderScript 模糊
     * - 将结果设置为 Dialog contentView 的背景，失败时使用半透明黑色背景
     */
    private fun blurBackground() {
        val activity = ctx as? Activity ?: run {
            fallbackBackground()
            return
        }
        val decorView = activity.window?.decorView ?: run {
            fallbackBackground()
            return
        }

        val w = decorView.width
        val h = decorView.height
        // A decor view that has not been measured reports a size of zero, and createBitmap throws
        // on a zero size.
        if (w <= 0 || h <= 0) {
            fallbackBackground()
            return
        }

        // 1. 截取 Activity 当前帧
        val rawBitmap = createBitmapSafe(w, h) ?: run {
            fallbackBackground()
            return
        }
        // Drawing the activity's decor view onto the canvas renders the screen behind this dialog
        // into rawBitmap.
        decorView.draw(Canvas(rawBitmap))

        // 2. 缩小 4 倍后再模糊，节省内存
        val scale = 4
        // Integer division, so a 1080x2340 frame becomes 270x585.
        val smallBitmap = Bitmap.createScaledBitmap(
            rawBitmap, w / scale, h / scale, true
        )
        // The full-size capture is freed as soon as the small copy exists.
        rawBitmap.recycle()

        // 3. 用 RenderScript 模糊
        val blurredSmall = blurBitmap(smallBitmap)
        // blurBitmap builds a new bitmap, so the small input can be freed whether or not the blur
        // worked.
        smallBitmap.recycle()

        if (blurredSmall != null) {
            // 4. 将模糊后的 Bitmap 设置为 Dialog contentView 背景
            val contentView = findViewById<View>(android.R.id.content)
            // The background drawable stretches the small blurred bitmap over the whole content
            // view, which scales the blur back up to screen size.
            contentView?.background = BitmapDrawable(ctx.resources, blurredSmall)
        } else {
            fallbackBackground()
        }
    }

    /**
     * 创建 Bitmap，内存不足时降级为 RGB_565，仍失败则返回 null
     */
    private fun createBitmapSafe(w: Int, h: Int): Bitmap? {
        // OutOfMemoryError is an Error and not an Exception, so it needs its own catch here.
        return try {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            // 降级尝试 RGB_565（内存减半）
            try {
                Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            } catch (e2: OutOfMemoryError) {
                null
            }
        }
    }

    private fun fallbackBackground() {
        // 使用半透明黑色背景
        findViewById<View>(android.R.id.content)
            ?.setBackgroundColor(Color.argb(150, 0, 0, 0))
    }

    /**
     * 使用 RenderScript ScriptIntrinsicBlur 模糊处理
     */
    @SuppressLint("NewApi")
    private fun blurBitmap(input: Bitmap): Bitmap? {
        // Repeats the activity check from blurBackground, and null here makes the caller use the
        // fallback.
        val activity = ctx as? Activity ?: return null
        var rs: RenderScript? = null
        var inAlloc: Allocation? = null
        var outAlloc: Allocation? = null
        var blur: ScriptIntrinsicBlur? = null
        return try {
            rs = RenderScript.create(activity)
            inAlloc = Allocation.createFromBitmap(rs, input)
            // The output allocation takes the input's type, so its size and element match for the
            // blur and for the later copy.
            outAlloc = Allocation.createTyped(rs, inAlloc.type)

            blur = ScriptIntrinsicBlur
                .create(rs, Element.U8_4(rs))
            blur.setRadius(25f)          // 模糊半径最大 25
            blur.setInput(inAlloc)
            blur.forEach(outAlloc)

            // The result is a new bitmap the size of the input, which is why the caller may
            // recycle the input afterwards.
            val result = Bitmap.createBitmap(
                input.width, input.height, Bitmap.Config.ARGB_8888
            )
            outAlloc.copyTo(result)

            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Native resources are released on both success and failure, and the safe calls skip
            // any that were never created because an earlier step threw.
            inAlloc?.destroy()
            outAlloc?.destroy()
            blur?.destroy()
            rs?.destroy()  // 释放原生 RenderScript 上下文
        }
    }
}
