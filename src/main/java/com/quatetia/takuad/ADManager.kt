package com.quatetia.takuad

import android.content.Context
import com.anythink.core.api.ATSDK
import com.quatetia.takuad.config.SdkConfig

/** Starts the Taku (AnyThink) SDK and keeps the config the other managers read their placement ids from. */
object ADManager {

    /** The config of the last [initAdSdk]; null before it. */
    @JvmStatic
    var config: SdkConfig? = null
        private set

    /** Application context of the last [initAdSdk], for loads that have no activity. */
    @JvmStatic
    var appContext: Context? = null
        private set

    @JvmStatic
    fun initAdSdk(context: Context, sdkConfig: SdkConfig) {
        config = sdkConfig
        appContext = context.applicationContext
        ATSDK.setChannel(sdkConfig.channel)
        ATSDK.init(context.applicationContext, sdkConfig.appId, sdkConfig.appKey)
    }

    /** The placement id [pick] chooses from the config; "" before init. */
    internal fun placementId(pick: (SdkConfig) -> String): String = config?.let(pick).orEmpty()
}
