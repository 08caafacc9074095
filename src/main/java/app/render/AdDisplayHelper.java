package app.render;

/** The poster view of an ad on its poster host. */
public class AdDisplayHelper implements app.view.AdProviderApi {
    private final app.provider.DeviceIdHelper host;

    public AdDisplayHelper(app.provider.DeviceIdHelper host) {
        this.host = host;
    }
}
