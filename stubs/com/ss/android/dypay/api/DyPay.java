// Plain stand-in for Douyin pay (com.ss.android.dypay.api), which no registry serves.
package com.ss.android.dypay.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** There is no Douyin client to pay with, so every payment ends as cancelled (resultCode "1"). */
public class DyPay {
    public DyPay(Activity activity) {
    }

    public void pay(String payInfo, final IDyPayResultCallback callback) {
        if (callback == null) return;
        final Map<String, String> result = new HashMap<>();
        result.put("resultCode", "1");
        result.put("errorMsg", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
