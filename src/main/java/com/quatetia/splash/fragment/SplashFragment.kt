package com.quatetia.splash.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.quatetia.splash.databinding.FragmentSplashBinding
import com.quatetia.splash.databinding.ViewTipSplashBinding
import splash.SplashConfig

/**
 * The pre-ad page: the user watches [SplashConfig.adCount] rewarded ads, one per tap of the button.
 * A tap asks the host for ad number n (Listener.onRewardRequest); the host answers with [proceed]
 * when the ad was watched (the next step shows, or Listener.complete after the last) or [stop] when
 * it was not (the step stays and its tip image shows). The button stays off for buttonCooldown ms
 * after each tap and each answer, so a request the host drops without an answer leaves it usable.
 */
class SplashFragment : Fragment() {

    /** What the page asks of its host: images, toasts, the ads themselves and the end. */
    interface Listener {
        fun onFloatClick()

        fun onImageShown(image: ImageView)

        fun loadThumbnailImage(image: ImageView, url: String?)

        /** Every ad was watched. */
        fun complete()

        fun showToast(msg: String)

        fun loadPlaceholderImage(image: ImageView, url: String?)

        /** Show rewarded ad number [adIndex] (0-based). */
        fun onRewardRequest(adIndex: Int)
    }

    private var binding: FragmentSplashBinding? = null
    private var tipBinding: ViewTipSplashBinding? = null
    private var listener: Listener? = null
    private lateinit var config: SplashConfig
    private var showAdultTip = false

    /** Index of the ad the page is at; equals adCount once all were watched. */
    private var adIndex = 0

    /** True from a tap until the host's proceed or stop, or the end of the tap's cooldown. */
    private var awaitingAd = false

    /** True while the button is off after a tap or an answer (buttonCooldown). */
    private var coolingDown = false

    private val handler = Handler(Looper.getMainLooper())
    private val enableButton = Runnable {
        coolingDown = false
        awaitingAd = false
        binding?.button?.isEnabled = true
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        @Suppress("DEPRECATION")
        config = args.getSerializable(ARG_CONFIG) as SplashConfig
        showAdultTip = args.getBoolean(ARG_ADULT_TIP)
        adIndex = savedInstanceState?.getInt(STATE_INDEX) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentSplashBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        if (config.isLargeFont) {
            b.button.setTextSize(TypedValue.COMPLEX_UNIT_SP, LARGE_FONT_SP)
            b.icTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, LARGE_FONT_SP)
        }
        b.r18Tip.visibility = if (showAdultTip) View.VISIBLE else View.GONE
        val adultText = config.adultPromptText
        b.icTip.visibility = if (showAdultTip && !adultText.isNullOrEmpty()) View.VISIBLE else View.GONE
        b.icTip.text = adultText
        val floatIcon = config.floatingTrafficIcon
        if (floatIcon.isNullOrEmpty()) {
            b.draggableImg.visibility = View.GONE
        } else {
            b.draggableImg.visibility = View.VISIBLE
            listener?.loadThumbnailImage(b.draggableImg, floatIcon)
            b.draggableImg.setOnClickListener { onFloatClick() }
        }
        b.button.setOnClickListener { requestAd() }
        showStep()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_INDEX, adIndex)
    }

    override fun onDestroyView() {
        handler.removeCallbacks(enableButton)
        tipBinding = null
        binding = null
        super.onDestroyView()
    }

    /** The ad of the current step was watched: on to the next step, or the end after the last. */
    fun proceed() {
        awaitingAd = false
        hideTip()
        adIndex++
        if (adIndex >= config.adCount) {
            listener?.complete()
            return
        }
        showStep()
        coolDown()
    }

    /** The ad of the current step was not watched (or failed): the step stays, with its tip. */
    fun stop() {
        awaitingAd = false
        showTip()
        coolDown()
    }

    /** The host is back in front: a page neither waiting for an ad nor cooling down takes taps again. */
    fun resume() {
        if (!awaitingAd && !coolingDown) {
            binding?.button?.isEnabled = true
        }
    }

    /** Drops a pending cooldown (the host answers with proceed or stop next, or is going away). */
    fun release() {
        handler.removeCallbacks(enableButton)
        coolingDown = false
    }

    private fun requestAd() {
        if (awaitingAd || adIndex >= config.adCount) {
            listener?.showToast("广告加载中，请稍候")
            return
        }
        awaitingAd = true
        hideTip()
        coolDown()
        listener?.onRewardRequest(adIndex)
    }

    private fun showStep() {
        val b = binding ?: return
        val text = config.clickText?.takeIf { it.isNotEmpty() } ?: "观看广告"
        b.button.text = "$text (${adIndex + 1}/${config.adCount})"
        listener?.loadPlaceholderImage(b.openImg, config.serverImageSet.at(adIndex))
        listener?.loadThumbnailImage(b.pressedImg, config.clickImageSet.at(adIndex))
        listener?.onImageShown(b.openImg)
    }

    private fun showTip() {
        val b = binding ?: return
        val url = config.skipImageSet.at(adIndex) ?: return
        val tip = tipBinding ?: ViewTipSplashBinding.inflate(layoutInflater, b.root, false).also {
            it.root.setOnClickListener { hideTip() }
            b.root.addView(it.root, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            tipBinding = it
        }
        tip.root.visibility = View.VISIBLE
        listener?.loadThumbnailImage(tip.img, url)
    }

    private fun hideTip() {
        tipBinding?.root?.visibility = View.GONE
    }

    private fun coolDown() {
        val b = binding ?: return
        b.button.isEnabled = false
        coolingDown = true
        handler.removeCallbacks(enableButton)
        handler.postDelayed(enableButton, config.buttonCooldown.coerceAtLeast(0L))
    }

    private fun onFloatClick() {
        listener?.onFloatClick()
        val url = config.floatingTrafficDownloadUrl
        if (url.isNullOrEmpty()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            listener?.showToast("无法打开下载链接")
        }
    }

    private fun List<String>?.at(index: Int): String? = this?.getOrNull(index)?.takeIf { it.isNotEmpty() }

    companion object {
        private const val ARG_CONFIG = "splash_config"
        private const val ARG_ADULT_TIP = "show_adult_tip"
        private const val STATE_INDEX = "ad_index"
        private const val LARGE_FONT_SP = 20f

        /** A page for [config]; [showAdultTip] shows the 18+ notice (adultPromptText and its mark). */
        @JvmStatic
        fun newInstance(config: SplashConfig, showAdultTip: Boolean): SplashFragment =
            SplashFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CONFIG, config)
                    putBoolean(ARG_ADULT_TIP, showAdultTip)
                }
            }
    }
}
