/*
 * Declares an empty final class; it has no callback methods to invoke.
 */
package app.binding;

public final class AdLoadCallback {
}
