/*
 * Wraps a one-argument function as a LiveData Observer whose equality and hash come from the
 * wrapped function.
 */
package com.garnolio.fj.ui.activity.role

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * 将函数包装为 Observer，按被包装的函数比较相等
 */
class RoleCenterObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(attachment: Any?) {
        function.invoke(attachment)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Two wrappers around the same function instance compare equal, so a new wrapper matches
        // one that is already registered.
        return this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
