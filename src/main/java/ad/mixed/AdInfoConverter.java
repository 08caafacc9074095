package ad.mixed;

/** Hears MixedAdManager's YFAds splash; its events are an interstitial's. */
public interface AdInfoConverter extends AdConfig {
}
