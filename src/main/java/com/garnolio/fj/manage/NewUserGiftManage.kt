/*
 * Runs a one-time "new user gift" offer: it decides whether a gift dialog may appear, shows it,
 * sends buyers to the pay page, records the payment result and finally opens a chat page. Both
 * entry points, showFirstEnterGift and onPayFailed, go through checkNewUserGiftPurchasable, which
 * queries the backend on the main-thread scope and only then calls showGiftDialog. All state lives
 * in the companion object and is shared by every caller. That state is the in-memory package
 * cache, the isShowing flag, and three shared-preference values: dialog shown, show count and
 * purchased. Behavior reports go out fire-and-forget on the IO scope.
 */
package com.garnolio.fj.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import addelegate.AdInfo
import ad.splash.NativeAdDelegate
import app.ads.AdManager
import com.garnolio.fj.App
import com.garnolio.fj.ad.AdTrigger
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.config.AppDataManager
import com.garnolio.fj.data.model.BehaviorTrigger
import com.garnolio.fj.data.model.remote.member.MemberPackageData
import com.garnolio.fj.data.repository.BehaviorRepository
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.data.repository.CpaRepository
import com.garnolio.fj.ui.activity.VipPayActivity
import com.garnolio.fj.ui.activity.chat.MainChatActivity
import com.garnolio.fj.ui.dialog.NewUserGiftDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The class itself holds nothing; callers use only the companion members, so there is a single
 * shared set of state per process.
 */
