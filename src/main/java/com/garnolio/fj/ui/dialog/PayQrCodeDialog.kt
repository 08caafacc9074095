/*
 * Shows a payment QR code in a dialog and runs a polling countdown that switches the view between
 * pending, expired and paid layouts. One Runnable on the shared main-thread handler fires every
 * 2000 ms. Each run lowers the counter, redraws the text and calls onTick so the caller can query
 * the order. When the counter runs out, the dialog switches to the expired layout. The caller
 * reports results through refreshQrCode, showSuccess or release. On the normal paths, the finished
 * flag is set before dismiss, which stops the overridden dismiss from firing onCancel again.
 */
package com.garnolio.fj.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnolio.fj.R
import com.garnolio.fj.common.base.BaseDialog
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.common.utils.QrCodeUtils
import com.garnolio.fj.databinding.DialogPayQrcodeBinding
import ext.dpToPx

/**
 * 轮询式支付二维码弹窗
 *
 * 逻辑约定：
 * - 每次倒计时刷新时回调 onTick（由调用方查单）
 * - pay_platform = wechat / alipay / douyin（微信 / 支付宝 / 抖音）
 * - 默认倒计时 300
 * - 支付成功 / 取消 / 超时 -> 切换状态或关闭
 */
class PayQrCodeDialog(
    context: Context,
    private var qrContent: String,
    private val payPlatform: String = PLATFORM_WECHAT,
    private val amountYuan: String,
    private val initialCountdown: Int = 300,
    private val onTick: () -> Unit,
    private val onManualQuery: () -> Unit = { onTick() },
    private val onRefresh: () -> Unit,          // 重新获取二维码
    private val onCancel: () -> Unit,
    private val onFinish: () -> Unit = {},      // 完成按钮
) : BaseDialog<DialogPayQrcodeBinding>(context, R.style.UpdataDialog) {

    companion object {
        private const val TAG = "PayQrCodeDialog"
        const val PLATFORM_WECHAT = "wechat"
        const val PLATFORM_ALIPAY = "alipay"
        const val PLATFORM_DOUYIN = "douyin"
        private const val POLL_DELAY_MS = 2000L
        /**
         * These state codes pick which layout setState shows. countdownRunnable keeps running only
         * while the state is pending.
         */
        private const val STATE_PENDING = 0
        private const val STATE_EXPIRED = 1
        private const val STATE_PAID = 2
        private const val MARGIN_DP = 32
        private const val MAX_WIDTH_DP = 400
    }

    private var state = STATE_PENDING

    // A queued run checks this first, so a stale run does nothing. Only refreshQrCode clears it.
    private var pollingStopped = false
    // Becomes true once an outcome has been handled. While it is false, dismiss treats the close
    // as a cancel and fires onCancel.
    private var finished = false

    /** 剩余倒计时 */
    private var remainingSeconds = initialCountdown

    override fun getViewBinding(inflater: LayoutInflater) = DialogPayQrcodeBinding.inflate(inflater)

    override fun initData() {
        super.initData()
        // Outside taps cannot close the dialog, so closes go through the buttons or dismiss and
        // their callbacks.
        setCanceledOnTouchOutside(false)

        // 金额
        binding.tvAmount.text = amountYuan

        // 倒计时信息
        binding.tvCountdown.setCompoundDrawablesRelativeWithIntrinsicBounds(
            android.R.drawable.ic_menu_recent_history, 0, 0, 0
        )
        // Shows the full starting value, because the first run happens only after POLL_DELAY_MS.
        updateCountdownText()

        // tip
        updatePromptText()

        // 二维码
        showQrCode()

        // 关闭
        binding.btnClose.setOnClickListener {
            // After success, the close button ends with onFinish instead of onCancel.
            if (state == STATE_PAID) forceFinish() else handleCancel("close")
        }

        // 我已完成支付 -> 主动查单
        binding.btnPaid.setOnClickListener {
            AppLogger.d(TAG, "user click: 我已完成支付 -> 主动查单")
            // By default onManualQuery just calls onTick, so both run the same order lookup.
            onManualQuery()
        }

        // 重新获取二维码
        binding.btnRefreshQr.setOnClickListener {
            AppLogger.d(TAG, "user click: 重新获取二维码")
            onRefresh()
        }

        // 超时弹窗取消
        binding.btnCancelExpired.setOnClickListener {
            handleCancel("cancel_expired")
        }

        // 完成按钮
        binding.btnFinish.setOnClickListener {
            AppLogger.d(TAG, "user click: 完成")
            forceFinish()
        }

        setState(STATE_PENDING)

        // 启动自动刷新
        MainThreadHandler.getHandler().postDelayed(countdownRunnable, POLL_DELAY_MS)
    }

    override fun onStart() {
        super.onStart()
        // Sizing is applied on every start, once the window exists.
        applyWindowLayout()
    }

    // ========== 二维码展示 ==========

    private fun showQrCode() {
        val qrBitmap = QrCodeUtils.generateQrBitmap(qrContent, size = dpToPx(200))
        if (qrBitmap != null) {
            binding.ivQrCode.setImageBitmap(qrBitmap)
        } else {
            // This overwrites the scan prompt, which is why showQrCode runs after updatePromptText
            // in both initData and refreshQrCode.
            binding.tvPayTip.text = "二维码生成失败，请更换支付方式"
        }
    }

    fun refreshQrCode(newQrContent: String) {
        // Ignored once the dialog is gone, so a late reply cannot restart polling.
        if (!isShowing) return
        qrContent = newQrContent
        updatePromptText()
        remainingSeconds = initialCountdown
        pollingStopped = false
        showQrCode()
        updateCountdownText()
        setState(STATE_PENDING)
        // Removing first keeps only one runnable queued; a leftover run would otherwise double the
        // tick rate.
        MainThreadHandler.getHandler().removeCallbacks(countdownRunnable)
        MainThreadHandler.getHandler().postDelayed(countdownRunnable, POLL_DELAY_MS)
    }

    /**
     * 释放Dialog资源
     */
    fun release() {
        // Setting finished first keeps the dismiss below from firing onCancel.
        finished = true
        pollingStopped = true
        MainThreadHandler.getHandler().removeCallbacks(countdownRunnable)
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * 支付成功。
     */
    fun showSuccess(orderId: String, packageInfo: String = "VIP会员 已开通") {
        if (!isShowing) return
        // With finished set, a later close goes through forceFinish and dismiss fires no onCancel.
        finished = true
        pollingStopped = true
        MainThreadHandler.getHandler().removeCallbacks(countdownRunnable)

        binding.tvSuccessAmount.text = amountYuan
        binding.tvPackageInfo.text = packageInfo
        binding.tvOrderId.text = "订单号：$orderId"

        setState(STATE_PAID)
    }

    // ========== 倒计时 ==========

    private val countdownRunnable = object : Runnable {
        override fun run() {
            // A run posted before a stop exits here without rescheduling itself.
            if (pollingStopped || state != STATE_PENDING) return
            // The check comes before the decrement. Starting from 1, one run shows 0:00 and still
            // calls onTick, and the next run expires.
            if (remainingSeconds <= 0) {
                stopPolling()
                return
            }
            remainingSeconds--
            updateCountdownText()
            onTick()
            MainThreadHandler.getHandler().postDelayed(this, POLL_DELAY_MS)
        }
    }

    // ========== 内部方法 ==========

    private fun handleCancel(reason: String) {
        // finished is set before dismiss so the override skips its own onCancel, leaving the
        // single onCancel call here.
        AppLogger.d(TAG, "handleCancel: reason=$reason")
        finished = true
        pollingStopped = true
        MainThreadHandler.getHandler().removeCallbacks(countdownRunnable)
        dismiss()
        onCancel()
    }

    private fun forceFinish() {
        // Follows the same order as handleCancel but ends with onFinish instead of onCancel.
        finished = true
        pollingStopped = true
        MainThreadHandler.getHandler().removeCallbacks(countdownRunnable)
        dismiss()
        onFinish()
    }

    private fun stopPolling() {
        // pollingStopped stays set, so only refreshQrCode can restart the countdown from the
        // expired state.
        pollingStopped = true
        MainThreadHandler.getHandler().removeCallbacks(countdownRunnable)
        setState(STATE_EXPIRED)
    }

    private fun updateCountdownText() {
        val timeStr = formatCountdown(remainingSeconds)
        binding.tvCountdown.text = "⏱ 二维码 $timeStr 后过期"
    }

    private fun formatCountdown(totalSeconds: Int): String {
        // For example, 125 seconds gives minute 2 and second 5, formatted as "2:05".
        val minute = totalSeconds / 60
        val second = totalSeconds % 60
        return "%d:%02d".format(minute, second)
    }

    private fun applyWindowLayout() {
        setupCenterWindow()
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val targetWidth = screenWidth - dpToPx(MARGIN_DP) * 2
        val maxWidth = dpToPx(MAX_WIDTH_DP)
        // Width is the system screen width minus MARGIN_DP on each side, capped at MAX_WIDTH_DP.
        // If dpToPx gives 64 and 800 on a 1080 px screen, 1080 − 128 = 952 is capped to 800.
        window?.setLayout(targetWidth.coerceAtMost(maxWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun updatePromptText() {
        // Any value other than alipay or douyin, including an unknown one, is shown as WeChat.
        val payName = when (payPlatform) {
            PLATFORM_ALIPAY -> "支付宝"
            PLATFORM_DOUYIN -> "抖音"
            else -> "微信"
        }
        binding.tvPayTip.text = "请使用${payName}扫码\n完成支付后点击「已完成支付」"
    }

    private fun setState(targetState: Int) {
        state = targetState
        // For each of the three states exactly one layout is visible, and the close button is
        // visible in all of them.
        binding.layoutQrCode.visibility = if (targetState == STATE_PENDING) View.VISIBLE else View.GONE
        binding.layoutExpired.visibility = if (targetState == STATE_EXPIRED) View.VISIBLE else View.GONE
        binding.layoutSuccess.visibility = if (targetState == STATE_PAID) View.VISIBLE else View.GONE
        binding.btnClose.visibility = View.VISIBLE
    }

    override fun dismiss() {
        // 确保在关闭时清理所有Handler回调
        MainThreadHandler.getHandler().removeCallbacks(countdownRunnable)
        pollingStopped = true
        // On those paths the close counts as a cancel and onCancel fires once. Paths that set
        // finished beforehand skip it.
        if (!finished) {
            finished = true
            onCancel()
        }
        super.dismiss()
    }
}
