/*
 * Declares a final class with no members, offering no utility methods yet.
 */
package app.binding;

public final class BindingUtils {
}
