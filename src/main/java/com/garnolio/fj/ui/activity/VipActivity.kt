/*
 * Lets the user pick a VIP package and pay for it. initData builds the package strip and benefit
 * list and starts two loads, packages and payment methods, whose observers fill `packages` and
 * `payMethods`. The open button runs the chain: selected package, then PaymentMethodDialog, then
 * subscribe. The subscribe answer's paymentUrl opens WebActivity for a result. The `subscribing`
 * flag blocks a second subscribe until the result or error observer clears it. The VIP line is
 * redrawn from App's user info on start, on every resume and when the cashier returns.
 */
package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import ad.splash.NativeAdDelegate
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.member.MemberPackageData
import com.garnolio.fj.data.model.remote.member.PayEntranceMethodData
import com.garnolio.fj.databinding.ActivityVipBinding
import com.garnolio.fj.ui.adapter.MemberPackageListAdapter
import com.garnolio.fj.ui.adapter.VipTipsAdapter
import com.garnolio.fj.ui.dialog.PaymentMethodDialog
import com.garnolio.fj.viewmodel.CurrencyViewModel
import com.garnolio.fj.viewmodel.VipViewModel

/**
 * 会员中心：选择会员套餐并开通
 *
 * Lists the VIP member packages (content/member/member-package/list) with the member benefits.
 * "立即开通" asks for a payment method (content/member/getPaymentMethodV3), subscribes to the chosen
 * package (content/member/subscribe) and opens the returned cashier page in WebActivity. Membership
 * is only granted by the server once it has been paid; this screen never marks anyone VIP.
 */
class VipActivity : BaseActivity<ActivityVipBinding, VipViewModel>() {

    private val TAG = "VipActivity"
    private var packageAdapter: MemberPackageListAdapter? = null
    private var tipsAdapter: VipTipsAdapter? = null
    /**
     * Same order as the adapter's rows, so a selected adapter position indexes straight into this
     * list.
     */
    private var packages: List<MemberPackageData> = emptyList()
    /**
     * Empty until the payment list observer fires; onOpenClick will not open the dialog while it
     * is empty.
     */
    private var payMethods: List<PayEntranceMethodData> = emptyList()
    /**
     * Held so onDestroy can detach its listener; the dialog's close callback sets it back to null.
     */
    private var paymentDialog: PaymentMethodDialog? = null
    /**
     * Set by subscribe and cleared by both the subscribe result and the error observer; while
     * true, taps on the open button are ignored.
     */
    private var subscribing = false
    private val adsViewModel by lazy { App.getAdsViewModel() }

    /** The payment methods come from the same list the coin shop uses. */
    private val payMethodViewModel: CurrencyViewModel by lazy {
        // Scoped to this activity's own ViewModelStore, so its payment list lives and dies with
        // this screen.
        ViewModelProvider(this)[CurrencyViewModel::class.java]
    }

    override fun getViewBinding(): ActivityVipBinding = ActivityVipBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<VipViewModel> = VipViewModel::class.java

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        binding.titleText.text = "会员中心"
        packageAdapter = MemberPackageListAdapter(this)
        binding.packageRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.packageRecycler.adapter = packageAdapter

        tipsAdapter = VipTipsAdapter(this)
        tipsAdapter?.updateItems(BENEFITS)
        tipsAdapter?.updateVipLabel("会员")
        binding.tipsRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.tipsRecycler.adapter = tipsAdapter

