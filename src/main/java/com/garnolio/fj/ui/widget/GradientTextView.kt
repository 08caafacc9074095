/*
 * Draws the text with a horizontal linear gradient from startColor to endColor across the view's
 * width. The colors start from two color resources, and layout attributes can replace them during
 * init. onLayout rebuilds the shader on every pass so that it matches the current width. CLAMP
 * paints anything past the width in endColor.
 */
package com.garnolio.fj.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.garnolio.fj.R

/**
 * 支持设置文字渐变效果的TextView
 */
@SuppressLint("ResourceAsColor")
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** 渐变起始颜色 */
    @JvmField
    var startColor: Int = ContextCompat.getColor(context, R.color.color_3ef)

    /** 渐变结束颜色 */
    @JvmField
    var endColor: Int = ContextCompat.getColor(context, R.color.color_7d1)

    init {
        // 从布局文件中读取startColor和endColor属性
        context.obtainStyledAttributes(attrs, R.styleable.GradientTextView).apply {
            // If an attribute is absent from the layout, the resource color already stored in the
            // field is kept.
            startColor = getColor(R.styleable.GradientTextView_gtv_startColor, startColor)
            endColor = getColor(R.styleable.GradientTextView_gtv_endColor, endColor)
            recycle()
        }
    }

    /**
     * This runs on every layout pass, changed or not. Assigning startColor or endColor later only
     * takes effect at the next layout or an explicit applyGradient call.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 当布局变化时，重新设置渐变
        applyGradient()
    }

    /**
     * 应用渐变色
     */
    fun applyGradient() {
        // 创建一个线性渐变的Shader对象
        val gradient = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            startColor, endColor,
            Shader.TileMode.CLAMP
        )

        // 将渐变效果应用到文本颜色上
        this.paint.shader = gradient
    }
}
