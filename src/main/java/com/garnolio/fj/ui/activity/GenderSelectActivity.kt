/*
 * Lets the user pick a gender, stores it, and then chooses the next screen. Two text views work as
 * a toggle: tapping one records 0 or 1 in gender, swaps the two backgrounds and shows only the
 * matching label. The enter button calls navigateNext. It saves gender and opens the splash-ad
 * activity or MainActivity, depending on the ad config, risk status and front-ad flag, then closes
 * this screen. The loading-state observer only acts on Error, where it dismisses the loading
 * dialog.
 */
package com.garnolio.fj.ui.activity

import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View

import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.LoadingState
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.databinding.ActivityGenderSelectBinding
import com.garnolio.fj.viewmodel.GenderSelectViewModel

class GenderSelectActivity : BaseActivity<ActivityGenderSelectBinding, GenderSelectViewModel>() {
    val logTag = "GenderSelectActivity"

    /**
     * Read from the launching intent and only passed on to SplashAdsActivity.
     */
    var initAllConfigSuccess = false
    override fun getViewBinding(): ActivityGenderSelectBinding =
        ActivityGenderSelectBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<GenderSelectViewModel> =
        GenderSelectViewModel::class.java

    /**
     * 0 for the girl option and 1 for the boy option. It starts at 0, so pressing enter without
     * tapping either option saves 0.
     */
    var gender = 0
    override fun initData() {
        super.initData()
        postTitleGradient()
        initAllConfigSuccess = intent.getBooleanExtra("initAllConfigSuccess", false)

        binding.girlText.setOnClickListener {
            gender = 0
            // The selected option gets the radius_100_262_k7a6 background and the other option
            // gets the plain one, and the boy listener mirrors this.
            binding.girlText.background = getDrawable(R.drawable.radius_100_262_k7a6)
            binding.boyText.background = getDrawable(R.drawable.radius_100_262)

            binding.girlLabel.visibility = View.VISIBLE
            binding.boyLabel.visibility = View.GONE
        }

        binding.boyText.setOnClickListener {
            gender = 1
            binding.girlText.background = getDrawable(R.drawable.radius_100_262)
            binding.boyText.background = getDrawable(R.drawable.radius_100_262_k7a6)

            binding.girlLabel.visibility = View.GONE
            binding.boyLabel.visibility = View.VISIBLE
        }

        // 逻辑：点击“进入”后，保存性别并跳转
        binding.button.setOnClickListener {
            navigateNext()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Loading and Success have empty branches, so only Error changes the UI.
        viewModel.loadingState.observe(this) { loadingState ->
            when (loadingState) {
                LoadingState.Loading -> {
                }

                LoadingState.Success -> {
                }

                LoadingState.Error -> {
                    dismissLoadingDialog()
                }
            }
        }
    }

    fun postTitleGradient() {
        // The work is posted to the title's message queue, so it runs after the current
        // initialization pass instead of inside it.
        binding.title.post {
            // 重新创建和设置渐变
            val paint = binding.title.paint
            val text = binding.title.text.toString()
            val textWidth = paint.measureText(text)

            // The gradient runs horizontally from x = 0 to the measured text width. CLAMP repeats
            // the end colours beyond that span.
            val textShader = LinearGradient(
                0f, 0f, textWidth, 0f,
                resources.getColor(R.color.color_c1b, null),
                resources.getColor(R.color.color_ffd, null),
                Shader.TileMode.CLAMP
            )

            // The shader is set on the title's own Paint, so it applies to every later draw of
            // that text.
            paint.shader = textShader
            binding.title.invalidate() // 重新绘制文字
        }
    }

    /**
     * 跳转逻辑：判断是否进入广告页
     */
    fun navigateNext() {
        // The gender is saved before the ad-data check.
        SharedPrefsUtils.putInt2(this, "GENDER", gender)
        // With no ad data this goes straight to the main screen.
        val adData = AppDataManager.getAdData()
        // 逻辑：当前 statusType = "3" 并且 广告数量大于 0，才判断是否显示开屏广告
        if (adData != null && adData.statusType == "3" && adData.numberOfAds > 0) {
            val isNoRisk = App.isNoRisk()
            // This value only appears in the log line; the screen choice depends on isNoRisk and
            // showFrontAd.
            val isShowAd = SharedPrefsUtils.getBoolean2(this, "FIRST_LOOK_ADS", false)
            val showFrontAd = AppDataManager.isShowFrontAd(false)
            AppLogger.d(logTag, "isNoRisk: $isNoRisk ,isFirst: $isShowAd,isShowAd: $showFrontAd")
            if (isNoRisk && showFrontAd) { // 合规 并且 允许展示开屏广告时才走开屏广告流程
                val intent = Intent(this, SplashAdsActivity::class.java)
                intent.putExtra("initAllConfigSuccess", initAllConfigSuccess)
                startActivity(intent)
            } else {
                // 否则直接进入主页
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }
            // Finishing in every path removes this screen from the back stack once the next one
            // starts.
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // The loading dialog is dismissed here only, on the path without ad data.
            dismissLoadingDialog()
            finish()
        }
    }
}
