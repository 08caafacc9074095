package adlisteners

import adinfo.AdEcpmInfo

/** Events of one interstitial ad; transId is the id the SDK gives the event. */
interface InterstitialAdListener2 {
    fun onAdLoaded(adEcpmInfo: AdEcpmInfo?, transId: String?)

    fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?)

    fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?)

    fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?)

    fun onSkippedVideo(adEcpmInfo: AdEcpmInfo?, transId: String?)

    /** A video interstitial played to its end; nothing to do by default. */
    fun onVideoComplete(adEcpmInfo: AdEcpmInfo?, transId: String?) {}

    /** A loaded interstitial failed to show; nothing to do by default. */
    fun onAdShowError(adEcpmInfo: AdEcpmInfo?, errMsg: String?) {}

    /** The SDK verified the impression (certificationId); nothing to do by default. */
    fun onAdVerified(adEcpmInfo: AdEcpmInfo?, certificationId: String?) {}
}
