/*
 * Helpers that resize or re-margin a view by editing its layout params and assigning them back,
 * toggle visibility, convert between dp and px using the system display density, and attach
 * throttled click listeners. Each throttled listener keeps its own last-click time in its closure,
 * so throttling is per view and per call.
 */
package ext

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

/**
 * Assumes the view already has layout params; assigning them back requests a new layout.
 */
fun View.setHeight(height: Int) {
    val layoutParams = this.layoutParams
    layoutParams.height = height
    this.layoutParams = layoutParams
}

// 节流点击：间隔内只响应一次，回调带被点击的 View
fun View.setThrottleClick(interval: Long = 500, block: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // The check is strictly greater, so with 500 ms a click exactly 500 ms later is ignored;
        // the first click always passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > interval) {
            lastClickTime = currentTime
            block(it)
        }
    }
}

fun View.setSize(width: Int, height: Int) {
    val layoutParams = this.layoutParams
    layoutParams.width = width
    layoutParams.height = height
    this.layoutParams = layoutParams
}

// 将dp转换为px
fun dpToPx(value: Float): Float {
    // Not truncated, so the 0.5 stays in the result: 10dp at density 2 gives 20.5.
    return (value * Resources.getSystem().displayMetrics.density + 0.5f)
}

/**
 * Defaults read the current margins, so only the named sides change; without MarginLayoutParams
 * nothing happens.
 */
fun View.setMargins(
    left: Int = if (this.layoutParams is ViewGroup.MarginLayoutParams) (this.layoutParams as ViewGroup.MarginLayoutParams).leftMargin else 0,
    top: Int = if (this.layoutParams is ViewGroup.MarginLayoutParams) (this.layoutParams as ViewGroup.MarginLayoutParams).topMargin else 0,
    right: Int = if (this.layoutParams is ViewGroup.MarginLayoutParams) (this.layoutParams as ViewGroup.MarginLayoutParams).rightMargin else 0,
    bottom: Int = if (this.layoutParams is ViewGroup.MarginLayoutParams) (this.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin else 0
) {
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
    if (layoutParams != null) {
        layoutParams.setMargins(left, top, right, bottom)
        this.layoutParams = layoutParams
    }
}

fun View.setWidth(width: Int) {
    val layoutParams = this.layoutParams
    layoutParams.width = width
    this.layoutParams = layoutParams
}

fun dpToPx(value: Int): Int {
    // Rounds half up: 3dp at density 1.5 gives 4.5 + 0.5, so 5.
    return (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

fun View.setInvisible(isInvisible: Boolean) {
    visibility = if (isInvisible) {
        View.INVISIBLE
    } else {
        View.VISIBLE
    }
}

// 将px转换为dp
fun pxToDp(value: Float): Float {
    val density = Resources.getSystem().displayMetrics.density
    // No rounding: 30px at density 2 gives 15.0.
    return value / density
}

// 节流点击：间隔内只响应一次
fun View.setThrottleClickAction(interval: Long = 500, onClick: () -> Unit) {
    var lastClickTime = 0L
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > interval) {
            lastClickTime = currentTime
            onClick.invoke()
        }
    }
}

fun pxToDp(value: Int): Int {
    val density = Resources.getSystem().displayMetrics.density
    // 25px at density 2 gives 12.5 + 0.5, so 13.
    return (value / density + 0.5f).toInt()
}

// 设置可见性的扩展函数
fun View.setVisible(isVisible: Boolean) {
    // GONE frees the view's space, unlike setInvisible.
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * 点击事件扩展，支持：
 * 1. 节流：指定时间内只执行一次
 * 2. 节流时可以执行额外的回调
 *
 * @param interval 节流时间间隔（毫秒）
 * @param onThrottle 在节流时触发的回调（可选）
 * @param onClick 实际执行的点击事件
 */
fun View.setThrottleClickCallback(
    interval: Long = 1000,
    onThrottle: ((isThrottled: Boolean, remaining: Long) -> Unit)? = null,
    onClick: () -> Unit
) {
    var lastClickTime = 0L

    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        val elapsed = currentTime - lastClickTime

        // Uses >=; throttled clicks keep the old timestamp, and remaining is interval minus
        // elapsed, so a click 300 ms later with 1000 reports 700.
        if (elapsed >= interval) {
            lastClickTime = currentTime
            onClick.invoke()
        } else {
            // 节流中，通知外部
            onThrottle?.invoke(true, interval - elapsed)
        }
    }
}
