/*
 * Wraps a Kotlin function as a LiveData observer whose equality and hash follow the wrapped
 * function, so two wrappers of one function count as the same observer.
 */
package com.garnolio.fj.ui.activity

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/** 函数观察者，通过 FunctionAdapter 接口将回调转发给函数。 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(t: T) = function.invoke(t)
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.functionDelegate
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
