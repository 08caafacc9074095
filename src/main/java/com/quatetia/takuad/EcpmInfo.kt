/*
 * Flattens the SDK's ATAdInfo into the string fields the app reports: numbers become strings
 * through toString and null strings become empty ones. from builds an instance for an ad the SDK
 * has reported on. loaded builds a placeholder for an ad no network has filled yet, with every
 * network field empty and ecpm "0".
 */
package com.quatetia.takuad

import com.anythink.core.api.ATAdInfo
import java.math.BigDecimal

/**
 * What a manager reports about an ad: the SDK's ATAdInfo in the fields the app reads, plus the
 * manager's own [requestId] of the load the ad came from. ecpm is written plainly ("0" for none).
 */
class EcpmInfo(
    val placementId: String,
    val adUniqueId: String,
    val networkPlacementId: String,
    val networkId: String,
    val networkName: String,
    val groupId: String,
    val abFlag: String,
    val loadPriority: String,
    val playPriority: String,
    val ecpm: String,
    val currency: String,
    val isHeaderBidding: Boolean,
    val requestId: String,
    val adType: String,
    val networkAdType: String,
    val scene: String,
    val bidType: String,
    val adSourceIndex: String,
    val channelObject: String,
) {
    /**
     * Prints only five of the fields; the rest are reachable only through their properties.
     */
    override fun toString(): String =
        "EcpmInfo(placementId=$placementId, adUniqueId=$adUniqueId, adType=$adType, ecpm=$ecpm, requestId=$requestId)"

    companion object {
        /**
         * Lets Java callers write EcpmInfo.from without going through Companion.
         */
        @JvmStatic
        fun from(info: ATAdInfo, requestId: String): EcpmInfo {
            // The SDK reports header bidding as an int, and only 1 counts, so any other value
            // gives bidType "waterfall".
            val headerBidding = info.isHeaderBiddingAdsource() == 1
            // networkName and networkAdType both come from adNetworkType, and loadPriority and
            // adSourceIndex both come from adsourceIndex. ecpm goes through BigDecimal.valueOf,
            // which uses the double's shortest decimal form, drops trailing zeros and prints
            // without an exponent: 1.50 gives "1.5", 100.0 gives "100" and 0.0 gives "0".
            return EcpmInfo(
                placementId = info.topOnPlacementId.orEmpty(),
                adUniqueId = info.showId.orEmpty(),
                networkPlacementId = info.networkPlacementId.orEmpty(),
                networkId = info.networkFirmId.toString(),
                networkName = info.adNetworkType.orEmpty(),
                groupId = info.segmentId.toString(),
                abFlag = info.getABTestId().orEmpty(),
                loadPriority = info.adsourceIndex.toString(),
                playPriority = info.ecpmLevel.toString(),
                ecpm = BigDecimal.valueOf(info.ecpm).stripTrailingZeros().toPlainString(),
                currency = info.currency.orEmpty(),
                isHeaderBidding = headerBidding,
                requestId = requestId,
                adType = info.topOnAdFormat.orEmpty(),
                networkAdType = info.adNetworkType.orEmpty(),
                scene = info.scenarioId.orEmpty(),
                bidType = if (headerBidding) "bidding" else "waterfall",
                adSourceIndex = info.adsourceIndex.toString(),
                channelObject = info.channel.orEmpty(),
            )
        }

        /** An ad that has loaded but not shown yet, so no network has filled it. */
        @JvmStatic
        fun loaded(placementId: String, adType: String, requestId: String): EcpmInfo = EcpmInfo(
            placementId = placementId, adUniqueId = "", networkPlacementId = "", networkId = "",
            networkName = "", groupId = "", abFlag = "", loadPriority = "", playPriority = "",
            ecpm = "0", currency = "", isHeaderBidding = false, requestId = requestId, adType = adType,
            networkAdType = "", scene = "", bidType = "", adSourceIndex = "", channelObject = "",
        )
    }
}
