/*
 * Wraps a lambda as a LiveData Observer, with equality and hash based on the lambda, so two
 * wrappers around the same function instance compare equal.
 */
package com.garnolio.fj.ui.activity

import androidx.lifecycle.Observer

/** LiveData 观察者代理，将回调转发给 Lambda。 */
class MainObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean =
        other is MainObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
