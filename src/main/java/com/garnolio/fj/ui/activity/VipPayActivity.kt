/*
 * A VIP checkout screen that loads the payment methods, lets the user pick one, and asks the view
 * model to create a payment for the price passed in the intent extras. The payment response is
 * routed by its resolved pay way: native SDK launch (Alipay, WeChat or Douyin), an in-app web
 * checkout, or a QR dialog that polls the order status. Results come back through LiveData
 * observers, the SDK result holders, a main-thread Runnable for Alipay, and the payment-status
 * query. Each of these paths ends in handlePaySuccess and a success UI that finishes the screen
 * with RESULT_OK. Boolean fields such as paying, the pending flags and qrPayInProgress block
 * repeated clicks and stray callbacks, so they must be set and cleared in the same places when
 * flows change.
 */
package com.garnolio.fj.ui.activity

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.garnolio.fj.R
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.PaymentMethodV3Data
import com.garnolio.fj.data.model.remote.PaymentV3Data
import com.garnolio.fj.databinding.ActivityVipPayBinding
import com.garnolio.fj.manage.NewUserGiftManage
import com.garnolio.fj.manage.ToastStateHolder
import com.garnolio.fj.ui.adapter.VipPayAdapter
import com.garnolio.fj.ui.dialog.PayQrCodeDialog
import com.garnolio.fj.ui.dialog.TipDialog
import com.garnolio.fj.viewmodel.VipPayViewModel
import com.garnolio.fj.wxapi.DouyinPayResultHolder
import com.garnolio.fj.wxapi.NativePayLauncher
import com.garnolio.fj.wxapi.WechatPayResultHolder
import com.tencent.mm.opensdk.modelbase.BaseResp
import java.util.Locale

class VipPayActivity : BaseActivity<ActivityVipPayBinding, VipPayViewModel>() {

    private val TAG = "VipPayActivity"

    private var priceId: String? = null
    private var title: String? = null
    private var price: String? = null
    private var purchaseSource: String? = null
    private var adapter: VipPayAdapter? = null
    /**
     * Replaced by each non-empty payment-method emission; reads go through getOrNull, so an index
     * past the end gives null instead of throwing.
     */
    private var paymentMethods: List<PaymentMethodV3Data>? = emptyList()
    /**
     * Index into paymentMethods; starts at 0 and is moved by the server's selected flag or by an
     * item click.
     */
    private var selectedIndex = 0
    /**
     * Set when a payment is requested and cleared by the payment, error or apiException observers,
     * so a second tap cannot start a parallel order.
     */
    private var paying = false
    /**
     * Holds the order id only for the QR flow, where it feeds the in-dialog success message;
     * resetQrPayState clears it.
     */
    private var orderId: String? = null
    /**
     * Written on the Alipay worker thread and read by payResultRunnable on the main thread.
     */
    var payResult: MutableMap<String, String>? = null
    private var qrDialog: PayQrCodeDialog? = null
    /**
     * True from showing the QR dialog until success or cancel; it changes how a "false" payment
     * status is reported.
     */
    private var qrPayInProgress = false

    /** 已请求刷新二维码：为 true 时新返回的二维码在弹窗内就地刷新 */
    private var qrRefreshPending = false

    /** 用户手动触发的支付状态查询中 */
    private var payStatusChecking = false

    /** 等待微信支付回调中 */
    private var wechatPayPending = false

    /** 等待抖音支付回调中 */
    private var douyinPayPending = false

    /** 已支付成功 */
    private var paySucceeded = false

    /** 新用户礼包的关闭处理已执行 */
    private var giftFinishHandled = false

    /** 保存支付数据用于 H5 返回后查询状态 */
    private var paymentData: PaymentV3Data? = null

