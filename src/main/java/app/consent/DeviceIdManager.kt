/*
 * Collects three device identifiers and caches each in SharedPrefsUtils: a BOX_ID from
 * SmAntiFraud, an OAID from DeviceID and a UMID from UMConfigure. For each identifier, a request
 * method stores one callback and clears an AtomicBoolean dispatched flag. It then either delivers
 * a stored value at once or posts a timeout on the main handler. The SDK result or the timeout
 * reaches a deliver method whose compareAndSet lets one delivery per request through. fetchOaid,
 * initSmAntiFraud and initUmeng start the lookups, and reset drops callbacks and pending timeouts.
 */
package app.consent

import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.ishumei.smantifraud.SmAntiFraud
import com.garnolio.fj.App
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.common.utils.DeviceIdUtils2
import com.garnolio.fj.common.utils.MainThreadHandler
import com.garnolio.fj.common.utils.SharedPrefsUtils
import com.umeng.commonsdk.UMConfigure
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmField

object DeviceIdManager {
    private const val TAG: String = "DeviceIDManager"
    /**
     * Wait used by all three request methods before their timeout task delivers a fallback.
     */
    private const val timeoutMs: Long = 4000L

    @Volatile
    private var boxId: String? = null
    private var oaid: String? = null
    @Volatile
    private var boxIdCallback: BoxIdCallback? = null
    private var oaidCallback: OaidCallback? = null

    /**
     * Starts true, so a deliver call before any requestBoxId is dropped. requestBoxId sets it
     * false and the first deliver sets it back, so each request gets at most one callback.
     */
    private val boxIdDispatched = AtomicBoolean(true)
    private val oaidDispatched = AtomicBoolean(true)
    /**
     * On timeout it hands over whatever boxId holds, or "" when null, and deliverBoxId still calls
     * the callback with "".
     */
    private val boxIdTimeoutTask = Runnable { deliverBoxId(boxId ?: "") }
    private val oaidTimeoutTask = Runnable { deliverOaid(null) }

    fun createSmAntiFraud(option: SmAntiFraud.SmOption?) {
        val success = SmAntiFraud.create(App.context, option)
        if (!success) {
            AppLogger.info("数美设备信息:初始化失败")
        }
    }

    /** 刷新数美 BOX_ID。 */
    fun initSmAntiFraud() {
        // The callback is registered before the SDK is created on the worker thread below. onError
        // falls back to the in-memory boxId, which may be null and then becomes "".
        SmAntiFraud.registerServerIdCallback(object : SmAntiFraud.IServerSmidCallback {
            override fun onError(i: Int) {
                AppLogger.error(TAG, "设备信息获取失败，onError: $i")
                deliverBoxId(getBoxId2() ?: "")
            }

            override fun onSuccess(s: String) {
                AppLogger.error("onSuccess boxId:", s)
                // Values failing isNonZeroId are neither stored nor delivered, leaving a pending
                // request to its timeout.
                if (!DeviceIdUtils2.isNonZeroId(s)) {
                    AppLogger.error(TAG, "boxId 无效，不交付")
                    return
                }
                val oldBoxId: String = SharedPrefsUtils
                    .getString(App.context, "BOX_ID", "") ?: ""
                this@DeviceIdManager.setBoxId(s)
                // The preference is written only when the id differs from the stored one, so an
                // unchanged id on each launch causes no write.
                if (s != oldBoxId) {
                    SharedPrefsUtils.putString(App.context, "BOX_ID", s)
                }
                deliverBoxId(s)
            }
        })
        val option: SmAntiFraud.SmOption = SmAntiFraud.SmOption()
        option.setOrganization(App.context.getResources().getString(R.string.sm_appid))
        option.setAppId("default")
        option.setPublicKey(App.context.getResources().getString(R.string.sm_key))
        // Field names passed to setNotCollect as the set the SDK should not collect.
        val not = HashSet<String>()
        not.add("adid")
        not.add("drmId")
        not.add("props_sn")
        not.add("ssid")
        not.add("bssid")
        not.add("wifiip")
        not.add("oaid")
        not.add("xpApp")
        not.add("virtualUid")
        not.add("input")
        not.add("hookJava")
        not.add("sysEnv")
        option.setNotCollect(not)

        // create runs off the calling thread, and a false return is only logged.
        Thread(Runnable { createSmAntiFraud(option) }).start()
    }

    fun setBoxId(boxId2: String?) {
        boxId = boxId2
    }

    fun getOaid(): String? {
        return oaid
    }

    @JvmField
    var umid: String? = null
    private var umidCallback: UmidCallback? = null
    private val umidDispatched = AtomicBoolean(true)
    private val umidTimeoutTask = Runnable { deliverUmid(null) }

