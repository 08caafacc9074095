package app.api;

/** What app.binding.model.DeviceIdHelper.create() hands out: a stage of the ad pipeline. */
public interface AdProviderApi {
}
