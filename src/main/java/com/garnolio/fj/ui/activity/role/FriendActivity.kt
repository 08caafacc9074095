/*
 * Shows a friend-moments image blurred behind an ad-watch button until the user is VIP or has
 * watched enough rewarded ads. initData reads the saved unlock flag and the MOMENTS unlock config,
 * and applyUnlockState picks the blurred or clear display. A click unlocks VIP users at once;
 * otherwise it shows a reward ad whose callback counts views and, once the configured count is
 * reached, saves the flag and reveals the image.
 */
package com.garnolio.fj.ui.activity.role

import android.view.View
import app.ads.AdManager
import app.ads.UuidGenerator
import ad.splash.RewardAdTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.UniformBlurTransformation
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.databinding.ActivityFriendBinding
import com.garnolio.fj.viewmodel.ads.AdsViewModel
import com.garnolio.fj.viewmodel.home.HomeViewModel

class FriendActivity : BaseActivity<ActivityFriendBinding, HomeViewModel>() {

    /**
     * Held only in this activity instance and never saved, so partial progress resets when the
     * screen is reopened.
     */
    private var watchedAdCount = 0
    val momentsUnlockKey: String = UuidGenerator.generateHexToken()
    private val adsViewModel: AdsViewModel by lazy { obtainAdsViewModel() }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initClick() {
        super.initClick()
        binding.backButton.setOnClickListener { finish() }
        binding.lookAdsLayout.setOnClickListener { onUnlockClick() }
    }

    override fun initData() {
        super.initData()
        val config = AppDataManager.getUnlockConfigByCode("MOMENTS")
        val requiredCount = config?.adCount ?: 1
        binding.videoUnlockText.text = "视频解锁(${watchedAdCount}/$requiredCount)"
        // Either the saved flag or VIP status is enough to show the content.
        applyUnlockState(SharedPrefsUtils.getBoolean2(this, "friend_moments_unlock", false) || App.isVip())
        FontHelper.applyToTextView(binding.title, 2)
    }

    private fun obtainAdsViewModel(): AdsViewModel {
        return App.getAdsViewModel()
    }

    fun applyUnlockState(showContent: Boolean) {
        if (showContent) {
            // Cancels any blurred Glide load into this view first, so it cannot finish later and
            // overwrite the plain image.
            Glide.with(this)
                .clear(binding.image)
            binding.image.setImageResource(R.drawable.ic_user_friend_content)
            binding.lookAdsLayout.visibility = View.GONE
            return
        }

        // The placeholder is the same drawable without the blur, so it shows unblurred until the
        // blurred load completes.
        Glide.with(this)
            .load(R.drawable.ic_user_friend_content)
            .placeholder(R.drawable.ic_user_friend_content)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions.bitmapTransform(
                    UniformBlurTransformation(blurRadius = 25f)
                )
            )
            .into(binding.image)
        binding.lookAdsLayout.visibility = View.VISIBLE
    }

    private fun onUnlockClick() {
        if (App.isVip()) {
            SharedPrefsUtils.putBoolean2(this, "friend_moments_unlock", true)
            applyUnlockState(true)
            return
        }
        // The lambda passed to the task is what advances the count through onRewardAdWatched.
        AdManager.showRewardAd(
            this,
            object : RewardAdTask(
                adsViewModel,
                AdTrigger.AI_FRIEND_MOMENTS_UNLOCK.value,
                momentsUnlockKey,
                false,
                0,
                loadingDialog,
                { onRewardAdWatched() }
            ) {},
            false
        )
    }

    private fun onRewardAdWatched() {
        watchedAdCount++
        val config = AppDataManager.getUnlockConfigByCode("MOMENTS")
        // With no config the fallback is 0, not the 1 used in initData, so the first ad gives 1 >=
        // 0 and unlocks.
        val requiredCount = config?.adCount ?: 0
        binding.videoUnlockText.text = "视频解锁(${watchedAdCount}/$requiredCount)"
        // With adCount 3, the third ad makes the count 3, which saves the flag and reveals the
        // image.
        if (watchedAdCount >= requiredCount) {
            SharedPrefsUtils.putBoolean2(this, "friend_moments_unlock", true)
            applyUnlockState(true)
        }
    }

    override fun initObserver() {
        super.initObserver()
    }


    override fun getViewBinding(): ActivityFriendBinding = ActivityFriendBinding.inflate(layoutInflater)

}
