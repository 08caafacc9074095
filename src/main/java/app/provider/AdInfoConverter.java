package app.provider;

/** Creates the poster view of an ad. */
public interface AdInfoConverter {
    app.view.AdProviderApi createView(DeviceIdHelper pover);
}
