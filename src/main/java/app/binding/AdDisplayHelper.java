/*
 * Declares an empty final class; it only supplies the default constructor.
 */
package app.binding;

public final class AdDisplayHelper {
}
