/*
 * Declares an empty final class with no fields, so instances carry no data.
 */
package app.binding;

public final class AdInfo {
}
