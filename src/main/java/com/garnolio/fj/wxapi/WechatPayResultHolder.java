package com.garnolio.fj.wxapi;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 微信支付结果传递对象
 */
public final class WechatPayResultHolder {

    private WechatPayResultHolder() {
    }

    @NotNull
    public static final WechatPayResultHolder INSTANCE = new WechatPayResultHolder();

    /** Read from Kotlin as {@code Holder.result}, so it is a public static field. */
    @NotNull
    public final static MutableLiveData<Integer> result = new MutableLiveData<>();

    /** AppID the last WeChat payment was started with; WXPayEntryActivity prefers it. */
    @Nullable
    public static volatile String payAppId;

    @NotNull
    public final MutableLiveData<Integer> getResult() {
        return result;
    }

    @Nullable
    public final String getPayAppId() {
        return payAppId;
    }

    public final void setPayAppId(@Nullable String payAppId) {
        WechatPayResultHolder.payAppId = payAppId;
    }

    public static void reset() {
        result.setValue(null);
        payAppId = null;
    }
}
