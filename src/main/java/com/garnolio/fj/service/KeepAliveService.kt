package com.garnolio.fj.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.garnolio.fj.common.utils.AppLogger

/**
 * 保活服务：应用回到前台（且已同意隐私政策）时由 App.startKeepAliveService 启动。
 *
 * A plain started service: it does no work of its own and asks the system to recreate it
 * (START_STICKY) if the process is killed, so the process keeps a running component. It is not a
 * foreground service, so it needs no notification or FOREGROUND_SERVICE permission, and it is
 * only started while the app is in the foreground.
 */
class KeepAliveService : Service() {

    override fun onCreate() {
        super.onCreate()
        AppLogger.i(TAG, "onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.i(TAG, "onStartCommand startId=$startId")
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        AppLogger.i(TAG, "onDestroy")
        super.onDestroy()
    }

    companion object {
        private const val TAG = "KeepAliveService"

        /**
         * 启动保活服务。A start the system refuses (e.g. from the background on Android 8+) is
         * logged and otherwise ignored.
         */
        @JvmStatic
        fun start(context: Context) {
            try {
                context.startService(Intent(context, KeepAliveService::class.java))
            } catch (e: Exception) {
                AppLogger.w(TAG, "start failed: ${e.message}")
            }
        }
    }
}
