/*
 * Shows the settings screen: a back button, customer service, two pages opened in WebActivity (a
 * list of collected personal information and a list of third-party sharing), and a consent row
 * whose label follows PrivacyNotice.hasConsent. Clicking the consent row depends on the current
 * consent. Without consent, an AgreementDialog is shown, and either of its outcomes refreshes the
 * label. With consent, a TipDialog asks for confirmation first, and then revokeConsent clears
 * consent, disables third-party auto-init, resets the device id and restarts the app at
 * SplashActivity in a fresh task.
 */
package com.garnolio.fj.ui.activity

import android.content.Intent
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.ComplaintNavigator
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.ThirdPartyAutoInitUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.databinding.ActivitySettingBinding
import com.garnolio.fj.ui.dialog.AgreementDialog
import com.garnolio.fj.ui.dialog.TipDialog
import com.garnolio.fj.viewmodel.mine.SettingViewModel
import consent.DeviceIdHelper
import app.consent.PrivacyNotice

class SettingActivity : BaseActivity<ActivitySettingBinding, SettingViewModel>() {

    private val userInfoUrl = "https://userinfo.app.example/"
    private val thirdPartyUrl = "https://thirdparty.app.example/"

    override fun getViewBinding(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun initClick() {
        super.initClick()

        binding.backButton.setOnClickListener {
            finish()
        }
        binding.customerServiceItem.setOnClickListener {
            ComplaintNavigator.openCustomerService(this)
        }
        binding.personalInfoItem.setOnClickListener {
            // WebActivity reads the "title" and "url" extras in its initData, so these key names
            // must match the ones used there.
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtra("title", "APP个人信息收集清单")
                putExtra("url", userInfoUrl)
            })
        }
        binding.sdkListItem.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtra("title", "第三方共享清单")
                putExtra("url", thirdPartyUrl)
            })
        }
        binding.consentItem.setOnClickListener {
            onConsentClick()
        }
    }

    override fun initData() {
        super.initData()
        FontHelper.applyStyle(binding.adContainer, FontHelper.STYLE_BOLD)
        // Sets the consent label once when the screen opens; later changes refresh it only through
        // the dialog callbacks below.
        updateConsentStatus()
    }

    private fun onConsentClick() {
        // Both agreement callbacks re-read consent rather than assume an outcome, so the label is
        // right whether the user accepted or closed the dialog.
        if (!PrivacyNotice.hasConsent(this)) {
            AgreementDialog(this).apply {
                setDialogListener(object : AgreementDialog.AgreementListener {
                    override fun sure() {
                        updateConsentStatus()
                    }

                    override fun onClose() {
                        updateConsentStatus()
                    }
                })
            }.show()
            // Returning here keeps the revoke dialog from also appearing in the same click.
            return
        }
        TipDialog(
            this,
            "撤回第三方SDK收集授权",
            "撤回后，本应用将停止通过第三方SDK收集您的个人信息，并在下次启动时重新征求您的同意；撤回不影响撤回前已发生的处理行为，部分依赖广告与统计的功能可能不可用。",
            "确认撤回",
            "再想想"
        ).apply {
            setTipListener(object : TipDialog.TipDialogListener {
                // Cancelling leaves consent as it was, so there is nothing to refresh.
                override fun close() {
                }

                override fun sure() {
                    revokeConsent()
                }
            })
        }.show()
    }

    private fun revokeConsent() {
        // Every reset runs before the restart, so the new task starts from the cleared state.
        PrivacyNotice.revokeConsent(this)
        ThirdPartyAutoInitUtils.disable(this)
        DeviceIdHelper.reset()
        ToastUtil.showTopToast("已撤回第三方SDK收集授权")
        // CLEAR_TASK together with NEW_TASK removes this and every other activity of the task, and
        // finish ends this one as well.
        val intent = Intent(this, SplashActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        )
        startActivity(intent)
        finish()
    }

    private fun updateConsentStatus() {
        // The label is derived only from hasConsent at call time, never from which dialog button
        // was pressed.
        binding.consentStatusText.setText(
            if (PrivacyNotice.hasConsent(this)) "已授权" else "已撤回"
        )
    }
}
