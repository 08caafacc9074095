/*
 * Shows a coin-purchase screen: loads the balance and the coin package list through
 * CurrencyViewModel, renders packages in a two-column grid, and opens VipPayActivity for the
 * chosen package, refreshing the balance when that returns OK. Alongside it run two
 * CountDownTimers: one counts down to local midnight and restarts itself, the other fires at each
 * top of the hour. A buyer count lives in private SharedPreferences keyed by day, number and last
 * advanced hour; it is reseeded when the day string changes, advanced by a random amount per
 * elapsed hour up to 9999, and shown in peopleNumText. Both timers are canceled in onDestroy.
 */
package com.garnolio.fj.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.coin.CurrencyPackageBean
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.utils.FontHelper
import com.garnolio.fj.common.utils.ToastUtil
import com.garnolio.fj.data.model.remote.member.PayEntranceMethodData
import com.garnolio.fj.databinding.ActivityCurrencyBinding
import com.garnolio.fj.ui.adapter.PurchaseCurrencyAdapter
import com.garnolio.fj.viewmodel.CurrencyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CurrencyActivity : BaseActivity<ActivityCurrencyBinding, CurrencyViewModel>() {

    private var adapter: PurchaseCurrencyAdapter? = null
    private var nextHourTimer: CountDownTimer? = null
    private var midnightTimer: CountDownTimer? = null
    private var initialized = false
    private var payMethods: MutableList<PayEntranceMethodData> = mutableListOf()
    /**
     * The preferences file is opened on first use through getPrefs and then reused by every
     * people-count read and write.
     */
    private val prefsLazy = lazy {
        getSharedPreferences("currency_people_num", MODE_PRIVATE)
    }

    companion object {
        const val PREF_KEY_PEOPLE_DATE = "people_date"     // 用于 yyyyMMdd 格式每日标识
        const val PREF_KEY_PEOPLE_NUM = "people_num"
        const val PREF_KEY_PEOPLE_HOUR = "people_hour"     // 上次推进的小时
        /**
         * Cap for the stored count; once it is reached the count stops growing and the label shows
         * "9999+".
         */
        const val MAX_PEOPLE_NUM = 9999
    }

    override fun getViewBinding(): ActivityCurrencyBinding {
        return ActivityCurrencyBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CurrencyViewModel> {
        return CurrencyViewModel::class.java
    }

    override fun initClick() {
        super.initClick()

        binding.backButton.setOnClickListener { finish() }
        binding.currencyDetailsText.setOnClickListener {
            val intent = Intent(this, CurrencyDetailsActivity::class.java)
            startActivity(intent)
        }

        binding.goVipLayout.setOnClickListener {
            startActivity(Intent(this, VipActivity::class.java))
        }
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        FontHelper.applyToTextView(binding.titleText, 2)


        viewModel.loadCoinBalance()
        setupPurchaseList()
        startMidnightTimer()

        // Runs on each creation of the screen so the day check and the hour catch-up happen before
        // the hourly timer takes over.
        resetDailyPeople()
    }

    override fun initObserver() {
        super.initObserver()


        viewModel.getCoinBalance().observe(this) { data ->
            binding.currencyCoinText.text = data.totalCoin.toString()

        }

        viewModel.getMemberPackageList().observe(this) { data ->
            val priceList = data.map {
                // Each package becomes an adapter row; the gift label is null when giftCoin is 0
                // or less, and a whole price such as 6.0 is shown as "6".
                CurrencyPackageBean(
                    idText = it.id.toString(),
                    tagText = it.description.toString(),
                    giftNameText = if (it.giftCoin > 0) "赠送${it.giftCoin}心动币" else null,
                    packageImgText = it.icon,
                    coinText = it.coinAmount.toString(),
                    priceText = formatPrice(it.price)
                )
            }.toMutableList()

            adapter?.setItems(priceList)

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code sent by startVipPay; only an OK result from that screen shows
        // the toast and reloads the balance so the new coins appear.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showTopToast("心动币购买成功")
            viewModel.loadCoinBalance()
        }
    }

    /**
     * Canceling both timers keeps them from writing into binding and rescheduling themselves after
     * the activity is gone.
     */
    override fun onDestroy() {
        midnightTimer?.cancel()
        midnightTimer = null

        nextHourTimer?.cancel()
        nextHourTimer = null

        super.onDestroy()
    }

    private fun setupPurchaseList() {
        adapter = PurchaseCurrencyAdapter()
        binding.recycler.layoutManager = GridLayoutManager(this, 2)
        binding.recycler.adapter = adapter
        viewModel.loadMemberPackages("coinPackage")

        adapter?.onItemClickListener = PurchaseCurrencyAdapter.OnItemClickListener { _, _, _ ->
        }

        // Marks the tapped row as selected before opening payment for that package.
        adapter?.onPriceClickListener = PurchaseCurrencyAdapter.OnPriceClickListener { _, position, item ->
            adapter?.setSelectedPosition(position)

            startVipPay(item)
        }
    }


    /**
     * Fires once at the next top of the hour and then reschedules itself, so each wait is
     * recomputed from the clock. Example: at 14:37:20, next becomes 15:00:00.000 and interval is
     * about 22 min 40 s.
     */
    private fun startHourlyTimer() {
        nextHourTimer?.cancel()
        val now = Calendar.getInstance()
        val next = now.clone() as Calendar
        next.add(Calendar.HOUR_OF_DAY, 1)
        next.set(Calendar.MINUTE, 0)
        next.set(Calendar.SECOND, 0)
        next.set(Calendar.MILLISECOND, 0)
        val interval = next.timeInMillis - System.currentTimeMillis()

        // The tick interval equals the total length, so only onFinish does any work.
        nextHourTimer = object : CountDownTimer(interval, interval) {
            override fun onTick(millisUntilFinished: Long) { /* not used */
            }

            override fun onFinish() {
                advancePeopleCount()
                updatePeopleCountText()
                startHourlyTimer()
            }
        }.start()
    }

    private fun getPrefs() = prefsLazy.value

    /**
     * 按当前小时推进抢购人数（每过1小时，+500～+800，上限9999）
     */
    private fun advancePeopleCount() {
        // Walks hour by hour from the stored hour to the current one, adding 500 to 800 per step
        // because nextInt(301) gives 0 to 300. Example: stored hour 8, num 2100, now 11 gives
        // three steps, such as +600, +700 and +550, for 3950. The loop also stops at the cap, and
        // h records how far it got.
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val lastHour = getPrefs().getInt(PREF_KEY_PEOPLE_HOUR, 0)
        var num = getPrefs().getInt(PREF_KEY_PEOPLE_NUM, 0)
        if (num >= MAX_PEOPLE_NUM) {
            // 已到9999，不再增长
            getPrefs().edit().putInt(PREF_KEY_PEOPLE_HOUR, currentHour).apply()
            return
        }
        var h = lastHour
        while (h < currentHour && num < MAX_PEOPLE_NUM) {
            h += 1
            // 每小时增长 500~800 人
            val delta = 500 + kotlin.random.Random.nextInt(301)
            num = (num + delta).coerceAtMost(MAX_PEOPLE_NUM)
        }
        // The count and the hour reached are saved together, so the next call resumes from h.
        getPrefs().edit().putInt(PREF_KEY_PEOPLE_NUM, num).putInt(PREF_KEY_PEOPLE_HOUR, h).apply()
    }

    @SuppressLint("DefaultLocale")
    private fun formatTime(ms: Long): String {
        // Example: 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s, formatted as "01：02：05"
        // with full-width colons.
        val totalSec = ms / 1000
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return String.format("%02d：%02d：%02d", h, m, s)
    }

    @SuppressLint("DefaultLocale")
    private fun startMidnightTimer() {
        midnightTimer?.cancel()
        val now = Calendar.getInstance()
        val midnight = now.clone() as Calendar
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day and
        // interval is the time left until local midnight.
        midnight.set(Calendar.HOUR_OF_DAY, 24)
        midnight.set(Calendar.MINUTE, 0)
        midnight.set(Calendar.SECOND, 0)
        midnight.set(Calendar.MILLISECOND, 0)
        val interval = (midnight.timeInMillis - System.currentTimeMillis())
        // Ticks every second to refresh countdownText; onFinish computes the wait again for the
        // following day.
        midnightTimer = object : CountDownTimer(interval, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.countdownText.text = "限时倒计时：${formatTime(millisUntilFinished)}"
            }

            override fun onFinish() {
                // 到点后重新启动第二天的倒计时
                startMidnightTimer()
            }
        }.start()
    }

    private fun updatePeopleCountText() {
        val num = getPrefs().getInt(PREF_KEY_PEOPLE_NUM, 0)
        val textNum = if (num >= MAX_PEOPLE_NUM) "9999+" else num.toString()
        binding.peopleNumText.text = "抢购人数：$textNum"
    }

    @SuppressLint("DefaultLocale")
    private fun formatPrice(price: Double): String {
        // price % 1.0 == 0.0 detects whole values: 12.0 gives "12" and 12.5 gives "12.5".
        return if (price % 1.0 == 0.0) String.format("%d", price.toLong()) else "$price"
    }

    private fun startVipPay(item: CurrencyPackageBean?) {
        val intent = Intent(this, VipPayActivity::class.java)
        // These extras describe the package to the payment screen; the title falls back to "0"
        // coins when coinText is null.
        intent.putExtra("priceId", item?.idText.toString())
        intent.putExtra("price", item?.priceText.toString())
        intent.putExtra("title", (item?.coinText ?: "0") + "心动币")
        intent.putExtra("purchaseSource", "coinPackage")
        startActivityForResult(intent, 1001)
    }

    /**
     * 每日重置人数：日期变化时初始化为 2000~2200
     */
    private fun resetDailyPeople() {
        // A mismatch between today's yyyyMMdd key and the stored one, including when none is
        // stored, seeds a new count of 2000 to 2200 and resets the stored hour to 0.
        val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val lastDate = getPrefs().getString(PREF_KEY_PEOPLE_DATE, null)
        if (today != lastDate) {
            val initNum = 2000 + kotlin.random.Random.nextInt(201) // 2000~2200
            getPrefs().edit()
                .putString(PREF_KEY_PEOPLE_DATE, today)
                .putInt(PREF_KEY_PEOPLE_NUM, initNum)
                .putInt(PREF_KEY_PEOPLE_HOUR, 0)
                .apply()
        }
        // Runs even without a reset, so hours that passed while the screen was closed are caught
        // up before the label is drawn and the hourly timer starts.
        advancePeopleCount()
        updatePeopleCountText()
        startHourlyTimer()
    }

}
