/*
 * Declares an empty final class that has no members and cannot be subclassed.
 */
package app.binding;

public final class AdBaseHelper {
}
