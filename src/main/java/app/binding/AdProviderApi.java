/*
 * Declares a final class with an empty body and no declared operations.
 */
package app.binding;

public final class AdProviderApi {
}
