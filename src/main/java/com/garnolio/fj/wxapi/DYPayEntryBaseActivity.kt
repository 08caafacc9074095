/*
 * Receives the Douyin payment return intent, reduces it to one integer code (0 success, -2 cancel,
 * -1 anything else), publishes that code through DouyinPayResultHolder.result, and closes. Both
 * onCreate and onNewIntent send their intent to handleIntent. Intent extras are read first and URI
 * query parameters second, so a usable URI value overrides whatever the extras gave.
 */
package com.garnolio.fj.wxapi

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.garnolio.fj.common.utils.AppLogger

/**
 * 抖音支付结果接收
 */
abstract class DYPayEntryBaseActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "DYPayEntry"
    }

    /**
     * Example: extras pay_result=0 plus a URI with result=cancel gives -2, because the URI branch
     * runs last; an intent with neither extras nor data keeps the default -1.
     */
    private fun handleIntent(intent: Intent?) {
        val extras = intent?.extras
        val uri = intent?.data
        var resultCode = -1
        try {
            if (extras != null) {
                // Int.MIN_VALUE marks an absent key, so a real pay_result of 0 is still taken as
                // success.
                val payResult = extras.getInt("pay_result", Int.MIN_VALUE)
                val errCode = extras.getInt("errCode", Int.MIN_VALUE)
                resultCode = when {
                    payResult != Int.MIN_VALUE -> payResult
                    errCode != Int.MIN_VALUE -> errCode
                    else -> extras.getString("result")?.let { parseResultCode(it) } ?: resultCode
                }
            }
            if (uri != null) {
                val result = uri.getQueryParameter("result")
                val errCode = uri.getQueryParameter("errCode")
                val status = uri.getQueryParameter("status")
                resultCode = when {
                    // A non-numeric errCode such as "abc" keeps the code already reached, which
                    // may come from the extras.
                    !errCode.isNullOrBlank() -> errCode.toIntOrNull() ?: resultCode
                    !result.isNullOrBlank() -> parseResultCode(result)
                    !status.isNullOrBlank() -> parseResultCode(status)
                    else -> resultCode
                }
            }
        } catch (e: Exception) {
            // After an exception the code reached so far is still posted and the page still
            // closes.
            AppLogger.logger.error(TAG, "handleIntent 异常: ${e.message}", e)
        }
        AppLogger.logger.info(TAG, "handleIntent: errCode=$resultCode, uri=${uri}")
        DouyinPayResultHolder.result.postValue(resultCode)
        finish()
    }

    private fun parseResultCode(result: String): Int {
        return when {
            // Matching ignores case, so "Success" gives 0; numeric strings other than "0", such as
            // "-2", fall through to -1.
            result.equals("success", ignoreCase = true) || result.equals("SUCCESS", ignoreCase = true) || "0" == result -> 0
            result.equals("cancel", ignoreCase = true) || result.equals("CANCEL", ignoreCase = true) || result.equals("user_cancel", ignoreCase = true) -> -2
            else -> -1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newer intent and not the one that
        // created the activity.
        setIntent(intent)
        handleIntent(intent)
    }
}
