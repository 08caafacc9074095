package app.loader;

/** The loading stage of the ad pipeline. */
public final class AdInfo {
    private AdInfo() {}

    /** Loads an ad through the helper it is given. */
    public interface AdConfig extends app.api.AdProviderApi {
        void loadAd(AdDisplayHelper api);
    }

    /** Takes the callback that renders what was loaded. */
    public interface AdDisplayHelper {
        void setCallback(app.render.AdProviderApi.AdDisplayHelper callback);
    }
}