        // Shown at once from cached user info, before either request below answers.
        showVipState()
        // Both loads run side by side; their answers arrive only through the observers in
        // initObserver.
        viewModel.loadMemberPackages()
        payMethodViewModel.getPaymentList()
        trackVipEvent("userInto", "会员页展示")
    }

    override fun initClick() {
        super.initClick()
        binding.backButton.setOnClickListener { finish() }
        binding.openButton.setOnClickListener { onOpenClick() }
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.packageList.observe(this) { list ->
            val all = list?.filterNotNull() ?: emptyList()
            // The list answer may hold every kind of package; only the VIP ones are offered here.
            val vip = all.filter { it.packageCode.equals(VIP_PACKAGE_CODE, ignoreCase = true) }
            // Falls back when no package has code "VIP" in any letter case: e.g. [SVIP,
            // coinPackage] shows [SVIP], while [vip, coinPackage] shows only [vip].
            packages = vip.ifEmpty { all.filter { it.packageCode != "coinPackage" } }
            packageAdapter?.updateData(packages)
            // Selection goes back to row 0 on every update; with an empty list selectedPackage
            // then gives null.
            packageAdapter?.setSelectedPosition(0)
            binding.openButton.text = packages.firstOrNull()?.buttonText ?: "立即开通"
        }
        payMethodViewModel.paymentEntranceMethodList.observe(this) { list ->
            payMethods = list ?: emptyList()
        }
        viewModel.subscribeResult.observe(this) { data ->
            subscribing = false
            dismissLoadingDialog()
            val url = data?.paymentUrl
            if (url.isNullOrEmpty()) {
                ToastUtil.showTopToast("支付链接异常，请重试")
                return@observe
            }
            trackVipEvent("other", "拉起支付-${data.orderNo}")
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", "收银台")
            intent.putExtra("is_pay", true)
            intent.putExtra("referer", getString(R.string.h5_pay_referer_domain))
            // REQUEST_CODE_PAY ties this launch to the check in onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_PAY)
        }
        viewModel.errorState.observe(this) { message ->
            subscribing = false
            dismissLoadingDialog()
            if (!message.isNullOrEmpty()) ToastUtil.showTopToast(message)
        }
    }

    override fun onResume() {
        super.onResume()
        // Membership may have changed while the cashier was open.
        showVipState()
    }

    private fun showVipState() {
        val user = App.userInfo
        // A VIP with a null expireTime gets the prefix followed by nothing.
        binding.vipStateText.text = if (App.isVip()) {
            "会员有效期至 ${user.expireTime ?: ""}"
        } else {
            "开通会员，畅享全部特权"
        }
    }

    /**
     * A missing adapter counts as row 0; a position past the list end gives null instead of
     * throwing.
     */
    private fun selectedPackage(): MemberPackageData? =
        packages.getOrNull(packageAdapter?.getSelectedPosition() ?: 0)

    private fun onOpenClick() {
        if (subscribing) return
        val pkg = selectedPackage()
        if (pkg == null) {
            ToastUtil.showTopToast("暂无可开通的会员套餐")
            return
        }
        trackVipEvent("userClick", "点击立即开通-${pkg.packageName}")
        // Asks for the list again, so a later tap can succeed once it arrives.
        if (payMethods.isEmpty()) {
            ToastUtil.showTopToast("暂无可用支付方式")
            payMethodViewModel.getPaymentList()
            return
        }
        val dialog = PaymentMethodDialog(this, payMethods)
        dialog.tipListener = object : PaymentMethodDialog.TipListener {
            override fun close() {
                paymentDialog = null
                AdManager.showIntersAd(
                    this@VipActivity,
                    AdShowAction(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVip()
                )
            }

            override fun onConfirm() {
                // The matching method is found by payPlatform, or by entranceCode when payPlatform
                // is null; e.g. a method with no payPlatform and entranceCode "x" matches channel
                // "x".
                val channel = dialog.getSelectedPayChannel()
                if (channel.isNullOrEmpty()) {
                    ToastUtil.showTopToast("请选择支付方式")
                    return
                }
                val method = payMethods.firstOrNull { (it.payPlatform ?: it.entranceCode) == channel }
                dialog.dismiss()
                // method may be null when nothing matched; subscribe then sends the raw channel as
                // the account type.
                subscribe(pkg, channel, method)
            }

            override fun onNativeAdReady(nativeAdView: FrameLayout?) {
                nativeAdView ?: return
                AdManager.showNativeAd(
                    this@VipActivity,
                    nativeAdView,
                    NativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVip()
                )
            }
        }
        paymentDialog = dialog
        dialog.show()
    }

    private fun subscribe(pkg: MemberPackageData, channel: String, method: PayEntranceMethodData?) {
        // Raised before the request so a fast second tap is already blocked.
        subscribing = true
        showLoadingDialog()
        // Missing package fields fall back to fixed values: name "VIP会员", code VIP_PACKAGE_CODE; a
        // missing method sends channel as account type and "" as type.
        viewModel.subscribeVip(
            pkg.id,
            method?.accountType ?: channel,
            pkg.packageName ?: "VIP会员",
            0,
            "",
            "android",
            method?.type ?: "",
            App.channel,
            App.subChannelId,
            "",
            pkg.packageCode ?: VIP_PACKAGE_CODE
        )
    }

    /**
     * Every screen event goes out under the one AI_VIP_EVENT trigger with page "会员页" and section
     * "我的"; only behaviorType and detail vary.
     */
    private fun trackVipEvent(behaviorType: String, detail: String) {
        val trigger = BehaviorTrigger.AI_VIP_EVENT
        viewModel.recordBehavior(
            trigger.value, "other", behaviorType, "会员页", trigger.desc, trigger.desc, detail, "我的", ""
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; any return from the cashier just redraws from App.userInfo.
        if (requestCode == REQUEST_CODE_PAY) {
            // The cashier page gives no result of its own; the state shown follows the user info.
            showVipState()
        }
    }

    override fun onDestroy() {
        // Detached first so a late dialog callback cannot reach a destroyed activity.
        paymentDialog?.tipListener = null
        paymentDialog = null
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_CODE_PAY = 2001
        private const val VIP_PACKAGE_CODE = "VIP"

        /** Row 0 is the header of the benefit table; the rest are the benefits. */
        private val BENEFITS = listOf(
            "会员特权",
            "免广告解锁全部角色",
            "聊天不限次数",
            "私密相册、朋友圈直接查看",
            "专属身份、背景人设直接解锁",
            "后宫扩建、哄睡无需观看视频"
        )
    }
}
