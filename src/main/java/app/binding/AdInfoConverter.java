/*
 * Declares a final class with no members; it converts nothing as written.
 */
package app.binding;

public final class AdInfoConverter {
}
