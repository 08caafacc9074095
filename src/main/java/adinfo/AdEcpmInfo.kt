package adinfo

/**
 * What one ad event reports about the ad: the fields of the SDK's EcpmInfo (the bridges map it
 * here with FeedMapper/EcpmMapper) plus the ids the ad-layer delegates stamp on it before it goes
 * to AD/syncAdRecord. A fresh `AdEcpmInfo()` (request events) has only what the delegate sets.
 *
 * The delegates name some fields in other words; those names are aliases of the same field:
 * transId = requestId, price = ecpm, adId/posId/codeId/unitId = placementId,
 * hexId = uuid (the local id used when the network gives no ecpm).
 */
data class AdEcpmInfo(
    var placementId: String? = null,
    var uniqueId: String? = null,
    var uuid: String? = null,
    var networkPlacementId: String? = null,
    var networkId: String? = null,
    var networkName: String? = null,
    var groupId: String? = null,
    var abFlag: String? = null,
    var loadPriority: String? = null,
    var playPriority: String? = null,
    var ecpm: String? = null,
    var currency: String? = null,
    var isHeaderBidding: Boolean = false,
    var requestId: String? = null,
    var adType: String? = null,
    var networkAdType: String? = null,
    var scene: String? = null,
    var bidType: String? = null,
    var adSourceIndex: String? = null,
    var channelObject: String? = null,
) {
    var transId: String? by this::requestId
    var price: String? by this::ecpm
    var adId: String? by this::placementId
    var posId: String? by this::placementId
    var codeId: String? by this::placementId
    var unitId: String? by this::placementId
    var hexId: String? by this::uuid
}
