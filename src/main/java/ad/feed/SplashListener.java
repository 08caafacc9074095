package ad.feed;

/** Hears a splash ad through VistaAdManager; onError when there is no ad to show. */
public interface SplashListener extends AdProviderApi {
    void onError(int code, String message);
}
