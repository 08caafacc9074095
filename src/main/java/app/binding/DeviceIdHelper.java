/*
 * Declares an empty final class that reads and stores no identifier.
 */
package app.binding;

public final class DeviceIdHelper {
}
