package app.provider;

/** The poster host, handed to {@link AdInfoConverter#createView}. */
public class DeviceIdHelper {
}
