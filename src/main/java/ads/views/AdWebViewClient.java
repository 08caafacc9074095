/*
 * Routes page loads in an ad web view. URLs that the ad view recognizes for interception are
 * handed to it, non-http schemes are opened through it, and ordinary http links load as usual. A
 * one-element boolean array shared with the creator records that an interception succeeded, and
 * once it is set, page-finished handling stops checking.
 */
package ads.views;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvero.advista.mob.view.AdvistaWebView;

public class AdWebViewClient extends WebViewClient {
    public final AdvistaWebView webView;
    /**
     * Element 0 is set when interceptUrl accepts a URL; sharing the array lets the creator see the
     * flag.
     */
    public final boolean[] finishedFlags;

    public AdWebViewClient(AdvistaWebView webView, boolean[] finishedFlags) {
        this.webView = webView;
        this.finishedFlags = finishedFlags;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        try {
            super.onPageFinished(webView, url);
        } catch (Throwable ignored) {
        }
        if (finishedFlags[0] || null == webView) {
            return;
        }
        try {
            final String realUrl = webView.getUrl();
            // Prefers the view's current URL and falls back to the callback's url when the view
            // reports an empty one.
            final String av = TextUtils.isEmpty(realUrl) ? url : realUrl;
            if (AdvistaWebView.isInterceptUrl(av) && this.webView.interceptUrl(av)) {
                finishedFlags[0] = true;
            }
        } catch (Throwable ignored) {
        }
    }


    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        if (request != null && request.getUrl() != null) {
            return shouldOverrideUrlLoading(webView, request.getUrl().toString());
        }
        return false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (null == url || TextUtils.isEmpty(url))
                return true;
            if (url.startsWith("http")) {
                if (AdvistaWebView.isInterceptUrl(url)) {
                    if (AdWebViewClient.this.webView.interceptUrl(url))
                        finishedFlags[0] = true;
                    // Returning true stops the WebView's own load whether or not interception
                    // succeeded.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                webView.openSchemeUrl(url);
            }
        } catch (Throwable ignored) {
        }
        // A failure or any non-http URL ends here, with the load reported as handled.
        return true;
    }
}
