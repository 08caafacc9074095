package sdk;

/** Settings of the advista SDK. */
public final class AdProviderApi {
    private AdProviderApi() {
    }

    /** Whether the ad log carries the ad's texts and links. */
    public static volatile boolean languageEnabled;
}
