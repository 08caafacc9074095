package com.garnolio.fj.ui.activity.chat

import androidx.lifecycle.Observer

// 将函数包装为 Observer
class ThereChatRecordObserver(private val function: (Any?) -> Unit) :Observer<Any?> {
    /**
     * Adapts a lambda to an Observer; every value, including null, is passed through unchanged.
     */
    override fun onChanged(value: Any?) {
        function(value)
    }
}
