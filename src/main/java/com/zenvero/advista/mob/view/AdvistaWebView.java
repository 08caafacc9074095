package com.zenvero.advista.mob.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.zenvero.advista.log.ErrorLogger;

import ads.views.AdWebViewClient;

/**
 * Shows a web ad's landing page. Downloads (.apk links) and non-http links (app deeplinks) are
 * handed to the system instead of loaded in the page.
 */
public class AdvistaWebView extends WebView {

    public AdvistaWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new AdWebViewClient(this, new boolean[1]));
    }

    /** Whether the page's url is a download, e.g. "https://cdn.example/app.apk". */
    public static boolean isInterceptUrl(String url) {
        return url != null && Uri.parse(url).getPath() != null && Uri.parse(url).getPath().endsWith(".apk");
    }

    /** Hands the download to the system; true when something took it. */
    public boolean interceptUrl(String url) {
        return openSchemeUrl(url);
    }

    public boolean openSchemeUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return true;
        } catch (Throwable t) {
            ErrorLogger.log("AdvistaWebView", t);
            return false;
        }
    }
}
