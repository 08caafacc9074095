package ad.bridge;

import com.zx.ad.EcpmInfo;

import adinfo.AdEcpmInfo;

/**
 * EcpmInfo 映射器
 * 将 com.zx.ad.EcpmInfo 转换为内部使用的 AdEcpmInfo 模型
 */
public final class EcpmMapper {

    /**
     * 将 com.zx.ad.EcpmInfo 转换为 AdEcpmInfo
     *
     * @param info 原始 ECPM 信息
     * @return 内部 AdEcpmInfo 模型
     */
    public static final AdEcpmInfo toAdInfo(EcpmInfo info) {
        // The third argument (the local uuid) is always null here; the delegates set it. info is
        // dereferenced directly, so a null info throws NullPointerException.
        return new AdEcpmInfo(
            info.getPlacementId(),
            info.getAdUniqueId(),
            null,
            info.getNetworkPlacementId(),
            info.getNetworkId(),
            info.getNetworkName(),
            info.getGroupId(),
            info.getAbFlag(),
            info.getLoadPriority(),
            info.getPlayPriority(),
            info.getEcpm(),
            info.getCurrency(),
            info.isHeaderBidding(),
            info.getRequestId(),
            info.getAdType(),
            info.getNetworkAdType(),
            info.getScene(),
            info.getBidType(),
            info.getAdSourceIndex(),
            info.getChannelObject()
        );
    }

    /**
     * 委托给 {@link #toAdInfo(EcpmInfo)}
     */
    public static final AdEcpmInfo mapToAdInfo(EcpmInfo info) {
        // Returns exactly what toAdInfo returns for the same info.
        return toAdInfo(info);
    }
}
