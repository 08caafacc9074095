/*
 * Declares an empty final class that holds no slot or other state.
 */
package app.binding;

public final class AdSlotHolder {
}
