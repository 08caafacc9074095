package ad.feed;

import com.zenvero.advista.mob.ad.listener.RewardInfo;

/** Hears a rewarded ad through VistaAdManager, and its reward. */
public interface RewardListener extends AdProviderApi {
    void onError(int code, String message);

    void onRewardVerify(RewardInfo info);
}