    /**
     * Overwrites umid with the stored preference, replacing any in-memory value.
     */
    private fun readCachedUmid(): String? {
        umid = SharedPrefsUtils.getStringOrEmpty(App.context, "KEY_CACHED_UMID")
        return umid
    }

    /** 初始化友盟并轮询 UMID。 */
    fun initUmeng() {
        AppLogger.info("initUMConfigure>>>>>>>")
        UMConfigure.submitPolicyGrantResult(App.context, true)
        UMConfigure.init(
            App.context,
            App.context.getResources().getString(R.string.um_appkey),
            App.channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        pollUmid()
    }

    /**
     * Returns true for any non-null UMID, even one failing isNonZeroId, which ends polling; only
     * ids passing isNonZeroId are cached.
     */
    private fun fetchUmidSdk(): Boolean {
        umid = UMConfigure.getUMIDString(App.context)
        AppLogger.info("getUmid: " + umid)
        if (umid == null) return false
        if (DeviceIdUtils2.isNonZeroId(umid)) {
            SharedPrefsUtils.putString(App.context, "KEY_CACHED_UMID", umid)
        }
        return true
    }

    /**
     * A cached id returns here with no notify; requestUmid later delivers it from memory.
     */
    private fun pollUmid() {
        readCachedUmid()
        if (DeviceIdUtils2.isNonZeroId(umid)) {
            AppLogger.trace("cache umid: " + umid + " >>>")
            return
        }
        val timer: Timer = Timer()
        // Polls every 200 ms starting at once, and the stop timer below ends polling at 5000 ms,
        // about 25 attempts.
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (fetchUmidSdk()) {
                    notifyUmid(this@DeviceIdManager, umid)
                    AppLogger.info("Timer cancel; getUmid success: " + umid)
                    cancel()
                    timer.cancel()
                }
            }
        }, 0L, 200L)
        val timerStop: Timer = Timer()
        // Runs even after a successful poll; deliverUmid's compareAndSet then ignores this null
        // when the dispatched flag is already set.
        timerStop.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                timerStop.cancel()
                AppLogger.info("Timer cancel; getUmid timeout")
                notifyUmid(this@DeviceIdManager, null)
            }
        }, 5000L)
    }

    /**
     * Replaces any earlier callback, so only the latest caller is answered.
     */
    fun requestUmid(callback: UmidCallback?) {
        umidCallback = callback
        umidDispatched.set(false)
        if (!DeviceIdUtils2.isNonZeroId(umid)) {
            readCachedUmid()
        }
        if (DeviceIdUtils2.isNonZeroId(umid)) {
            deliverUmid(umid ?: "")
        } else {
            AppLogger.debug(TAG, "awaiting umid get>>>")
            // Removing before posting keeps one pending timeout even when requests repeat.
            MainThreadHandler.getHandler().removeCallbacks(umidTimeoutTask)
            MainThreadHandler.getHandler().postDelayed(umidTimeoutTask, timeoutMs)
        }
    }

    /**
     * The dispatched flags are left unchanged, so they are not reopened here.
     */
    fun reset() {
        boxIdCallback = null
        oaidCallback = null
        umidCallback = null
        MainThreadHandler.getHandler().removeCallbacks(boxIdTimeoutTask)
        MainThreadHandler.getHandler().removeCallbacks(oaidTimeoutTask)
        MainThreadHandler.getHandler().removeCallbacks(umidTimeoutTask)
    }

    /** 采集 OAID/数美（不含 [initUmeng]） */
    fun start2() {
        // UMID collection is not started here; initUmeng has to be called separately.
        DeviceIdManager.fetchOaid()
        DeviceIdManager.initSmAntiFraud()
    }

    /** 同意隐私政策后开始采集设备标识（compliance.DeviceIdHelper.init），同 [start2] */
    fun init() = start2()

    /** 等待 OAID 就绪或超时后回调。 */
    fun requestOaid(callback: OaidCallback?) {
        // Same flow as requestUmid: a stored OAID passing isNonZeroId is delivered at once,
        // otherwise the timeout later delivers null and the callback gets onError.
        oaidCallback = callback
        oaidDispatched.set(false)
        if (!DeviceIdUtils2.isNonZeroId(oaid)) {
            readCachedOaid()
        }
        if (DeviceIdUtils2.isNonZeroId(oaid)) {
            deliverOaid(oaid ?: "")
        } else {
            AppLogger.debug(TAG, "awaiting oaid get>>>")
            MainThreadHandler.getHandler().removeCallbacks(oaidTimeoutTask)
            MainThreadHandler.getHandler().postDelayed(oaidTimeoutTask, timeoutMs)
        }
    }
    /**
     * Unlike requestOaid, the stored value is copied into memory only when it passes isNonZeroId,
     * so an invalid cache never replaces boxId.
     */
    fun requestBoxId(callback: BoxIdCallback?) {
        boxIdCallback = callback
        boxIdDispatched.set(false)

        if (!DeviceIdUtils2.isNonZeroId(boxId)) {
            val cachedBoxId: String = SharedPrefsUtils
                .getString(App.context, "BOX_ID", "") ?: ""
            if (DeviceIdUtils2.isNonZeroId(cachedBoxId)) {
                boxId = cachedBoxId
            }
        }
        if (DeviceIdUtils2.isNonZeroId(boxId)) {
            deliverBoxId(boxId ?: "")
        } else {
            AppLogger.debug(TAG, "awaiting boxId get>>>")
            MainThreadHandler.getHandler().removeCallbacks(boxIdTimeoutTask)
            MainThreadHandler.getHandler().postDelayed(boxIdTimeoutTask, timeoutMs)
        }
    }

    fun getBoxId2(): String? = boxId

    private fun notifyUmid(manager: DeviceIdManager, value: String?) {
        manager.deliverUmid(value)
    }

    private fun deliverUmid(value: String?) {
        if (!umidDispatched.compareAndSet(false, true)) return
        val cb: UmidCallback? = umidCallback
        if (cb == null) return
        // Null or empty values go to onError, and any other value goes to onSuccess.
        if (value == null || value.isEmpty()) {
            AppLogger.warn(TAG, "umid unavailable, login continues without it")
            cb.onError("getUmid timeout")
        } else {
            cb.onSuccess(value)
        }
    }

    fun fetchOaid() {
        AppLogger.info("fetchOaid>>>>>>>")
        readCachedOaid()
        if (DeviceIdUtils2.isNonZeroId(oaid)) {
            return
        }
        // Reached only when no stored OAID passes isNonZeroId; otherwise the early return skips
        // the SDK lookup.
        DeviceID.getOAID(App.context, object : IGetter {
            override fun onOAIDGetComplete(result: String?) {
                AppLogger.info("getOaid: $result")
                setOaid(result)
                if (DeviceIdUtils2.isNonZeroId(this@DeviceIdManager.getOaid())) {
                    SharedPrefsUtils.putString(
                        App.context,
                        "KEY_CACHED_OAID",
                        this@DeviceIdManager.getOaid()
                    )
                }
                // An id failing isNonZeroId is passed as null, so deliverOaid reports onError.
                notifyOaid(
                    this@DeviceIdManager,
                    this@DeviceIdManager.getOaid().takeIf { DeviceIdUtils2.isNonZeroId(it) }
                )
            }

            override fun onOAIDGetError(error: Exception?) {
                AppLogger.info("getOaid error: " + error?.message)
                notifyOaid(this@DeviceIdManager, null)
            }
        })
    }

    private fun notifyOaid(manager: DeviceIdManager, value: String?) {
        manager.deliverOaid(value)
    }

    fun setOaid(oaid: String?) {
        this.oaid = oaid
    }

    private fun readCachedOaid(): String? {
        oaid = SharedPrefsUtils
            .getStringOrEmpty(App.context, "KEY_CACHED_OAID")
        return oaid
    }

    private fun deliverOaid(value: String?) {
        if (!oaidDispatched.compareAndSet(false, true)) return
        val cb: OaidCallback? = oaidCallback
        if (cb == null) return
        if (value == null || value.isEmpty()) {
            AppLogger.warn(TAG, "oaid unavailable, login falls back to umid")
            cb.onError("getOaid timeout")
        } else {
            cb.onSuccess(value)
        }
    }

    /**
     * Without a callback the dispatched flag stays set, so this value is not sent again; a later
     * requestBoxId delivers boxId from memory instead.
     */
    private fun deliverBoxId(value: String) {
        if (!boxIdDispatched.compareAndSet(false, true)) return
        val cb: BoxIdCallback = boxIdCallback ?: run {
            AppLogger.debug(
                TAG,
                "boxId 已就绪但暂无监听者，等待 getBoxIdAsync 从内存补发"
            )
            return
        }
        if (value.length == 0) {
            AppLogger.warn(TAG, "boxId unavailable after wait, login continues")
        }
        cb.getBoxId(value)
    }

    fun interface BoxIdCallback {
        fun getBoxId(boxId: String)

    }
    interface OaidCallback {
        fun onSuccess(oaid: String)

        fun onError(msg: String?)
    }

    interface UmidCallback {
        fun onSuccess(umid: String)

        fun onError(msg: String?)
    }


}
