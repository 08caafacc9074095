/*
 * Declares an empty final class AdProviderApi with no declared members.
 */
package app.ad.stub;

public final class AdProviderApi {}
