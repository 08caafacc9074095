/*
 * Declares an empty final class with only the implicit default constructor.
 */
package app.binding;

public final class BannerHelper {
}
