package com.garnolio.fj.ui.activity.chat

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to a LiveData Observer; every value, null included, is passed through unchanged.
 */
class ChatObserver(private val function: (Any?)->Unit):Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
