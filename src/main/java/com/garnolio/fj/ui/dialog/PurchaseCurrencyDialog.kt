/*
 * Shows a full-screen dialog with a two-column grid of coin packages, a countdown to local
 * midnight and a daily people counter kept in SharedPreferences. onCreate finds the views first,
 * then setupClickListeners loads the grid on an IO coroutine, starts the midnight countdown and
 * runs the daily counter reset, which also starts an hourly timer chain. Grid taps are passed to
 * tipListener, and a price tap also marks that row selected for getSelectedPackage. dismiss
 * cancels both timers before closing and then calls tipListener.close.
 */
package com.garnolio.fj.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coin.CurrencyPackageBean
import com.garnolio.fj.R
import com.garnolio.fj.common.utils.AppLogger
import com.garnolio.fj.data.repository.ContentRepository
import com.garnolio.fj.ui.activity.VipActivity
import com.garnolio.fj.ui.adapter.PurchaseCurrencyAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseCurrencyDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    private val TAG = "PurchaseCurrencyDialog"

    private var recyclerView: RecyclerView? = null
    private var adapter: PurchaseCurrencyAdapter? = null
    private var closeButton: ImageView? = null
    private var backButton: ImageView? = null
    private var goVipLayout: RelativeLayout? = null
    /**
     * Each timer field holds the running instance so a restart can cancel it first and dismiss can
     * stop it.
     */
    private var hourlyTimer: CountDownTimer? = null
    private var midnightTimer: CountDownTimer? = null

    companion object {
        const val PEOPLE_NUM_KEY = "people_num"
        /**
         * Holds the last hour of the day already added to the count; it lets updatePeopleCount
         * catch up on hours missed while the dialog was closed.
         */
        const val PEOPLE_HOUR_KEY = "people_hour"
        const val PEOPLE_DATE_KEY = "people_date" // 存储日期
        const val MAX_PEOPLE_NUM = 9999
    }

    interface TipListener {
        fun close()
        fun onPriceClick(item : CurrencyPackageBean?)
        fun onItemClick(item : CurrencyPackageBean?)
    }

    /**
     * The renamed JVM setter keeps the property's generated setter from clashing with the explicit
     * setTipListener method, which has the same JVM signature.
     */
    @set:JvmName("assignTipListener")
    var tipListener: TipListener? = null

    /** Same as assigning [tipListener]; callers use both forms. */
    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_currency)
        backButton = findViewById(R.id.back)
        closeButton = findViewById(R.id.close)
        recyclerView = findViewById(R.id.recyclerView)
        goVipLayout = findViewById(R.id.goVip)
        setupClickListeners()
    }

    private val prefs by lazy { context.getSharedPreferences("currency_people_num", Context.MODE_PRIVATE) }

    /**
     * 获取当天0点到当前小时，每小时+500，总和9999封顶
     */
    private fun updatePeopleCount() {
        val now = Calendar.getInstance()
        val currentHour = now.get(Calendar.HOUR_OF_DAY)
        // Example: stored hour 3, count 3000, current hour 5 gives two passes, each adding 500
        // plus 0 to 300, so the count ends between 4000 and 4600 and the stored hour becomes 5.
        var lastHour = prefs.getInt(PEOPLE_HOUR_KEY, 0)
        var people = prefs.getInt(PEOPLE_NUM_KEY, 0)
        if (people < MAX_PEOPLE_NUM) {
            // If the hour of day is smaller than the stored hour, the loop does nothing, so the
            // hour is moved back to 0 only by checkDailyReset.
            while (lastHour < currentHour && people < MAX_PEOPLE_NUM) {
                lastHour++
                people += 500
                // 随机
                people = min(people + Random.nextInt(301),MAX_PEOPLE_NUM)
            }
            prefs.edit().putInt(PEOPLE_NUM_KEY, people).putInt(PEOPLE_HOUR_KEY, lastHour).apply()
        } else {
            // Once the count is at the cap, only the hour is moved forward.
            prefs.edit().putInt(PEOPLE_HOUR_KEY, currentHour).apply()
        }
    }

    /**
     * 更新倒计时显示
     */
    @SuppressLint("DefaultLocale")
    private fun startMidnightTimer() {
        // Cancelling first stops onFinish from stacking a second timer.
        midnightTimer?.cancel()
        val midnight = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 24)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val millis = midnight.timeInMillis - System.currentTimeMillis()
        midnightTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val countdownTextView = findViewById<TextView>(R.id.countdownTime)
                countdownTextView?.text = "限时倒计时：" + formatCountdown(millisUntilFinished)
            }

            override fun onFinish() {
                // 到0点时重新启动
                startMidnightTimer()
            }
        }.start()
    }

    /**
     * 启动小时人数递增定时器
     */
    private fun startHourlyTimer() {
        hourlyTimer?.cancel()
        // Adding an hour and then zeroing the smaller fields gives the start of the next hour,
        // e.g. 14:37:12 becomes 15:00:00, a wait of about 22m48s.
        val nextHour = Calendar.getInstance().apply {
            add(Calendar.HOUR_OF_DAY, 1)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val millis = nextHour.timeInMillis - System.currentTimeMillis()
        // The tick interval equals the whole wait, and onTick is empty, so only onFinish matters.
        hourlyTimer = object : CountDownTimer(millis, millis) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                updatePeopleCount()
                updatePeopleNumText()
                startHourlyTimer()
            }
        }.start()
    }

    @SuppressLint("DefaultLocale")
    private fun formatCountdown(millis: Long): String {
        // Example: 3,725,000 ms is 3725 s, which formats as 01, 02, 05 with full-width colons.
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format("%02d：%02d：%02d", hours, minutes, seconds)
    }

    private fun updatePeopleNumText() {
        val peopleNum = prefs.getInt(PEOPLE_NUM_KEY, 0)
        val peopleNumView = findViewById<TextView>(R.id.peopleNum)
        peopleNumView?.text = if (peopleNum >= MAX_PEOPLE_NUM)
            "抢购人数：9999+"
        else
            "抢购人数：$peopleNum"
    }

    @SuppressLint("DefaultLocale")
    private fun formatPrice(price: Double): String {
        // Whole prices lose the decimal part: 30.0 gives "30", while 29.9 keeps Double.toString
        // and gives "29.9".
        return if (price % 1.0 == 0.0) {
            // 没有小数部分
            String.format("%d", price.toLong())
        } else {
            // 有小数部分
            price.toString()
        }
    }

    private fun checkDailyReset() {
        // A stored date of null on first use, or a new day, reseeds the count at 2000 to 2200 with
        // hour 0. The update below then adds 500 to 800 for each hour already past, so at 10
        // o'clock it lands between 7000 and the 9999 cap.
        val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        if (today != prefs.getString(PEOPLE_DATE_KEY, null)) {
            prefs.edit()
                .putString(PEOPLE_DATE_KEY, today)
                .putInt(PEOPLE_NUM_KEY, 2000 + Random.nextInt(201))
                .putInt(PEOPLE_HOUR_KEY, 0)
                .apply()
        }
        updatePeopleCount()
        updatePeopleNumText()
        startHourlyTimer()
    }

    private fun setupRecyclerView() {
        adapter = PurchaseCurrencyAdapter()
        recyclerView?.layoutManager = GridLayoutManager(context,2)
        recyclerView?.adapter = adapter
        // 准备数据
        val items = mutableListOf<CurrencyPackageBean>()
        // Items are built on the IO dispatcher, and any exception from the repository or the
        // mapping is logged, which leaves the grid empty.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val repo = ContentRepository()
                val list = repo.getMemberPackageList("coinPackage")
                items.addAll(list.map { item ->
                    CurrencyPackageBean(
                        item.id.toString(),
                        item.description.toString(),
                        if (item.giftCoin > 0) "赠送" + item.giftCoin + "心动币" else null,
                        item.icon,
                        item.coinAmount.toString(),
                        formatPrice(item.price)
                    )
                })
                // The list is loaded on IO, but the adapter may only be touched on the main thread.
                withContext(Dispatchers.Main) { adapter?.setItems(items) }
            } catch (e: Exception) {
                AppLogger.e(TAG, "memberPackageList error", e)
            }
        }

        goVipLayout?.setOnClickListener (View.OnClickListener {
            onGoVipClick(it)
        })

        // An item tap only forwards the bean, while a price tap also records the position, so only
        // price taps change what getSelectedPackage returns.
        adapter?.onItemClickListener = PurchaseCurrencyAdapter.OnItemClickListener { _, _, item ->
            this@PurchaseCurrencyDialog.tipListener?.onItemClick(item)
        }

        adapter?.onPriceClickListener = PurchaseCurrencyAdapter.OnPriceClickListener { _, position, item ->
            adapter?.setSelectedPosition(position)
            tipListener?.onPriceClick(item)
        }
    }

    /**
     * Besides binding the buttons, this sets up the grid and both timers. It must run after
     * setContentView because every step looks up views.
     */
    private fun setupClickListeners() {
        setupRecyclerView()
        startMidnightTimer()
        checkDailyReset()
        closeButton?.setOnClickListener(View.OnClickListener { onCloseClick(it) })
        backButton?.setOnClickListener(View.OnClickListener { onBackClick(it) })
    }

    fun getSelectedPackage(): CurrencyPackageBean? {
        // Returns null before onCreate, because the adapter is created there.
        return adapter?.getSelectedItem()
    }

    private fun onCloseClick(v: View?) {
        dismiss()
    }

    private fun onBackClick(v: View?) {
        dismiss()
    }

    private fun onGoVipClick(v: View?) {
        context.startActivity(Intent(context,VipActivity::class.java))
        // Dismissing here also cancels the timers and calls tipListener.close.
        dismiss()
    }

    override fun dismiss() {
        // The timers are stopped before super.dismiss so that onFinish cannot restart them after
        // the dialog is gone. The listener's close runs after every dismiss, whichever button
        // caused it.
        midnightTimer?.cancel()
        midnightTimer = null
        hourlyTimer?.cancel()
        hourlyTimer = null
        super.dismiss()
        tipListener?.close()
    }
}
