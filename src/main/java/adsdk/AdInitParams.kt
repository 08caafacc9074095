package adsdk

import com.garnolio.fj.AdSdk

/** Which SDK to start ([provider]) and with which ids ([config]). */
data class AdInitParams(
    val provider: AdSdk.Provider,
    val config: AdConfig,
)