class NewUserGiftManage {
    companion object {
        private const val TAG = "NewUserGiftManage"
        private const val PURCHASE_SOURCE_EXTRA = "purchaseSource"
        private const val PRICE_ID_EXTRA = "priceId"
        private const val PRICE_EXTRA = "price"
        private const val TITLE_EXTRA = "title"
        /**
         * UI work that follows network calls runs on this Main-dispatcher scope, such as showing
         * the dialog or starting activities. Nothing here cancels it, so launched work can outlive
         * the Activity it captured, which is why the callbacks re-check isAlive().
         */
        private val paymentScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        /**
         * SupervisorJob keeps one failed report or config refresh from cancelling the other jobs
         * on this scope.
         */
        private val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


        private val contentRepository: ContentRepository by lazy {
            ContentRepository()
        }

        private val behaviorRepository: BehaviorRepository by lazy {
            BehaviorRepository()
        }

        private val cpaRepository: CpaRepository by lazy {
            CpaRepository()
        }

        /** 缓存新人礼包套餐数据 */
        @Volatile
        private var cachedPackage: MemberPackageData? = null

        // ==================== 上报关键字 ====================

        private const val HOME_PAGE = "首页"
        private const val START_PAGE = "启动页"

        private const val GIFT_NEW_USER = "giftNewUser"
        private const val GIFT_NEW_USER_V42 = "giftNewUserV42"

        // behaviorType
        private const val USER_INTO = "userInto"           // 用户进入
        private const val USER_CLOSE = "userClose"         // 用户关闭
        private const val USER_CLICK = "userClick"         // 用户点击订阅
        private const val OTHER_DETAIL = "other" // 通用
        private const val OTHER_TYPE = "other"

        private const val SUCCESS = "success"
        private const val FAIL = "fail"

        // pageTypeDetail (用于区分弹窗来源)
        private const val FIRST_ENTER = "first_enter"
        private const val AD_FAIL_ALBUM = "ad_fail_album"  // 相册页广告失败
        private const val AD_FAIL_CHAT = "ad_fail_chat"    // 聊天页广告失败
        private const val AD_FAIL_HOME = "ad_fail_home"

        // 最大弹窗次数
        private const val MAX_SHOW_COUNT = 3

        /** 弹窗是否正在展示 */
        @Volatile
        private var isShowing = false

        /**
         * Stores the fetched config for aiConfigId to read later. On failure the previous value is
         * kept and the error is only logged.
         */
        fun refreshReferralConfig() {
            reportScope.launch {
                try {
                    AppDataManager.referralAppConfigData = cpaRepository.fetchReferralConfig()
                } catch (e: Exception) {
                    AppLogger.error(TAG, "refreshReferralConfig error", e)
                }
            }
        }

        /**
         * 加载并缓存新人礼包套餐数据
         */
        suspend fun loadGiftPackage(): MemberPackageData? {
            // Only a non-null package counts as cached. An empty list leaves cachedPackage null,
            // so the next call queries the backend again.
            cachedPackage?.let { return it }
            val list = contentRepository.getMemberPackageList(GIFT_NEW_USER_V42)
            // Only the first package of the list is used; the rest are ignored.
            val packageData = list.firstOrNull()
            cachedPackage = packageData
            return packageData
        }

        /**
         * 启动时调用，检查是否已购买，未购买则自动弹出AI角色弹窗
         *
         * @param activity 当前页面
         * @param onClose 弹窗关闭回调
         * @return 是否进入了弹窗流程
         */
        fun showFirstEnterGift(
            activity: Activity,
            onClose: () -> Unit = {}
        ): Boolean {
            // The shown flag is checked before any network call, so a user who has seen the
            // first-enter dialog never triggers the status query again.
            if (!activity.isAlive()) return false
            // 已展示过弹窗则跳过
            if (SharedPrefsUtils.getBoolean2(activity, "key_new_user_gift_shown", false)) return false

            checkNewUserGiftPurchasable(activity) {
                // The callback runs after a network round trip, and by then the Activity may have
                // finished.
                if (!activity.isAlive()) return@checkNewUserGiftPurchasable
                if (showGiftDialog(
                        activity = activity,
                        onClose = onClose,
                        pageTypeDetail = FIRST_ENTER,
                    )
                ) {
                    // 仅成功展示才标记已展示
                    SharedPrefsUtils.putBoolean2(activity, "key_new_user_gift_shown", true)
                }
            }
            // True means the async check was started, not that a dialog appeared. It is also
            // returned when the local purchased flag makes the check return at once without a
            // callback.
            return true
        }

        /**
         * 失败场景下调用，弹出角色弹窗转化用户
         * 最多弹3次，每次弹窗时实时查询后台是否购买过
         * @param activity 当前页面
         * @param detail 弹窗来源标识（上报用）：
         *   - AD_FAIL_ALBUM ("ad_fail_album") 相册页广告失败
         *   - AD_FAIL_CHAT ("ad_fail_chat")   聊天页广告失败
         */
        fun onPayFailed(activity: Activity, detail: String) {
            // These checks run before the query so that no network call is made when nothing could
            // show. The same checks are repeated inside the callback because another dialog may
            // appear, or the count may change, while the query runs.
            if (!activity.isAlive()) return
            // 弹窗正在展示则跳过
            if (isShowing) return
            // 展示次数已达上限，跳过
            if (hasReachedLimit(activity)) return
            // 每次都实时查询后台购买状态
            checkNewUserGiftPurchasable(activity) {
                if (activity.isAlive() && !isShowing && !hasReachedLimit(activity)) {
                    if (showGiftDialog(activity = activity, pageTypeDetail = detail)) {
                        // The count grows only on a successful show. With MAX_SHOW_COUNT 3, counts
                        // 0, 1 and 2 allow a dialog; at 3 hasReachedLimit blocks it. The
                        // first-enter dialog does not add to this count.
                        incrementShowCount(activity)
                    }
                }
            }
        }

        /**
         * 查询后台购买状态
         * 1. 检查 SP 是否已标记购买成功
         * 2. 加载套餐数据获取 packageId
         * 3. 调用 giftNewUserPurchaseStatus 检查是否已购买
         * 4. purchasable=true 且 purchasedCount=0 → 回调弹窗
         * 5. 否则标记已购，不弹窗
         */
        fun checkNewUserGiftPurchasable(activity: Activity, onPurchasable: () -> Unit) {
            // When the purchased flag is set, onPurchasable is never called and no query is made.
            if (activity.isPurchased()) return
            paymentScope.launch {
                try {
                    val packageData = loadGiftPackage()
                    if (packageData == null) {
                        AppLogger.warn(TAG, "giftNewUser package not found, skip gift dialog")
                        return@launch
                    }
                    val status = contentRepository.loadGiftNewUserPurchaseStatus(packageData.id)
                    AppLogger.info(
                        TAG,
                        "giftNewUser status: packageId=${packageData.id}, purchasable=${status.purchasable}, purchasedCount=${status.purchasedCount}"
                    )
                    // Only a purchasable package with zero purchases opens the dialog. Any other
                    // status writes the permanent purchased flag, so every later check stops at
                    // the early return above. An exception only logs and leaves the flag unset.
                    if (status.purchasable && status.purchasedCount == 0L) {
                        onPurchasable()
                    } else {
                        activity.markPurchased()
                    }
                } catch (e: Exception) {
                    AppLogger.error(TAG, "giftNewUserPurchaseStatus error, skip gift dialog", e)
                }
            }
        }

        // ==================== 埋点上报 ====================

        /**
         * 新人礼包行为上报
         * @param trigger 事件 [BehaviorTrigger]
         * @param behaviorType 行为类型
         * @param detail 行为详情
         * @param referer 来源页面
         */
        private fun reportGiftBehavior(
            trigger: BehaviorTrigger,
            behaviorType: String,
            detail: String,
            referer: String = HOME_PAGE
        ) {
            // Arguments are positional. HOME_PAGE is always passed fourth and trigger.desc twice,
            // while referer differs from HOME_PAGE only when openChatPage passes START_PAGE.
            reportScope.launch {
                try {
                    behaviorRepository.addBehavior(

                            trigger.value,
                            OTHER_TYPE,
                            behaviorType,
                            HOME_PAGE,
                            trigger.desc,
                                trigger.desc,
                            detail,
                        referer,
                            "",
                    )
                } catch (e: Exception) {
                    AppLogger.error(TAG, "behaviorAdd error", e)
                }
            }
        }

        // ==================== 弹窗展示 ====================

        /**
         * 校验+展示新人礼包（最底层方法，唯一真正触发展示的地方）
         * 已在展示则不重复弹
         * @return true 表示弹窗成功展示
         */
        private fun showGiftDialog(
            activity: Activity,
            onClose: () -> Unit = {},
            pageTypeDetail: String = FIRST_ENTER,
        ): Boolean {
            // isShowing is set before show() and cleared by the dismiss listener. It is the single
            // guard against stacking two gift dialogs.
            if (!activity.isAlive()) return false
            if (isShowing) return false
            val dialog = NewUserGiftDialog(activity)
            var confirmed = false
            isShowing = true
            dialog.setOnDismissListener {
                isShowing = false
            }
            dialog.setTipListener(object : NewUserGiftDialog.TipListener {
                override fun close() {
                    // 点过立即购买时跳过 close 逻辑
                    if (confirmed) return
                    onClose()
                    val adsViewModel = App.adsViewModel
                    // An anonymous AdInfo subclass with showOnLoad = true is built under the
                    // close-dialog trigger. AdManager also receives App.isVip().
                    val delegateHot = object : AdInfo(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        showOnLoad = true
                    ) {}
                    AdManager.showInterstitial(activity, delegateHot, App.isVip())
                    reportGiftBehavior(BehaviorTrigger.AI_GIFT_POPUP_CLOSE, USER_CLOSE, "")
                }

                override fun onConfirm() {
                    // The flag is set before dismiss() so that the close guard already sees it.
                    confirmed = true
                    reportGiftBehavior(BehaviorTrigger.AI_GIFT_BUY_CLICK, USER_CLICK, "")
                    dialog.dismiss()
                    openGiftPayPage(activity)
                }

                override fun onShowNativeAd(frameLayout: FrameLayout?) {
                    // 弹窗展示时上报
                    reportGiftBehavior(BehaviorTrigger.AI_GIFT_POPUP_SHOW, USER_INTO, pageTypeDetail)
                    if (frameLayout == null) return
                    val adsViewModel = App.adsViewModel
                    val delegateBottom = object : NativeAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value,
                    ) {}
                    AdManager.showFeedAd(
                        activity,
                        frameLayout,
                        delegateBottom,
                        App.isVip(),
                    )
                }
            })
            return try {
                dialog.show()
                true
            } catch (e: Exception) {
                // The flag is cleared here so that a failed show() does not leave isShowing true
                // and block every later dialog.
                isShowing = false
                AppLogger.error(TAG, "showGiftDialog error", e)
                false
            }
        }

