package ad.feed;

/** Hears a feed ad through VistaAdManager; onError when there is no ad to show. */
public interface FeedListener extends AdProviderApi {
    void onError(int code, String message);
}
