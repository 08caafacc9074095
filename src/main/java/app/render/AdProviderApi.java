package app.render;

/** The render stage of the ad pipeline. */
public final class AdProviderApi {
    private AdProviderApi() {}

    /** The callback that renders a loaded ad. */
    public static class AdDisplayHelper {
    }
}
