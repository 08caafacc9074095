package app.render;

/** The view that displays an ad on its display host. */
public class AdInfo implements app.view.AdProviderApi {
    private final app.display.AdDisplayHelper host;

    public AdInfo(app.display.AdDisplayHelper host) {
        this.host = host;
    }
}