        // ==================== AI角色ID ====================

        /**
         * 根据用户性别和 newUserGift 配置，返回对应的角色ID
         *
         *  男生 → newUserGift.maleCharacterId
         *  女生 → newUserGift.femaleCharacterId
         *  其他 → newUserGift.defaultCharacterId
         */
        private fun aiConfigId(): String {
            // Gender "1" picks maleCharacterId and "2" picks femaleCharacterId. Any other value,
            // including an unset one, picks defaultCharacterId.
            val newUserGift = AppDataManager.referralAppConfigData?.newUserGift
            val key = when (App.userInfo.gender) {
                "1" -> newUserGift?.maleCharacterId
                "2" -> newUserGift?.femaleCharacterId
                else -> newUserGift?.defaultCharacterId
            }
            // When the config or the chosen id is null, an empty id is sent to the chat page.
            return key?.toString().orEmpty()
        }

        // ==================== 支付跳转 ====================

        /**
         * 打开新人礼包支付页
         */
        private fun openGiftPayPage(
            activity: Activity,
        ) {
            paymentScope.launch {
                // A load exception becomes null, so the user sees the same toast as when no
                // package exists.
                val packageData = try {
                    loadGiftPackage()
                } catch (e: Exception) {
                    AppLogger.error(TAG, "load gift package error", e)
                    null
                }

                // The load may have taken a network round trip, so the Activity is checked again
                // before a toast or startActivity.
                if (!activity.isAlive()) return@launch

                // 缓存未就绪，直接提示用户
                if (packageData == null) {
                    ToastUtil.showTopToast("暂无新人礼包")
                    return@launch
                }

                // 监听支付结果 Toast

                val observer = object : Observer<Boolean?> {
                    override fun onChanged(value: Boolean?) {
                        // Null values are skipped. The first non-null value removes the observer,
                        // so each pay-page opening reports at most one result.
                        if (value == null) return
                        ToastStateHolder.toastVisible.removeObserver(this)
                        // App.context is used because the originating Activity may be gone by the
                        // time the payment result arrives.
                        if (value) App.context.markPurchased()
                        reportGiftBehavior(BehaviorTrigger.AI_GIFT_PAY_RESULT,
                            OTHER_DETAIL,
                            if (value) SUCCESS else FAIL)
                    }
                }

                // 只监听真正支付后的Toast(下次进入重新开始)
                ToastStateHolder.instance.reset()
                // observeForever delivers any current value at once, which is why reset() is
                // called before registering.
                ToastStateHolder.toastVisible.observeForever(observer)

                val intent = Intent(activity, VipPayActivity::class.java).apply {
                    // Id and price are sent as strings through the Intent.
                    putExtra(PRICE_ID_EXTRA, packageData.id.toString())
                    putExtra(PRICE_EXTRA, packageData.price.toString())
                    putExtra(TITLE_EXTRA, packageData.packageName ?: "")
                    putExtra(PURCHASE_SOURCE_EXTRA, GIFT_NEW_USER)
                }
                activity.startActivity(intent)
            }
        }

