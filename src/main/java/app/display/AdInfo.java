package app.display;

/** The display stage of the ad pipeline. */
public final class AdInfo {
    private AdInfo() {}

    /** Shows an ad through the helper it is given. */
    public interface AdInfoListener {
        void showAd(AdDisplayHelper api);
    }

    /** Takes the factory of display views. */
    public interface AdDisplayHelper {
        void setUnlockCallback(AdConfig callback);
    }
}
