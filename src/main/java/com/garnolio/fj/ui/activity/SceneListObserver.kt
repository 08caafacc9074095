/*
 * Wraps a function as an Observer that passes each value straight to it; two wrappers are equal
 * when they hold an equal function.
 */
package com.garnolio.fj.ui.activity

import androidx.lifecycle.Observer

class SceneListObserver(private val handler: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        handler(value)
    }

    // 以所包装的函数判断相等
    override fun equals(other: Any?): Boolean =
        other is SceneListObserver && handler == other.handler

    override fun hashCode(): Int = handler.hashCode()
}
