/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it builds a CrashInfo, saves
 * it through CrashLogUtils and, unless the cause chain holds an OutOfMemoryError or
 * StackOverflowError, notifies an optional listener and calls the upload callback under a 2-second
 * limit, deleting the saved file if the upload succeeds. It then passes the exception to the
 * handler that was installed before it and kills the process. init must run first, because it
 * captures the application context and the earlier handler. uploadPendingCrashes later replays
 * saved logs on a daemon thread, reusing the same callback.
 */
package com.garnolio.fj.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.consent.DeviceIdManager
import com.garnolio.fj.App
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess
import kotlinx.coroutines.withTimeout

/**
 * 全局崩溃捕获处理器
 * 单例模式，捕获未处理异常，收集信息，保存日志，上报错误
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * Handler that was active before init replaced it; terminateProcess forwards the crash to it
     * so the platform's own handling still runs.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Receives the JSON report and a version string and returns true when the report was accepted;
     * while this is null, every upload path returns without sending.
     */
    private var uploadCallback: (suspend (String, String) -> Boolean)? = null
    private var crashListener: ((CrashInfo) -> Unit)? = null
    /**
     * Null until init; collectAppInfo then falls back to "unknown" fields and saveCrash receives
     * null.
     */
    private var appContext: Context? = null

    companion object {
        private const val MAX_CAUSE_DEPTH = 8
        private const val MAX_STACK_LINES = 60
        private const val REPORT_TIMEOUT_MS = 2000L
        private const val PENDING_TIMEOUT_MS = 10000L

        /**
         * Double-checked locking: the volatile read skips the lock once created, and the second
         * null check inside the lock stops two threads from both constructing.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: CrashHandler? = null

        fun getInstance(): CrashHandler {
            return instance ?: synchronized(this) {
                instance ?: CrashHandler().also { instance = it }
            }
        }

        /**
         * 逐条上报待处理崩溃日志，成功后删除文件
         */
        private fun reportPendingCrashes(
            files: List<File>,
            callback: suspend (String, String) -> Boolean
        ) {
            for (file in files) {
                // A log that reads as null can never be sent, so it is deleted rather than retried
                // on every run.
                val json = CrashLogUtils.readCrashLog(file)
                if (json == null) {
                    CrashLogUtils.deleteFile(file)
                    continue
                }
                val version = CrashLogUtils.parseVersionFromFileName(file.name)
                // Blocks this background thread for at most 10 seconds per file; a timeout is an
                // Exception, so it yields false and the file stays for the next call.
                val success = try {
                    kotlinx.coroutines.runBlocking {
                        withTimeout(PENDING_TIMEOUT_MS) {
                            callback(json, version)
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.d("CrashHandler", "Failed to report pending crash: ${e.message}")
                    false
                }
                if (success) CrashLogUtils.deleteFile(file)
            }
        }
    }

    /**
     * 初始化崩溃处理器
     * @param context 任意上下文，内部获取 ApplicationContext
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        // Must be read before the next line replaces it, or the chain to the earlier handler is
        // lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 设置远程上报回调，超时/失败/异常时降级仅本地保存
     */
    fun setUploadCallback(callback: (suspend (String, String) -> Boolean)?) {
        uploadCallback = callback
    }

    /**
     * 获取远程上报回调
     * @return 当前上报回调
     */
    fun getUploadCallback(): (suspend (String, String) -> Boolean)? {
        return uploadCallback
    }

    /**
     * 设置崩溃回调，用于通知监听者处理额外逻辑
     * @param callback 接收 CrashInfo 的回调
     */
    fun setCrashListener(callback: ((CrashInfo) -> Unit)?) {
        crashListener = callback
    }

    /**
     * 获取崩溃回调
     * @return 当前崩溃回调
     */
    fun getCrashListener(): ((CrashInfo) -> Unit)? {
        return crashListener
    }

    /**
     * 核心回调，捕获未处理异常主流程
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // Saving happens before the listener and upload, so the log survives even if either of
        // them throws or blocks.
        try {
            val crashInfo = buildCrashReport(thread, ex)
            val savedFile = CrashLogUtils.saveCrash(appContext, crashInfo)
            // For memory or stack exhaustion only the local save runs; the listener and the
            // blocking upload are skipped.
            if (!isOutOfMemoryOrStackOverflow(ex)) {
                notifyListener(crashInfo)
                if (uploadCrash(crashInfo)) CrashLogUtils.deleteFile(savedFile)
            }
        } catch (e: Throwable) {
        } finally {
            // In finally, so the process ends even when building, saving or uploading throws.
            terminateProcess(thread, ex)
        }
    }

    /**
     * 构建崩溃报告，包含设备信息、应用信息、堆栈信息
     * @param thread 崩溃的线程
     * @param ex 异常信息
     * @return 构建好的崩溃报告
     */
    internal fun buildCrashReport(thread: Thread, ex: Throwable): CrashInfo {
        // A new formatter is built on each call instead of being shared in a field.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        val timestamp = formatter.format(Date())

        return CrashInfo(
            timestamp = timestamp,
            deviceInfo = collectDeviceInfo(),
            appInfo = collectAppInfo(),
            exceptionName = ex::class.java.name,
            exceptionMessage = ex.message ?: "",
            stackTrace = getStackTraceString(ex),
            threadName = thread.name
        )
    }

    /**
     * 收集设备硬件与系统信息
     * @return 包含 brand, model, device, sdkVersion, releaseVersion, oaid 的 Map
     */
    private fun collectDeviceInfo(): Map<String, String> {
        return mapOf(
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "device" to Build.DEVICE,
            "sdkVersion" to Build.VERSION.SDK_INT.toString(),
            "releaseVersion" to Build.VERSION.RELEASE,
            "oaid" to (DeviceIdManager.getOaid() ?: "")
        )
    }

    /**
     * 收集应用信息，失败时返回错误提示
     * @return 包含 versionName, versionCode, packageName, userId 的 Map 或错误信息
     */
    @SuppressLint("PackageManagerGetInstalls")
    private fun collectAppInfo(): Map<String, String> {
        try {
            val pm = appContext?.packageManager
            // With no context, pm is null and packageInfo stays null, so the map reports "unknown"
            // rather than throwing.
            val packageInfo = pm?.getPackageInfo(appContext?.packageName ?: "", 0)

            return mapOf(
                "versionName" to (packageInfo?.versionName ?: "unknown"),
                "versionCode" to formatVersionCode(packageInfo),
                "packageName" to (appContext?.packageName ?: "unknown"),
                "userId" to App.userInfo.id.ifEmpty { "unknown" }
            )
        } catch (e: Exception) {
            // Any failure, including reading App.userInfo, collapses the whole map to this single
            // "error" entry.
            return mapOf("error" to "Failed to get app info: ${e.message}")
        }
    }

    /**
     * 格式化版本号
     * @param info 包信息
     * @return 版本号字符串，null 时返回 "unknown"
     */
    internal fun formatVersionCode(info: PackageInfo?): String {
        return info?.longVersionCode?.toString() ?: "unknown"
    }

    /**
     * 安全获取堆栈信息，异常时降级为简单描述
     * @param ex 异常对象
     * @return 堆栈字符串
     */
    private fun getStackTraceString(ex: Throwable): String {
        return try {
            val sw = StringWriter(4096)
            PrintWriter(sw).use {
                ex.printStackTrace(it)
            }
            // Caps the text at MAX_STACK_LINES (60) lines, counting lines of nested causes as
            // well.
            truncateStackTrace(sw.toString(), MAX_STACK_LINES)
        } catch (e: Throwable) {
            "${ex::class.java.name}: ${ex.message}"
        }
    }

    /**
     * 堆栈截断，保留前 N 行并附加截断标记
     * @param stackTrace 完整堆栈字符串
     * @param maxLines 最大行数
     * @return 截断后的堆栈字符串
     */
    internal fun truncateStackTrace(stackTrace: String, maxLines: Int): String {
        if (stackTrace.isEmpty()) return stackTrace
        var lineCount = 0
        var end = 0
        while (end < stackTrace.length) {
            // end is the index of the next newline, or -1 when the last line has none; each pass
            // counts one line.
            end = stackTrace.indexOf('\n', end)
            lineCount++
            if (lineCount >= maxLines) {
                // Example with maxLines = 2: "a\nb\nc" becomes "a\nb\n... (2 lines truncated)".
                // The marker is added only when text remains after the count reaches maxLines.
                if (end < 0 || end + 1 >= stackTrace.length) return stackTrace
                // Example with maxLines = 2: "a\nb\n" reaches count 2 at the final newline, so end
                // + 1 equals the length and the check above returns the input unchanged.
                return "${stackTrace.substring(0, if (end >= 0) end + 1 else stackTrace.length)}... ($maxLines lines truncated)"
            }
            // A final line with no newline ends the scan; fewer than maxLines lines fall through
            // to return the input.
            if (end < 0) break
            end++
        }
        return stackTrace
    }

    /**
     * 调用监听者，异常时静默吞掉
     * @param crashInfo 崩溃信息
     */
    private fun notifyListener(crashInfo: CrashInfo) {
        try {
            crashListener?.invoke(crashInfo)
        } catch (e: Throwable) {
            // 吞掉监听器异常
        }
    }

    /**
     * 远程上报崩溃，带超时保护
     * @param crashInfo 崩溃信息
     * @return 是否上报成功
     */
    private fun uploadCrash(crashInfo: CrashInfo): Boolean {
        // Without a callback the crash is reported as not uploaded, so the saved file is kept.
        val callback = uploadCallback ?: return false
        return try {
            val logJson = crashInfo.toJson()
            // Holds "unknown" when collectAppInfo returned its error map.
            val version = crashInfo.appInfo["versionCode"] ?: "unknown"
            kotlinx.coroutines.runBlocking {
                withTimeout(REPORT_TIMEOUT_MS) {
                    callback(logJson, version)
                }
            }
        } catch (e: Exception) {
            // Only Exceptions become false; an Error thrown here reaches the catch in
            // uncaughtException.
            false
        }
    }

    /**
     * 终止进程，确保系统能正确处理进程结束
     * @param thread 崩溃的线程
     * @param ex 异常信息
     */
    private fun terminateProcess(thread: Thread, ex: Throwable) {
        try {
            // The earlier handler may end the process itself; if it returns or throws, the process
            // is killed explicitly below.
            defaultHandler?.uncaughtException(thread, ex)
        } catch (e: Throwable) {
            // 吞掉默认处理器异常
        }
        android.os.Process.killProcess(android.os.Process.myPid())
        // Fallback exit with status 10 in case killProcess returns.
        exitProcess(10)
    }

    /**
     * 遍历异常链 + 特判错误类型判断 OOM / StackOverflow
     * @param ex 异常对象
     * @return 是否为 OOM 或 StackOverflow
     */
    internal fun isOutOfMemoryOrStackOverflow(ex: Throwable?): Boolean {
        var throwable = ex
        var depth = 0
        // Walks at most 8 links of the cause chain, so a cyclic chain still terminates; an error
        // deeper than that is not detected.
        while (throwable != null && depth < MAX_CAUSE_DEPTH) {
            if (throwable is OutOfMemoryError || throwable is StackOverflowError) return true
            throwable = throwable.cause
            depth++
        }
        return false
    }

    /**
     * 启动后台任务，读取并上报待上传的崩溃日志
     * 逐条上报成功后删除，失败保留等待下次
     */
    fun uploadPendingCrashes() {
        val callback = uploadCallback ?: return
        val context = appContext ?: return
        // Files are listed on the calling thread; only the reporting moves to the background
        // thread.
        val crashFiles = CrashLogUtils.listCrashLogs(context)
        if (crashFiles.isEmpty()) return

        val thread = Thread {
            reportPendingCrashes(crashFiles, callback)
        }
        thread.name = "CrashPendingReport"
        // A daemon thread does not keep the process alive, so any reports still pending when the
        // process ends stay on disk.
        thread.isDaemon = true
        thread.start()
    }
}
