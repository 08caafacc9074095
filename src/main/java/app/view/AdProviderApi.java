package app.view;

/** A view an ad stage creates for display. */
public interface AdProviderApi {
}