        // ==================== 支付结果 ====================

        /**
         * 支付页任一支付成功时调用（VipPayActivity）：丢弃缓存的套餐，下次检查重新向后台查询。
         */
        fun onPaySuccess() {
            // Clearing the cache makes the next loadGiftPackage call fetch again.
            cachedPackage = null
        }

        /**
         * 新人礼包支付成功后离开支付页时调用（VipPayActivity.finish）：打开礼包角色的聊天页。
         */
        fun onFinish(activity: Activity) {
            // Delegates entirely to openChatPage, which applies its own isAlive check.
            openChatPage(activity)
        }

        // ==================== 通用 ====================

        /**
         * 启动聊天页并打开该角色的聊天窗口
         */
        fun openChatPage(activity: Activity) {
            if (!activity.isAlive()) return
            // The same id is sent to the chat page and reported as the detail, with START_PAGE as
            // the referer.
            val configId = aiConfigId()
            val intent = Intent(activity, MainChatActivity::class.java).apply {
                putExtra("aiAdConfigId", configId)
            }
            activity.startActivity(intent)
            reportGiftBehavior(BehaviorTrigger.AI_GIFT_PAY_SUCCESS_JUMP, OTHER_DETAIL, configId, START_PAGE)
        }

        /**
         * Every entry point uses this before touching dialogs or starting activities.
         */
        private fun Activity.isAlive() = !isFinishing && !isDestroyed

        // ==================== 弹窗次数 ====================

        /**
         * 是否已达到最大展示次数
         */
        private fun hasReachedLimit(activity: Activity): Boolean {
            // A missing value reads as 0, so a fresh install starts with MAX_SHOW_COUNT dialogs
            // available.
            return SharedPrefsUtils.getInt2(activity, "key_new_user_gift_show_count", 0) >= MAX_SHOW_COUNT
        }

        /**
         * 展示次数+1
         */
        private fun incrementShowCount(activity: Activity) {
            // The read-modify-write is not atomic. It is called only from the Main-scope callback
            // in onPayFailed.
            val count = SharedPrefsUtils.getInt2(activity, "key_new_user_gift_show_count", 0)
            SharedPrefsUtils.putInt2(activity, "key_new_user_gift_show_count", count + 1)
        }

        // ==================== 购买状态 ====================

        private fun Context.isPurchased(): Boolean {
            // Nothing in this class ever clears this flag once it is set.
            return SharedPrefsUtils.getBoolean2(this, "key_new_user_gift_purchased", false)
        }

        private fun Context.markPurchased() {
            SharedPrefsUtils.putBoolean2(this, "key_new_user_gift_purchased", true)
        }
    }
}
