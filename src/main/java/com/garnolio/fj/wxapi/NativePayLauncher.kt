/*
 * Starts WeChat and Douyin payments from the payment string the backend returns. payWechat builds
 * a PayReq and stores the chosen app id in WechatPayResultHolder.payAppId, which
 * WXPayEntryBaseActivity reads to create its API with the same id; the outcome then arrives in
 * onResp. payDouyin hands the string to DyPay, and both its callback and handleDouyinPayResult
 * convert results to WeChat-style codes (0 success, -2 cancel, -1 failure) posted to
 * DouyinPayResultHolder.result. A true return only means the request was sent, not that payment
 * succeeded.
 */
package com.garnolio.fj.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.garnolio.fj.common.utils.AppLogger
import com.ss.android.dypay.api.DyPay
import com.ss.android.dypay.api.IDyPayResultCallback
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONObject

/**
 * 微信/抖音原生支付发起器
 * 微信使用 WXAPIFactory.createWXAPI + sendReq 发起支付
 */
object NativePayLauncher {

    private const val TAG = "NativePayLauncher"
    const val REQUEST_CODE_DOUYIN_PAY = 10086

    /**
     * JSONObject.optString gives "" for a missing key, so the first non-blank key in order wins;
     * for example with appId blank and appid set, appid is used.
     */
    private fun optStringAny(json: JSONObject, vararg keys: String): String {
        for (k in keys) {
            val v = json.optString(k)
            if (v.isNotBlank()) return v
        }
        return ""
    }

    /**
     * 发起微信原生支付
     * @param payInfo 后端返回的 JSON 字符串，包含 appid/partnerid/prepayid/noncestr/timestamp/package/sign/signType
     * @return 是否成功发起（支付结果在 WXPayEntryBaseActivity.onResp 中获取）
     */
    fun payWechat(context: Context, payInfo: String?): Boolean {
        if (payInfo.isNullOrBlank()) {
            AppLogger.logger.warn(TAG, "payWechat: payInfo 为空")
            return false
        }
        return try {
            val json = JSONObject(payInfo)
            // 后端可能返回 appId 或 appid，未通过校验时改用本地配置
            var fromPayAppId: String? = optStringAny(json, "appId", "appid")
            // A backend id that fails WXPayConfig's check, for example one not starting with "wx",
            // is dropped in favour of the resource id.
            if (!WXPayConfig.isConfigured(fromPayAppId)) fromPayAppId = null

            val appId = fromPayAppId
                ?: WXPayConfig.getAppId(context).let { fallbackAppId ->
                    if (WXPayConfig.isConfigured(fallbackAppId)) fallbackAppId else null
                }

            if (appId == null) {
                AppLogger.logger.warn(
                    TAG,
                    "payWechat: 未拿到有效的 AppID（后端未下发且 wechat_app_id 为占位值）"
                )
                return false
            }

            val req = PayReq().apply {
                this.appId = appId
                partnerId = optStringAny(json, "partnerId", "partnerid")
                prepayId = optStringAny(json, "prepayId", "prepayid")
                nonceStr = optStringAny(json, "nonceStr", "noncestr")
                timeStamp = optStringAny(json, "timeStamp", "timestamp")
                packageValue = optStringAny(json, "packageValue", "package")
                sign = optStringAny(json, "sign")
                signType = optStringAny(json, "signType", "signtype")
            }

            // Only prepayId and sign are required; the other fields may go out as "".
            if (req.prepayId.isNullOrBlank() || req.sign.isNullOrBlank()) {
                AppLogger.logger.warn(TAG, "payWechat: 支付参数不完整 prepayId=${req.prepayId}")
                return false
            }

            // Recorded before sendReq so the entry activity can resolve this same id when the
            // response comes back.
            WechatPayResultHolder.payAppId = appId
            val api = WXAPIFactory.createWXAPI(context, appId)
            val registered = api.registerApp(appId)
            AppLogger.logger.info(TAG, "payWechat: registerApp=$registered, appId=$appId")
            val sent = api.sendReq(req)
            sent
        } catch (e: Exception) {
            AppLogger.logger.error(TAG, "payWechat 异常: ${e.message}", e)
            false
        }
    }

