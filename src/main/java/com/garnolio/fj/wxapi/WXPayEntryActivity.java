package com.garnolio.fj.wxapi;

/**
 * 微信支付回调入口
 */
public final class WXPayEntryActivity extends WXPayEntryBaseActivity {
}
