package adlisteners

import adinfo.AdEcpmInfo

/** Events of one feed (native) ad shown in a container. */
interface FeedAdListener {
    fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?)

    fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?)

    fun onClose(adEcpmInfo: AdEcpmInfo?, transId: String?)
}
