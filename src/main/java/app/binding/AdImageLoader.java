/*
 * Declares a final, memberless class that holds no state and no behaviour.
 */
package app.binding;

public final class AdImageLoader {
}
