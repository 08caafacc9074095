/*
 * Paints a TextView's text with a left-to-right two-color LinearGradient set on its paint. The
 * gradient spans the text's measured width when it is applied, so a later text change keeps the
 * old span. The preset methods post the work to the view's queue first.
 */
package com.garnolio.fj.common.utils

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

/**
 * 文本渐变工具（线性渐变，从左到右）
 */
object TextGradientUtils {

    /**
     * 给 TextView 的文本设置线性渐变色（从左到右）。
     *
     * 说明：
     * - 渐变会按“该文本自身的测量宽度”拉伸，不会跟随容器宽度。
     * - View 尺寸可能在 Activity 初期为 0，需要在 post 后执行更稳。
     */
    fun applyGradient(view: TextView, startColor: String, endColor: String) {
        val paint = view.paint
        val text = view.text.toString()
        val width = paint.measureText(text)
        // Empty text measures 0, so no shader is set and any earlier shader stays.
        if (width <= 0f) return

        // Color.parseColor throws IllegalArgumentException for a malformed color string, and
        // nothing here catches it.
        val shader = LinearGradient(
            0f,
            0f,
            width,
            0f,
            intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)),
            null,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
        view.invalidate()
    }

    /**
     * 等 TextView 完成布局后再应用渐变（避免测量宽度为 0）。
     */
    fun applyGradientWhenLaidOut(tv: TextView, startColor: String, endColor: String) {
        tv.post { applyGradient(tv, startColor, endColor) }
    }

    fun applyPinkGradient(tv: TextView) {
        applyGradientWhenLaidOut(tv, "#FFB7E4", "#FFF8FC")
    }

    fun applyWhiteGradient(tv: TextView) {
        applyGradientWhenLaidOut(tv, "#ffffff", "#FF47D1")
    }

    fun applyPurpleGradient(tv: TextView) {
        applyGradientWhenLaidOut(tv, "#CFA7FF", "#FF47D1")
    }
}
