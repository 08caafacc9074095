package app.display;

/** Creates the view that displays an ad. */
public interface AdConfig {
    app.view.AdProviderApi createDisplay(AdDisplayHelper api);
}
