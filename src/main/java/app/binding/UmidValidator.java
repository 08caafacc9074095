/*
 * Declares a final class with an empty body and no validation logic.
 */
package app.binding;

public final class UmidValidator {
}
