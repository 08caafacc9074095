/*
 * A fragment that gives three ways to act on one AI character: watch a rewarded ad to boost
 * intimacy, open the VIP screen, or open chat. `newInstance` stores the character id and name in
 * the arguments. `initData` reads them back, and they are embedded in every behavior event label
 * and passed on to the boost request and the chat screen. An ad-driven boost is reported back
 * through `intimacyBoostData`, whose observer fires `onBoostFinished`, so the host learns of a
 * result only after the view model posts one.
 */
package com.garnolio.fj.ui.fragment.role

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseFragment
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.databinding.FragmentIntimacyBinding
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.activity.chat.MainChatActivity
import com.garnolio.fj.viewmodel.home.HomeViewModel
import adtask.AdUnlockDialogTask
import app.ads.AdManager
import app.ads.UuidGenerator
import adinfo.AdEcpmInfo

class IntimacyFragment : BaseFragment<FragmentIntimacyBinding, HomeViewModel>() {
    private val TAG = "IntimacyFragment"

    /**
     * Both fields stay empty until `initData` runs, so clicks handled before that would log and
     * send an empty id.
     */
    private var aiId = ""
    private var aiName = ""

    /**
     * Invoked on every emission of `intimacyBoostData`, whatever its value. If it is null, the
     * boost still happens but nobody is notified.
     */
    var onBoostFinished: (() -> Unit)? = null

    /** Sets [onBoostFinished]; the host calls this when it builds the tab. */
    @JvmName("setOnBoostFinishedListener")
    fun setOnBoostFinished(listener: () -> Unit) {
        onBoostFinished = listener
    }

    /**
     * Read lazily, so `App.adsViewModel` is fetched the first time an ad task is built, not when
     * the fragment is constructed.
     */
    private val adsViewModel by lazy {
        App.adsViewModel
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIntimacyBinding = FragmentIntimacyBinding.inflate(inflater, container, false)

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initClick() {
        super.initClick()
        getBinding().lookAds.setOnClickListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                "点击观看视频-$aiId-$aiName",
                "启动页",
                "",
            )

            // A fresh token is made per click and used both as the ad task's `groupId` and in
            // `boostIntimacyByAd`, linking this ad session to its boost request.
            val uuid: String = UuidGenerator.generateHexToken()
            // The cast of `activity` to `BaseActivity` inside the task requires the host to be a
            // `BaseActivity`; any other host throws `ClassCastException` here. The reward callback
            // ignores its `success` flag and always logs the success label and requests the boost.
            AdManager.showRewardAd(
                activity = requireActivity(),
                adCallback =
                    object : AdUnlockDialogTask(
                        viewModel = adsViewModel,
                        triggerPoint = AdTrigger.AI_ROLE_CENTER_UP_INTIMACY.value,
                        groupId = uuid,
                        autoRetry = false,
                        sceneId = 0,
                        loadingDialog = (activity as BaseActivity<*, *>).loadingDialog,
                        rewardCallback = { success: Boolean ->
                            viewModel.addBehavior(
                                BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                                "other",
                                "other",
                                "人物详情页",
                                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                                "亲密度解锁成功-$aiId-$aiName",
                                "启动页",
                                "",
                            )

                            viewModel.boostIntimacyByAd(aiId, uuid)
                        },
                    ) {
                        override fun onAdClose(
                            adInfo: AdEcpmInfo?,
                            msg: String?,
                        ) {
                            // Base close handling runs first; the event after it is logged under
                            // the failure label only when no reward was earned.
                            super.onAdClose(adInfo, msg)
                            if (!isRewardArrived()) this@IntimacyFragment.viewModel.addBehavior(
                                BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                                "other",
                                "other",
                                "人物详情页",
                                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                                "亲密度解锁失败-$aiId-$aiName",
                                "启动页",
                                "",
                            )
                        }
                    },
                canShow = false,
            )

            // This event is logged as soon as `showRewardAd` returns, independent of whether a
            // reward or close callback has happened yet.
            viewModel.addBehavior(
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                "other",
                "other",
                "人物详情页",
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                "提升亲密度广告展示-$aiId-$aiName",
                "启动页",
                "",
            )
        }
        // Logs the click before starting `VipActivity`; no result is read back from that screen.
        getBinding().openVip.setOnClickListener {
            viewModel.addBehavior(
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                "点击开通会员-$aiId-$aiName",
                "启动页",
                "",
            )

            requireActivity().startActivity(Intent(requireActivity(), VipActivity::class.java))
        }
        // Unlike the other two buttons, this one logs no behavior event. The id is sent under the
        // key "aiAdConfigId", not `AI_ID_ARG`.
        getBinding().chat.setOnClickListener {
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    MainChatActivity::class.java,
                ).apply {
                    putExtra("aiAdConfigId", aiId)
                },
            )
        }
    }

    override fun initData() {
        super.initData()

        // Missing arguments fall back to empty strings. For example, with aiId "42" and no name,
        // the click label becomes "点击观看视频-42-".
        aiId = arguments?.getString(AI_ID_ARG) ?: ""
        aiName = arguments?.getString(AI_NAME_ARG) ?: ""

        // The same style code, 2, is applied to all three button labels.
        FontHelper.applyStyle(getBinding().lookAdsText, 2)
        FontHelper.applyStyle(getBinding().openVipText, 2)
        FontHelper.applyStyle(getBinding().chatText, 2)
    }

    override fun initObserver() {
        super.initObserver()
        // Tied to `viewLifecycleOwner`, so the observer is removed with the view and is attached
        // again if the view is recreated.
        viewModel.intimacyBoostData.observe(viewLifecycleOwner) {
            Log.d(TAG, "intimacyBoostByAdResult: $it")
            onBoostFinished?.invoke()
        }
    }

    companion object {
        const val AI_ID_ARG = "aiId"
        const val AI_NAME_ARG = "aiName"

        /**
         * `aiName` defaults to "", which `initData` stores as is. The keys match the constants
         * that `initData` reads, so arguments from any other source must use the same keys.
         */
        fun newInstance(
            aiId: String,
            aiName: String = "",
        ): IntimacyFragment {
            val fragment = IntimacyFragment()
            val args = Bundle()
            args.putString(AI_ID_ARG, aiId)
            args.putString(AI_NAME_ARG, aiName)
            fragment.arguments = args
            return fragment
        }
    }
}
