/*
 * Self-rendered feed ad callbacks; unlike ad.feed.AdProviderApi, onAdLoaded carries no ad object
 * and video completion has its own event.
 */
package ad.feed;

/** Hears a self-rendered feed ad through VistaAdManager. */
public interface NativeFeedListener {
    void onRequest();

    void onAdLoaded();

    void onLoadError(int code, String message);

    void onError(int code, String message);

    void onAdExposure();

    void onAdExposureFailed(int code, String message);

    void onAdClicked();

    void onVideoCompleted();

    void onAdClosed();
}
