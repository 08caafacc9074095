/*
 * Provides one shared main-looper Handler, created on first use under a lock. runOnMain calls the
 * action inline when already on the main thread, and otherwise posts it through that Handler. The
 * top-level functions and the MainThreadHandler object all read this same lazy instance.
 */
package com.garnolio.fj.common.utils

import android.os.Handler
import android.os.Looper

/** 主线程 Handler，惰性创建。 */
private val handlerLazy: Lazy<Handler> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
	Handler(Looper.getMainLooper())
}

/**
 * 在主线程执行任务；若已在主线程则立即执行，否则投递到主线程。
 */
fun runOnMain(action: () -> Unit) {
	if (isMainThread()) {
		action()
	} else {
		handler().post { action() }
	}
}

/**
 * 判定当前线程是否为主线程。
 */
fun isMainThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

/**
 * 获取惰性创建的主线程 Handler 实例。
 */
fun handler(): Handler = handlerLazy.value

/** 主线程 Handler 的对象形式，供 MainThreadHandler.handler / getHandler() / getMainHandler() 调用 */
object MainThreadHandler {
	val handler: Handler
		@JvmName("handlerValue") get() = handlerLazy.value

	fun getHandler(): Handler = handlerLazy.value

	fun getMainHandler(): Handler = handlerLazy.value
}
