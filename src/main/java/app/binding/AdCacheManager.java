/*
 * Declares an empty final class with no fields, methods or constructors declared.
 */
package app.binding;

public final class AdCacheManager {
}
