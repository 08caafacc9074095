/*
 * Declares a final class with an empty body and nothing to configure yet.
 */
package app.binding;

public final class AdConfig {
}
