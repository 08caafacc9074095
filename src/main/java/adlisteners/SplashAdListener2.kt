package adlisteners

import adinfo.AdEcpmInfo

/** Events of one splash ad, as a provider reports them (see adprovider.AdProviderApi.showSplash). */
interface SplashAdListener2 {
    /** The ad is loaded and about to show. */
    fun onAdReady(adEcpmInfo: AdEcpmInfo?)

    fun onShowSuccess(adEcpmInfo: AdEcpmInfo?)

    /** Loading failed: no ad will show. */
    fun onError(errMsg: String)

    /** A loaded ad failed to show. */
    fun onRequestError(errMsg: String)

    fun onAdClick(adEcpmInfo: AdEcpmInfo?)

    /** The ad went away; closeCode is the SDK's reason (skipped, timed out, ...). */
    fun onAdClose(closeCode: Int, adEcpmInfo: AdEcpmInfo?)
}
