// Plain stand-in for the moge web ad SDK (com.moge.webutil), which no registry serves.
package com.moge.webutil;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/** Init succeeds (reported on the main thread); startWeb loads the web ad, a plain "Ad" page, into the WebView. */
public final class WebAdSDK {
    private static final WebAdSDK INSTANCE = new WebAdSDK();

    private WebAdSDK() {
    }

    public static WebAdSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, WebAdConfig config, final Callback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void startWeb(WebView webView) {
        if (webView == null) return;
        webView.loadDataWithBaseURL(null, "<html><body>Ad</body></html>", "text/html", "utf-8", null);
    }
}
