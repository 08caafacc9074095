package com.garnolio.fj.ui.activity.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Exposes the wrapped lambda through FunctionAdapter, so identity follows the lambda and not the
 * wrapper instance.
 */
class ChatObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * The hash comes from the same delegate that equals compares, so two wrappers of one lambda
     * match as keys.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
