package com.garnolio.fj

/** The ad SDKs the app can run on; App.initADSDK starts [Provider.DEFAULT]. */
object AdSdk {
    enum class Provider {
        /** Taku (AnyThink) mediation through the com.quatetia.takuad managers (ad.bridge.AdSdkBridge). */
        TAKU,

        /** The zx mediation SDK (ad.bridge.AdProvider). */
        ZX;

        companion object {
            /** The SDK of this build's channel (AppConstants.CHANNEL_NAME "taku"). */
            @JvmField
            val DEFAULT = TAKU
        }
    }
}
