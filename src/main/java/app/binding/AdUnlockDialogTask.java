/*
 * Declares a final class with no members; it defines no runnable task.
 */
package app.binding;

public final class AdUnlockDialogTask {
}
