package app.ads.wangmai;

import android.os.Bundle;

/** Hears WangmaiAdLoader's rewarded video: request, load, exposure, reward, video, click, close and errors. */
public interface RewardVideoAdCallback {
    void onRequest();

    void onAdRequest();

    void onAdLoad();

    void onExposure();

    void onClick();

    void onRewarded(boolean isReward, Bundle extraInfo);

    void onVideoComplete();

    void onVideoError(String reason);

    void onAdClose();

    void onNoAd(String reason);

    void onError(int code, String message);
}
