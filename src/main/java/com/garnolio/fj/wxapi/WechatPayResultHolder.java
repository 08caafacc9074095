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

    @NotNull
    private final static MutableLiveData<Integer> result = new MutableLiveData<>();

    @Nullable
    private static volatile String payAppId;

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

    public final void reset() {
        result.setValue(null);
        payAppId = null;
    }
}
