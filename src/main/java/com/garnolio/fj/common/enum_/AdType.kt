package com.garnolio.fj.common.enum_

/** 广告类型：code 随广告事件上报 */
enum class AdType(val code: String) {
    SPLASH("SPLASH"),
    INTERSTITIAL("INTERSTITIAL"),
    REWARDED("REWARDED"),
    FEED("FEED"),
    BANNER("BANNER");
}
