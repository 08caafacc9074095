/*
 * Receives WeChat SDK callbacks after a payment. onCreate builds an IWXAPI with the resolved app
 * id and lets it dispatch the intent to onReq or onResp. onResp writes the pay result into
 * WechatPayResultHolder.result and closes the page. onNewIntent uses the api field, so it relies
 * on onCreate having run first.
 */
package com.garnolio.fj.wxapi

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.garnolio.fj.common.utils.AppLogger
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付结果接收
 */
abstract class WXPayEntryBaseActivity : AppCompatActivity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXPayEntry"
    }

    private lateinit var api: IWXAPI

    /** 优先用调起支付时写入的 appid，其次用 strings 中配置的 appid */
    private fun resolveAppId(): String {
        // Order: the id recorded by payWechat, then the resource id; if neither passes
        // WXPayConfig, a non-blank recorded id is still preferred over the resource string.
        val fromPay = WechatPayResultHolder.payAppId
        if (WXPayConfig.isConfigured(fromPay)) return fromPay!!
        val fromStrings = WXPayConfig.getAppId(this)
        if (!WXPayConfig.isConfigured(fromStrings)) {
            AppLogger.logger.warn(TAG, "resolveAppId: 无有效 AppID，resp 可能无法正确回调")
            return fromPay?.takeIf { it.isNotBlank() } ?: fromStrings
        }
        return fromStrings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, resolveAppId())
        // An intent that carries no WeChat response gets no onResp, so the page closes itself.
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        AppLogger.logger.info(TAG, "onReq: ${req.type}")
    }

    override fun onResp(resp: BaseResp) {
        AppLogger.logger.info(TAG, "onResp: type=${resp.type}, errCode=${resp.errCode}, errStr=${resp.errStr}")
        // Only pay responses update the holder; other response types are just logged, and the page
        // closes either way.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val errCode = resp.errCode
            WechatPayResultHolder.result.value = errCode
        }
        finish()
    }
}