    override fun getViewBinding(): ActivityVipPayBinding {
        return ActivityVipPayBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<VipPayViewModel> {
        return VipPayViewModel::class.java
    }

    override fun initData() {
        priceId = intent.getStringExtra("priceId")
        purchaseSource = intent.getStringExtra("purchaseSource")
        price = intent.getStringExtra("price")
        title = intent.getStringExtra("title")
        // The extras are shown as given; a missing extra leaves the text null.
        binding.priceText.text = price
        binding.titleText.text = title
        adapter = VipPayAdapter(this)

        binding.payListView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.payListView.adapter = adapter
        binding.backButton.setOnClickListener {
            finish()
        }
        binding.payButtonText.setOnClickListener {
            try {
                // Ignores taps while a payment request is in flight or once the activity is
                // closing.
                if (paying || isFinishing || isDestroyed) {
                    return@setOnClickListener
                }
                // Null when the method list has not arrived or is empty, so the user is asked to
                // choose first.
                val payMethod = paymentMethods?.getOrNull(selectedIndex)
                if (payMethod == null) {
                    ToastUtil.showTopToast("请选择支付方式")
                    return@setOnClickListener
                }
                trackPayEvent("收银台立即开通${payMethod.displayName()}")
                paying = true
                showLoadingDialog()
                // A missing entrance code is sent as "" and a missing or non-numeric priceId as
                // 0L.
                viewModel.initiatePayment(
                    payMethod.entranceCode ?: "",
                    priceId?.toLongOrNull() ?: 0L,
                    purchaseSource ?: ""
                )
            } catch (e: Exception) {
                // Resets the in-flight state so a failed tap can be retried.
                paying = false
                dismissLoadingDialog()
                e.printStackTrace()
            }
        }
        // The user info response in turn triggers the referral config request.
        viewModel.requestPaymentMethods()
        viewModel.requestUserInfo()
    }

    override fun initObserver() {
        viewModel.errorState.observe(this) {
            dismissLoadingDialog()
            // Any error ends the in-flight payment so the pay button works again.
            if (paying) {
                paying = false
            }
            if (!it.isNullOrEmpty()) {
                ToastUtil.showTopToast(it)
            }
        }
        viewModel.paymentMethods.observe(this) { result ->
            AppLogger.d(TAG, "paymentMethodResult: $result")
            if (result != null && result.isNotEmpty()) {
                val list = result.toMutableList()
                paymentMethods = list
                // If several items are flagged, the last one wins; if none are, selectedIndex
                // keeps its current value, 0 on the first load.
                for (i in list.indices) {
                    if (list[i].selected) {
                        selectedIndex = i
                    }
                }
                // Makes sure exactly the chosen item shows as selected, even when the server
                // flagged none.
                list[selectedIndex].selected = true
                adapter?.updatePaymentMethods(list)
                adapter?.notifyDataSetChanged()
                // The listener captures this emission's list; a later emission installs a new
                // listener bound to the new list.
                adapter?.setOnItemClickListener(object : VipPayAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        selectedIndex = position
                        for (payMethod in list) {
                            payMethod.selected = false
                        }
                        list[position].selected = true
                        adapter?.notifyDataSetChanged()
                    }
                })
            } else {
                ToastUtil.showTopToast("暂无可用支付方式")
            }
        }
        viewModel.payment.observe(this) { payment ->
            AppLogger.d(TAG, "initiationOfPaymentResult: $payment")
            paymentData = payment
            // The method is read at response time, so it is whatever item is selected when the
            // gateway answers.
            val method = paymentMethods?.getOrNull(selectedIndex)

            // 统一解析 payWay / payType，兼容网关返回缺失字段的场景
            val resolvedPayWay = resolvePayWay(payment!!, method)
            val resolvedPayType = resolvePayType(payment, method)
            AppLogger.d(
                TAG,
                "resolvedPayWay=$resolvedPayWay, resolvedPayType=$resolvedPayType"
                        + " (origin payWay=${payment.payWay}, payType=${payment.payType})"
            )

            // Each branch yields a label that is used only for the tracking event below.
            val action = when (resolvedPayWay) {
                // 原生支付，拉起三方 SDK
                PAY_WAY_NATIVE -> {
                    dispatchPay(payment, resolvedPayType)
                }
                // H5/WAP/PC网页支付，跳WebView
                PAY_WAY_H5 -> {
                    openH5Pay(payment)
                    "H5支付"
                }
                // 扫码支付：已请求刷新且弹窗仍在展示时就地刷新二维码，否则重新展示弹窗
                PAY_WAY_QR -> {
                    val qrUrl = payment.data
                    val dialog = qrDialog
                    // In-place refresh needs all three: a refresh requested from the dialog, the
                    // dialog still on screen, and a non-empty code. Otherwise a new dialog
                    // replaces the qrDialog reference.
                    if (qrRefreshPending && dialog != null && dialog.isShowing
                        && !qrUrl.isNullOrEmpty()
                    ) {
                        // Cleared in both branches so a later ordinary payment response is not
                        // mistaken for a refresh.
                        qrRefreshPending = false
                        dialog.refreshQrCode(qrUrl)
                    } else {
                        qrRefreshPending = false
                        showQrPayDialog(payment, resolvedPayType)
                    }
                    "扫码支付"
                }
                // 未识别的支付方式，提示不可用
                else -> {
                    showPayUnavailable(payment)
                    "暂不支持的支付方式"
                }
            }

            trackPayEvent("拉起支付-$action-$title$price")
            // Cleared after dispatch, whatever the branch, so the loading dialog never stays over
            // the SDK or web page.
            if (paying) {
                paying = false
                dismissLoadingDialog()
            }
        }
        WechatPayResultHolder.result.observe(this) { errCode ->
            if (!wechatPayPending) return@observe
            errCode ?: return@observe
            // Cleared before handling so a repeated emission of the same code is not processed
            // twice.
            wechatPayPending = false
            AppLogger.d(TAG, "wechatPayResult: errCode=$errCode")
            handlePayErrCode(errCode)
        }
        DouyinPayResultHolder.result.observe(this) { errCode ->
            if (!douyinPayPending) return@observe
            errCode ?: return@observe
            douyinPayPending = false
            AppLogger.d(TAG, "douyinPayResult: errCode=$errCode")
            handlePayErrCode(errCode)
        }
        viewModel.paymentResult.observe(this) { status ->
            AppLogger.d(TAG, "queryPatmentResult: status=$status")
            // For "false": a timer poll in the QR flow has qrPayInProgress true and
            // payStatusChecking false, so it stays silent. A manual QR query clears the flag and
            // shows the hint. A query after returning from the web checkout only clears the flag.
            if (status == "false") {
                if (!qrPayInProgress || payStatusChecking) {
                    payStatusChecking = false
                    if (qrPayInProgress) {
                        ToastUtil.showTopToast("未检测到支付，请确认已完成支付后再点击")
                    }
                }
                return@observe
            }
            // Any status other than "false" is treated as paid.
            val dialog = qrDialog
            // In the QR flow the success is shown inside the live dialog; otherwise any dialog is
            // released and the standalone tip is shown.
            if (qrPayInProgress && dialog != null && dialog.isShowing) {
                qrPayInProgress = false
                dialog.showSuccess(orderId ?: "", "${title ?: "VIP会员"} 已开通")
            } else {
                qrDialog?.release()
                qrDialog = null
                showPaySuccessTip()
            }
            handlePaySuccess()
        }
        viewModel.apiException.observe(this) { apiException ->
            Log.d(TAG, "apiException: $apiException")
            // Same recovery as errorState, but without a toast.
            dismissLoadingDialog()
            if (paying) {
                paying = false
            }
        }
        viewModel.userInfo.observe(this) { user ->
            // 用户信息返回后请求推荐配置
            viewModel.requestReferralConfig()
        }
        viewModel.referralConfig.observe(this) { config ->
            AppDataManager.referralAppConfigData = config!!
        }
    }

    /**
     * 支付方式不可用：记录日志并提示用户更换支付方式
     */
    private fun showPayUnavailable(
        payment: PaymentV3Data,
        label: String = "该支付方式"
    ) {
        AppLogger.e(
            TAG,
            "unsupported pay: payWay=${payment.payWay}, payType=${payment.payType}"
        )
        ToastUtil.showTopToast("${label}暂不可用，请更换其他支付方式")
    }

    /**
     * 清洗 H5 支付地址：去除首尾引号/尖括号/反引号，以及两端空白
     */
    private fun sanitizeUrl(input: String?): String? {
        if (input.isNullOrEmpty()) return null
        var url = input.trim()
        while (url.isNotEmpty()) {
            val first = url.first()
            val last = url.last()
            val stripStart = first == '"' || first == '\'' || first == '<' || first == '`'
            val stripEnd = last == '"' || last == '\'' || last == '>' || last == '`'
            if (stripStart) {
                url = url.substring(1)
                if (url.isEmpty()) break
                continue
            }
            if (stripEnd) {
                url = url.substring(0, url.length - 1)
                if (url.isEmpty()) break
                continue
            }
            break
        }
        return url.trim().ifEmpty { null }
    }

    /**
     * 展示扫码支付弹窗
     */
    private fun showQrPayDialog(payment: PaymentV3Data, payType: String) {
        val qrUrl = payment.data
        val currentOrderId = payment.orderId
        // Both the QR content and the order id are required, since polling queries by order id.
        if (qrUrl.isNullOrEmpty() || currentOrderId.isNullOrEmpty()) {
            showPayUnavailable(payment, "扫码支付")
            return
        }
        orderId = currentOrderId
        qrPayInProgress = true
        // Any type other than ali or douyin is shown as WeChat.
        val platform = when (payType) {
            PAY_TYPE_ALI -> "alipay"
            PAY_TYPE_DOUYIN -> "douyin"
            else -> "wechat"
        }
        PayQrCodeDialog(
            context = this,
            qrContent = qrUrl,
            payPlatform = platform,
            amountYuan = price ?: "0",
            onTick = { viewModel.queryPaymentResult(currentOrderId) },
            onManualQuery = {
                // 用户主动查询：未支付时需要提示
                payStatusChecking = true
                viewModel.queryPaymentResult(currentOrderId)
            },
            onRefresh = {
                qrRefreshPending = true
                val method = paymentMethods?.getOrNull(selectedIndex)
                val entranceCode = method?.entranceCode
                if (entranceCode != null) {
                    viewModel.initiatePayment(
                        entranceCode,
                        priceId?.toLongOrNull() ?: 0L,
                        purchaseSource ?: ""
                    )
                }
            },
            onCancel = {
                resetQrPayState()
            },
            onFinish = {
                setResult(RESULT_OK)
                finish()
            },
        ).also { qrDialog = it }.show()
    }

    /**
     * 重置扫码支付状态
     */
    private fun resetQrPayState() {
        // After this, "false" statuses stay silent and a later success takes the standalone tip
        // path.
        qrPayInProgress = false
        payStatusChecking = false
        qrDialog = null
        orderId = null
    }

    /**
     * Runs on the main thread after the Alipay call returns. Status "9000" takes the success path,
     * "6001" shows the cancelled toast, and any other value, including a missing map, shows the
     * failure toast.
     */
    private val payResultRunnable = Runnable {
        val payResult = payResult
        val memo = payResult?.get("memo")
        if (!memo.isNullOrEmpty()) {
            ToastUtil.showTopToast(memo)
        }
        val resultStatus = payResult?.get("resultStatus")
        if (resultStatus == "9000") {
            handlePaySuccess()
            // The success tip is skipped if the screen is already closing, but success is still
            // recorded.
            if (!isFinishing && !isDestroyed) {
                showPaySuccessTip()
            }
        } else {
            if (resultStatus == "6001") {
                ToastUtil.showTopToast("支付已取消")
            } else {
                ToastUtil.showTopToast("支付失败")
            }
        }
    }

    /**
     * Shared by the WeChat and Douyin observers; codes are compared against the WeChat SDK's
     * BaseResp constants.
     */
    private fun handlePayErrCode(errCode: Int) {
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            handlePaySuccess()
            showPaySuccessTip()
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.showTopToast("支付已取消")
        } else {
            ToastUtil.showTopToast("支付失败")
        }
    }

    /**
     * paySucceeded changes what finish and onDestroy do for the new-user gift source.
     */
    private fun handlePaySuccess() {
        if (purchaseSource == "giftNewUser") {
            ToastStateHolder.toastVisible.value = true
        }
        NewUserGiftManage.onPaySuccess()
        paySucceeded = true
        trackPayEvent("支付成功")
    }

    /**
     * Every record uses the same trigger and page labels; only the event text varies.
     */
    private fun trackPayEvent(aiPageEvents: String) {
        val trigger = BehaviorTrigger.AI_VIP_EVENT
        viewModel.recordBehavior(
            trigger.value, "other", "other", "收银台", trigger.desc, trigger.desc, aiPageEvents, "会员页", ""
        )
    }

    private fun showPaySuccessTip() {
        val tipDialog = TipDialog(this, "支付成功", "支付成功")
        // Both buttons end the screen the same way, returning RESULT_OK.
        tipDialog.setTipListener(object : TipDialog.TipDialogListener {
            override fun close() {
                setResult(RESULT_OK)
                finish()
            }

            override fun sure() {
                setResult(RESULT_OK)
                finish()
            }
        })
        tipDialog.show()
    }

    /**
     * 解析支付类型：优先使用网关返回的 payType（alipay 归一为 ali），
     * 缺失时按所选支付方式的 payPlatform 映射，默认微信。
     */
    private fun resolvePayType(payment: PaymentV3Data, method: PaymentMethodV3Data?): String {
        val payType = payment.payType
        if (!payType.isNullOrEmpty()) {
            val normalized = payType.lowercase(Locale.ROOT)
            if (normalized == "alipay") return PAY_TYPE_ALI
            return normalized
        }
        return when (method?.payPlatform) {
            "alipay" -> PAY_TYPE_ALI
            "douyin" -> PAY_TYPE_DOUYIN
            else -> PAY_TYPE_WECHAT
        }
    }

    /**
     * 解析支付展示方式：
     * - payWay 存在时：h5 / native / qr（qrcode 视为 [PAY_WAY_QR]），其他值原样返回
     * - payWay 缺失时按所选支付方式的 payScene 映射，无法识别返回 null
     */
    private fun resolvePayWay(payment: PaymentV3Data, method: PaymentMethodV3Data?): String? {
        val raw = payment.payWay
        if (!raw.isNullOrEmpty()) {
            return when {
                raw.equals(PAY_WAY_H5, true) -> PAY_WAY_H5
                raw.equals(PAY_WAY_NATIVE, true) -> PAY_WAY_NATIVE
                raw.equals(PAY_WAY_QR, true)
                    || raw.equals(PAY_WAY_QRCODE, true) -> PAY_WAY_QR
                else -> raw
            }
        }
        // payWay 缺失时，尝试用 payMethod.payScene 兜底映射
        val scene = method?.payScene
        return when (scene) {
            PAY_WAY_NATIVE -> PAY_WAY_NATIVE
            PAY_WAY_H5 -> PAY_WAY_H5
            PAY_WAY_QR, PAY_WAY_QRCODE -> PAY_WAY_QR
            else -> null
        }
    }

    /**
     * 按支付类型拉起对应三方支付 SDK，返回用于打点的动作描述
     * - [PAY_TYPE_ALI]：支付宝 SDK
     * - [PAY_TYPE_DOUYIN]：抖音支付 SDK
     * - [PAY_TYPE_WECHAT]：微信支付 SDK
     * - 其他：提示不可用
     */
    private fun dispatchPay(payment: PaymentV3Data, payType: String): String {
        // The pending flag is set only when the launcher returns true. Until it is set, the result
        // observers ignore holder emissions, and a launch failure shows the unavailable toast
        // instead.
        return when (payType) {
            PAY_TYPE_ALI -> {
                // Alipay sets no pending flag; its result arrives through payResultRunnable.
                startAlipayAsync(payment.data)
                "支付宝支付"
            }

            PAY_TYPE_DOUYIN -> {
                if (NativePayLauncher.payDouyin(this, payment.data)) {
                    douyinPayPending = true
                    DouyinPayResultHolder.reset()
                } else {
                    showPayUnavailable(payment, "抖音支付")
                }
                "抖音支付"
            }

            PAY_TYPE_WECHAT -> {
                if (NativePayLauncher.payWechat(this, payment.data)) {
                    wechatPayPending = true
                    WechatPayResultHolder.reset()
                } else {
                    showPayUnavailable(payment, "微信支付")
                }
                "微信支付"
            }

            else -> {
                showPayUnavailable(payment)
                "暂不支持的支付方式"
            }
        }
    }

    /**
     * H5 / WAP / PC 网页支付：在应用内 WebActivity 打开收银台地址
     */
    private fun openH5Pay(payment: PaymentV3Data) {
        // The gateway may wrap the address in quotes or angle brackets, so it is cleaned before
        // the check.
        val url = sanitizeUrl(payment.data)
        if (url.isNullOrEmpty()) {
            AppLogger.e(TAG, "toWeb: empty url after sanitize, origin=${payment.data}")
            ToastUtil.showTopToast("支付链接异常，请重试")
            return
        }
        val referer = getString(R.string.h5_pay_referer_domain)

        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", "收银台")
        intent.putExtra("is_pay", true)
        intent.putExtra("referer", referer)
        // Returning from the page triggers a status query in onActivityResult.
        startPayActivityForResult(intent)
    }

    private fun startPayActivityForResult(intent: Intent) {
        startActivityForResult(intent, REQUEST_CODE_PAY)
    }

    /**
     * 支付宝：使用服务端下发的完整 orderStr，通过支付宝 SDK 拉起支付
     */
    private fun startAlipayAsync(orderStr: String?) {
        // payV2 is run on a new thread; its map is stored in payResult and handed to the main
        // thread through the shared handler.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            payResult = alipay.payV2(orderStr, true) as MutableMap<String, String>?
            MainThreadHandler.handler.postDelayed(payResultRunnable, 0)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    companion object {
        const val PAY_WAY_NATIVE = "native"
        const val REQUEST_CODE_PAY = 99
        const val PAY_TYPE_ALI = "ali"
        const val PAY_WAY_QRCODE = "qrcode"
        const val PAY_TYPE_DOUYIN = "douyin"
        const val REQUEST_CODE_PAY_ALT = 1001
        const val PAY_TYPE_WECHAT = "wechat"
        const val PAY_WAY_H5 = "h5"
        const val PAY_WAY_QR = "qr"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Queries by the last payment's order id whatever resultCode the web page returned; the
        // answer reaches the paymentResult observer.
        if (requestCode == REQUEST_CODE_PAY) {
            val orderId = paymentData?.orderId
            if (!orderId.isNullOrEmpty()) {
                viewModel.queryPaymentResult(orderId)
            }
        }
        // Every activity result is also passed to the Douyin launcher, not just pay requests.
        NativePayLauncher.handleDouyinPayResult(requestCode, resultCode, data)
    }

    override fun finish() {
        // finish can be reached from the back button, the tip dialog and the QR dialog, so
        // giftFinishHandled makes the gift close handling run once.
        if (purchaseSource == "giftNewUser" && paySucceeded && !giftFinishHandled) {
            giftFinishHandled = true
            NewUserGiftManage.onFinish(this)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A gift purchase that never succeeded turns the toast flag back off.
        if (purchaseSource == "giftNewUser" && !paySucceeded) {
            ToastStateHolder.toastVisible.value = false
        }
        // Drops a queued Alipay result so it cannot act on a destroyed screen.
        MainThreadHandler.handler.removeCallbacks(payResultRunnable)
        qrDialog?.release()
        qrDialog = null
    }
}
