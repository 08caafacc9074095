package app.base;

/** The open base of app.binding.model.AdProviderApi (app.binding.AdInfoConverter is final). */
public class AdInfoConverter {
}
