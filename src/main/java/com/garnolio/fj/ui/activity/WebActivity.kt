/*
 * Hosts a WebView page whose title and address come from the "title" and "url" intent extras,
 * while the optional "is_pay" and "referer" extras turn on payment handling. initData reads the
 * extras and calls loadContent. That method installs a chrome client for file inputs and a view
 * client that keeps navigation in the WebView, then loads the address, adding a Referer header in
 * pay mode. File selection is a round trip: onShowFileChooser stores the page's callback and
 * launches a system chooser, and onActivityResult hands the picked Uri back and clears the
 * callback.
 */
package com.garnolio.fj.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnolio.fj.common.base.BaseActivity
import com.garnolio.fj.common.base.BaseViewModel
import com.garnolio.fj.databinding.ActivityWebBinding

class WebActivity : BaseActivity<ActivityWebBinding, BaseViewModel>() {
    /**
     * Ties the chooser started in onShowFileChooser to its branch in onActivityResult.
     */
    val fileChooserRequestCode = 102

    val logTag = "WebActivity"

    private var url: String? = null

    /**
     * Pending answer for a page file input; it is set when a chooser opens and cleared after one
     * reply, so each request gets exactly one onReceiveValue.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Only when this is true are deep-link schemes diverted by handlePayScheme and the Referer
     * header sent.
     */
    private var isPay = false
    private var referer: String? = null

    companion object {
        private const val IS_PAY = "is_pay"
        private const val REFERER = "referer"
    }

    override fun getViewBinding(): ActivityWebBinding {
        return ActivityWebBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initData() {
        super.initData()
        binding.titleText.text = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        isPay = intent.getBooleanExtra(IS_PAY, false)
        referer = intent.getStringExtra(REFERER)
        // A missing url extra becomes an empty string instead of null.
        loadContent(url.orEmpty())
    }

    override fun initClick() {
        super.initClick()
        binding.backButton.setOnClickListener {
            finish()
        }
    }

    private fun configureWebView(url: String) {
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.isHorizontalScrollBarEnabled = false
        val webSettings: WebSettings = binding.webView.settings
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        binding.webView.loadUrl(url)
        binding.webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            fileChooserRequestCode -> {
                filePathCallback?.let {
                    // A cancelled pick, or a result without data, sends null, which ends the
                    // selection with nothing chosen; at most one Uri is ever returned.
                    val result: Array<Uri>? =
                        if (resultCode == Activity.RESULT_OK) data?.data?.let { uri -> arrayOf(uri) } else null
                    it.onReceiveValue(result)
                    // Clearing the callback keeps a later result from answering the same request
                    // twice.
                    filePathCallback = null
                }
            }
        }
    }

    /**
     * 创建选择文件（相册/相机/图内存储etc）的Intent
     */
    fun createFileIntent(acceptType: String?): Intent {
        // A null or empty accept type falls back to any MIME type; for example, an input with no
        // accept list arrives here as "".
        val accept = if (TextUtils.isEmpty(acceptType)) "*/*" else acceptType
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = accept
        return intent
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Suppress("DEPRECATION")
    private fun loadContent(url: String) {
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.isHorizontalScrollBarEnabled = false
        //加载需要显示的网页
        //WebView的设置
        // WebSettings类对WebView进行配置
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                val acceptType =
                    if (fileChooserParams.acceptTypes.isNotEmpty()) fileChooserParams.acceptTypes[0] else ""
                // Stored before launching so that onActivityResult has a callback to answer.
                this@WebActivity.filePathCallback = filePathCallback
                val intent = createFileIntent(acceptType)
                return try {
                    startActivityForResult(
                        Intent.createChooser(intent, "选择文件"),
                        fileChooserRequestCode
                    )
                    true
                } catch (_: Exception) {
                    // If the chooser cannot be started, the page is answered with null at once so
                    // the input is not left waiting; returning true still marks the request as
                    // handled.
                    filePathCallback.onReceiveValue(null)
                    true
                }
            }
        }
        val webSettings: WebSettings = binding.webView.settings
        webSettings.loadWithOverviewMode = true
        // 设置 允许调用JavaScript
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        // 步骤2:复写shouldOverrideUrlLoading（）方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示
        binding.webView.webViewClient = object : WebViewClient() {

            // In this string overload, pay schemes go to other apps and every other URL is loaded
            // into this same WebView; returning true stops the default handling.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (isPay && handlePayScheme(url)) {
                    return true
                }
                view.loadUrl(url)
                // 步骤3:返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A request with no URL returns false and is left to the WebView; a URL that is
                // not a pay link falls through to the default loading.
                val url = request?.url?.toString() ?: return false
                if (isPay && handlePayScheme(url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // 步骤5:webView加载具体网页
        // 通过URL加载
        Log.e("青少年隐私协议", url)
        // The Referer header goes only with this first load; later navigations pass through the
        // clients above, which add no header.
        if (isPay && !referer.isNullOrEmpty()) {
            // 构建 Referer 请求头
            val extraHeaders = HashMap<String?, String?>()
            extraHeaders.put("Referer", referer!!)

            // 调用 loadUrl 方法时传入额外的请求头
            binding.webView.loadUrl(url, extraHeaders)
        } else {
            binding.webView.loadUrl(url)
        }
    }

    private fun handlePayScheme(url: String): Boolean {
        val scheme = url.lowercase()
        val shouldHandleAsDeepLink = scheme.startsWith("ttcjpay://") ||
                scheme.startsWith("dypay://") ||
                scheme.startsWith("alipays://") ||
                scheme.startsWith("alipay://") ||
                scheme.startsWith("weixin://") ||
                scheme.startsWith("wechat://") ||
                (!scheme.startsWith("http") && scheme.contains("://"))

        if (!shouldHandleAsDeepLink) return false

        return try {
            // NEW_TASK lets the target app start in its own task outside this activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            true
        } catch (e: Exception) {
            Log.e(logTag, "handlePayScheme failed: $url", e)
            // If no app accepts the intent, returning false lets the caller fall back to its
            // normal WebView loading.
            false
        }
    }
}
