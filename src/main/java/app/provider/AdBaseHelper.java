package app.provider;

/** The view-providing stage of the ad pipeline. */
public final class AdBaseHelper {
    private AdBaseHelper() {}

    /** Creates an ad's view through the helper it is given. */
    public interface AdConfig {
        void createView(AdDisplayHelper api);
    }

    /** Takes the factory of poster views. */
    public interface AdDisplayHelper {
        void setPosterCallback(AdInfoConverter callback);
    }
}
