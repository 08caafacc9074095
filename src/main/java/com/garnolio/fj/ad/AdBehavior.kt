package com.garnolio.fj.ad

/** 广告行为：type 随广告事件上报（AD/syncAdRecord） */
enum class AdBehavior(val type: String) {
    AD_REQUEST("AD_REQUEST"),
    AD_SHOW("AD_SHOW"),
    AD_CLICK("AD_CLICK"),
    AD_CLOSE("AD_CLOSE"),
    AD_SKIP("AD_SKIP");
}