    /** 检测抖音是否可用 */
    fun isDouyinAvailable(context: Context): Boolean {
        // getPackageInfo throws when the package is missing, and the return inside catch then
        // exits with false; otherwise the non-null info makes the result true.
        return try {
            context.packageManager.getPackageInfo("com.ss.android.ugc.aweme", 0)
        } catch (e: Exception) {
            AppLogger.logger.info(TAG, "isDouyinAvailable: 抖音未安装")
            return false
        } != null
    }

    /**
     * 发起抖音原生支付（DyPay SDK）
     *
     * @param activity 发起支付的 Activity
     * @param payInfo 后端返回的下单参数
     * @return 是否成功发起；支付结果以 SDK 回调为准
     */
    fun payDouyin(activity: Activity, payInfo: String?): Boolean {
        if (payInfo.isNullOrBlank()) {
            AppLogger.logger.warn(TAG, "payDouyin: payInfo 为空")
            return false
        }
        return try {
            val dyPay = DyPay(activity)
            // Callback mapping: "0" gives 0, "1" and "103" give -2, "100" shows an upgrade toast
            // and gives -1, and any other value, including a missing resultCode, gives -1 with a
            // toast only when errorMsg is present.
            dyPay.pay(payInfo, object : IDyPayResultCallback {
                override fun onResult(map: MutableMap<String, String>) {
                    val resultCode = map["resultCode"]
                    val errorMsg = map["errorMsg"]
                    AppLogger.logger.info(
                        TAG,
                        "payDouyin onResult: resultCode=$resultCode, errorMsg=$errorMsg, map=$map"
                    )

                    // 抖音 resultCode 映射为 errCode
                    val errCode = when (resultCode) {
                        "0" -> 0

                        // 取消
                        "1" -> -2

                        // 抖音版本过低
                        "100" -> {
                            showDouyinTip(activity, "抖音版本过低，请升级抖音后重试")
                            -1
                        }

                        "103" -> -2

                        else -> {
                            if (!errorMsg.isNullOrBlank()) {
                                showDouyinTip(activity, "抖音支付失败：$errorMsg")
                            }
                            -1
                        }
                    }
                    DouyinPayResultHolder.result.postValue(errCode)
                }
            })
            AppLogger.logger.info(TAG, "payDouyin: 已发起抖音支付跳转")
            // Reached when DyPay.pay returns without throwing; the payment outcome comes only
            // through the callback.
            true
        } catch (e: Exception) {
            AppLogger.logger.error(TAG, "payDouyin 异常: ${e.message}", e)
            false
        }
    }

    private fun showDouyinTip(activity: Activity, message: String) {
        // Posted to the UI thread so the toast shows no matter which thread the callback runs on.
        activity.runOnUiThread {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 处理抖音支付结果 Activity 返回
     */
    fun handleDouyinPayResult(requestCode: Int, resultCode: Int, data: Intent?): Int? {
        // null means this result belongs to another request, so the caller can pass it on.
        if (requestCode != REQUEST_CODE_DOUYIN_PAY) return null
        val errCode = if (resultCode == Activity.RESULT_OK) {
            // getIntExtra never returns null, so code is pay_result (or -99 when it is absent)
            // whenever data exists, and null only when data is null.
            val payResult = data?.getIntExtra("pay_result", -99)
            val errCodeExtra = data?.getIntExtra("errCode", -99)
            val code = payResult ?: errCodeExtra

            when {
                // Both codes in each pair mean the same outcome: 0 or 1 success, -1 or 2 failure,
                // -2 or 3 cancel.
                code == 0 || code == 1 -> 0
                code == -1 || code == 2 -> -1
                code == -2 || code == 3 -> -2
                else -> {
                    val result = data?.getStringExtra("result")
                    when {
                        "success".equals(result, ignoreCase = true) || "SUCCESS".equals(result, ignoreCase = true) -> 0
                        "cancel".equals(result, ignoreCase = true) || "CANCEL".equals(result, ignoreCase = true) -> -2
                        else -> if (code == -99) 0 else -1
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            -2
        } else {
            -1
        }
        AppLogger.logger.info(TAG, "handleDouyinPayResult: errCode=$errCode")
        // The code is both posted to observers and returned to the caller.
        DouyinPayResultHolder.result.postValue(errCode)
        return errCode
    }
}
