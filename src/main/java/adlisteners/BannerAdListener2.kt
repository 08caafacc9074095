package adlisteners

import adinfo.AdEcpmInfo

/** Events of one banner ad shown in a container. */
interface BannerAdListener2 {
    fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?)

    fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?)

    fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?)
}
