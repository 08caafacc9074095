/*
 * Adapts a Kotlin function into a LiveData Observer that forwards each value to that function, so
 * two wrappers of one lambda compare as the same observer.
 */
package com.garnolio.fj.ui.activity.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ChatObserver(val observer: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        observer(value)
    }

    override fun getFunctionDelegate(): Function<*> = observer

    // two wrappers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.functionDelegate
        }
        return false
    }

    /**
     * The hash comes from the same function that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

}
