/*
 * Configures the window's system bars when run. It gets the window's WindowInsetsController
 * through WindowInsetsHelper and checks whether that controller is null. It reads a boolean flag
 * from the activity through MainActivity.access$100. It hands the controller to helper calls that
 * apply bar types and the bars, behavior and appearance configuration. A state loop drives these
 * steps: each switch case does at most one action, stores the next state string and continues, and
 * run returns only when a case breaks out of the outer label. The local controller c is the value
 * the cases share, and it stays null until the fetching case has run.
 */
package java.overlay.model.prefs;

import android.view.Window;
import android.view.WindowInsetsController;

import java.app.ui.trace.MainActivity;

/**
 * Runnable, настраивающий системные панели окна через WindowInsetsController.
 */
public final class StatusBarHider implements Runnable {

    /**
     * The activity whose flag, read through MainActivity.access$100, decides which branch the
     * nested layout loop takes.
     */
    public final MainActivity activity;
    /**
     * Only the controller-fetching case reads this window; the other steps work on the controller
     * taken from it.
     */
    public final Window       window;

    /**
     * Stores both references without checks, so a null window reaches
     * WindowInsetsHelper.getInsetsController unchanged.
     */
    public StatusBarHider(MainActivity activity, Window window) {
        this.activity = activity;
        this.window   = window;
    }

    /**
     * Runs the whole configuration synchronously on the calling thread and returns once the outer
     * loop is left.
     */
    @Override public void run() {
        // Any helper call reached before the fetching case assigns c receives null. Every helper
        // that takes a controller depends on the state order to have set it first.
        WindowInsetsController c = null;
        // The starting state; its hash, transformed below, picks the first case to execute.
        String dbgMsg = "\u06e2\u06e1\u06d8\u06eb\u06da\u06e6\u06e6\u06e8\u06e7\u06d8\u06df\u06e7\u06e5\u06e1\u06d9\u06e8\u06e0\u06d8\u06e1\u06d8\u06d9\u06e1\u06e5\u06e2\u06eb\u06e1\u06d8\u06df\u06d8\u06db\u06ec\u06e7\u06db\u06dc\u06e5\u06e8\u06eb\u06e1\u06dc\u06da\u06e1\u06e7\u06d8\u06e1\u06e1\u06dc\u06e8\u06dc\u06d8\u06e7\u06d9\u06e2\u06eb\u06ec\u06e4\u06d7\u06d7\u06db";
        // Управление потоком закодировано переходами по хешам строк состояния.
        zebug:
        while (true) {
            // The switch key is the state string's hashCode XORed with fixed constants, and each
            // case label is one such key. Changing any state string or constant sends control to a
            // different case or to default.
            switch (dbgMsg.hashCode() ^ 0x6e ^ 0x00000310 ^ 0x000000a7 ^ 0x2d7fdeae) {
                // Pure transition: it performs no work and only selects the next state.
                case -1558029695:
                    dbgMsg = "\u06e8\u06eb\u06e6\u06ec\u06da\u06e2\u06e2\u06e8\u06eb\u06e4\u06df\u06e6\u06e0\u06df\u06e2\u06d7\u06d6\u06da\u06eb\u06db\u06db\u06e5\u06da\u06e7\u06e5\u06e0\u06e4\u06e0\u06ec\u06e7\u06db\u06eb\u06dc\u06d8\u06e0\u06e2\u06e2\u06e8\u06e6\u06e1\u06d9\u06d7\u06d8\u06d8\u06db\u06e7\u06e8\u06d8\u06dc\u06e8\u06d8";
                    continue;
                // Both keys leave the outer loop, which is the only way run returns.
                case -1067073463:
                case 2023686444:
                    break zebug;
                case -1060383284:
                    // Applies the appearance configuration to whatever controller c holds at this
                    // point.
                    WindowInsetsHelper.applyAppearanceConfig(c);
                    dbgMsg = "\u06e8\u06eb\u06e6\u06ec\u06da\u06e2\u06e2\u06e8\u06eb\u06e4\u06df\u06e6\u06e0\u06df\u06e2\u06d7\u06d6\u06da\u06eb\u06db\u06db\u06e5\u06da\u06e7\u06e5\u06e0\u06e4\u06e0\u06ec\u06e7\u06db\u06eb\u06dc\u06d8\u06e0\u06e2\u06e2\u06e8\u06e6\u06e1\u06d9\u06d7\u06d8\u06d8\u06db\u06e7\u06e8\u06d8\u06dc\u06e8\u06d8";
                    continue;
                case -571465618:
                    dbgMsg = "\u06d7\u06e6\u06d9\u06df\u06da\u06e0\u06da\u06df\u06e6\u06d8\u06dc\u06dc\u06e6\u06e6\u06eb\u06e1\u06eb\u06e0\u06e8\u06d8\u06db\u06e6\u06e5\u06d8\u06db\u06e5\u06e8\u06ec\u06e6\u06e7\u06d8\u06e7\u06d8\u06e5\u06da\u06e2\u06ec\u06ec\u06da\u06df\u06e8\u06e2\u06e6\u06d8\u06e7\u06e1\u06e6\u06e6\u06e6\u06e6\u06d8\u06d8\u06e6\u06e1\u06d8\u06e1\u06ec\u06da\u06e6\u06ec\u06d6\u06d8";
                    continue;
                case -409633894:
                    // Applies the bar types returned by WindowInsetsHelper.barTypes() to the
                    // controller.
                    WindowInsetsHelper.applyTypes(c, WindowInsetsHelper.barTypes());
                    dbgMsg = "\u06df\u06eb\u06df\u06df\u06e6\u06d7\u06d9\u06da\u06e4\u06e7\u06d9\u06e5\u06d9\u06df\u06df\u06ec\u06d9\u06e6\u06d9\u06e5\u06e8\u06d8\u06e8\u06e5\u06d6\u06e7\u06e5\u06e2\u06db\u06e8\u06e0";
                    continue;
                case 85569288:
                    // Applies the bars configuration to the controller before moving to the next
                    // state.
                    WindowInsetsHelper.applyBarsConfig(c);
                    dbgMsg = "\u06d8\u06db\u06e7\u06db\u06e7\u06d6\u06e6\u06e8\u06e8\u06e4\u06e8\u06e7\u06d8\u06e5\u06d6\u06ec\u06e5\u06e4\u06e5\u06d6\u06db\u06da\u06da\u06e6\u06e1\u06d8\u06db\u06ec\u06e6\u06d6\u06d6\u06d7\u06e7\u06eb\u06df\u06d8\u06d8\u06da\u06d7\u06e8\u06e1\u06d6\u06e5\u06eb\u06e7\u06d9\u06eb\u06df\u06e0\u06d9\u06dc\u06da\u06e8\u06e6";
                    continue;
                case 859139575:
                    // Applies the behavior configuration to the controller, then sets the next
                    // state.
                    WindowInsetsHelper.applyBehaviorConfig(c);
                    dbgMsg = "\u06d6\u06dc\u06da\u06e7\u06ec\u06df\u06da\u06e0\u06e8\u06d8\u06e7\u06dc\u06e6\u06d8\u06e5\u06d7\u06e0\u06e8\u06e4\u06e2\u06e4\u06e0\u06e8\u06e5\u06d9\u06dc\u06d8\u06e4\u06e5\u06d9\u06dc\u06d6\u06e7";
                    continue;
                // Opens a nested state machine with its own state string and XOR constant. It
                // returns to the outer loop only through its continue zebug branches, after
                // setting the next outer state.
                case 1312559063: {
                    String dbgWindow = "\u06d6\u06e1\u06db\u06e4\u06e2\u06d8\u06d8\u06e7\u06da\u06e5\u06d8\u06e0\u06d7\u06d9\u06e8\u06da\u06d9\u06e6\u06e7\u06eb\u06db\u06d6\u06df\u06ec\u06e8\u06e2\u06ec\u06e6\u06e7\u06d6\u06dc\u06e7\u06e8\u06d7\u06e6\u06e4\u06d8\u06dc\u06d8\u06da\u06e6\u06e6\u06dc\u06dc\u06d8\u06d8\u06df\u06e6\u06d8\u06d8\u06eb\u06e4\u06dc\u06e0\u06d9\u06e2\u06dc\u06e6\u06d8";
                    layout:
                    while (true) {
                        // This inner key uses a different constant from the outer switch, so the
                        // same string would select a different case here.
                        switch (dbgWindow.hashCode() ^ 0xf4dc7c84) {
                            case -1692209427:
                                dbgMsg = "\u06db\u06dc\u06d9\u06e1\u06db\u06d6\u06dc\u06d6\u06d9\u06eb\u06ec\u06dc\u06d9\u06d9\u06e4\u06da\u06da\u06e4\u06e2\u06e5\u06d8\u06e6\u06d8\u06e5\u06d7\u06da\u06e5\u06db\u06e6\u06dc\u06e2\u06e5\u06e1\u06d8\u06ec\u06dc\u06d7";
                                // Sets the next outer state and jumps back to the outer loop,
                                // discarding this nested loop's local state.
                                continue zebug;
                            case -255766716:
                                dbgWindow = "\u06df\u06e6\u06dc\u06d8\u06d7\u06d7\u06d9\u06d9\u06e5\u06e1\u06d8\u06dc\u06df\u06d8\u06d8\u06e8\u06d7\u06e2\u06d9\u06dc\u06dc\u06e7\u06d7\u06d6\u06ec\u06e8\u06e8\u06e4\u06d7\u06e0\u06e4\u06eb\u06e2\u06e6\u06e1\u06da";
                                continue;
                            case -42015580:
                                dbgMsg = "\u06eb\u06d6\u06da\u06e0\u06ec\u06e1\u06d8\u06e1\u06e0\u06e7\u06e7\u06e2\u06e1\u06d8\u06dc\u06d6\u06e1\u06d9\u06dc\u06eb\u06e0\u06e5\u06e1\u06e1\u06da\u06e1\u06d8\u06e2\u06e5\u06dc\u06d9\u06d8\u06d8\u06e8\u06e7\u06d8\u06df\u06e1\u06da\u06d9\u06e4\u06e7\u06d8\u06eb\u06e8\u06d8\u06e1\u06e8\u06d8\u06d7\u06e1\u06e6\u06d7\u06e1\u06e6\u06dc\u06e6\u06d9";
                                continue zebug;
                            // A third-level loop whose only input is the activity flag. It feeds a
                            // new state back to the layout loop.
                            case 130781827: {
                                String dbgVisible = "\u06da\u06d6\u06eb\u06d7\u06e8\u06e1\u06d8\u06d6\u06e7\u06da\u06e7\u06e5\u06e6\u06d8\u06df\u06da\u06d6\u06e2\u06e5\u06da\u06e7\u06e7\u06e6\u06e1\u06d9\u06d7\u06eb\u06ec\u06e2\u06e2\u06eb\u06e6\u06d8\u06ec\u06e8\u06dc\u06eb\u06d7\u06d6";
                                while (true) {
                                    switch (dbgVisible.hashCode() ^ 0x1f22eb3d) {
                                        case -1965777038:
                                            // The flag picks one of two successor states: a false
                                            // flag takes the first string, a true flag the second.
                                            // This is the only point where the activity influences
                                            // the path.
                                            dbgVisible = !MainActivity.access$100(activity)
                                                    ? "\u06e4\u06df\u06e4\u06e5\u06e8\u06d8\u06d8\u06e1\u06df\u06da\u06e5\u06da\u06d7\u06e1\u06e6\u06e1\u06d8\u06e8\u06d6\u06d6\u06d8\u06e1\u06df\u06e6\u06e5\u06e7\u06e0\u06e7\u06eb\u06e5\u06d8\u06e2\u06da\u06db\u06e5\u06e6\u06e5\u06d8\u06e0\u06db\u06e2\u06e6\u06d8\u06d8\u06db\u06db\u06d7\u06e7\u06d8\u06d8\u06e4\u06d6\u06e1\u06d8\u06d6\u06dc\u06e6\u06d8\u06db\u06e6"
                                                    : "\u06e7\u06e4\u06e2\u06eb\u06d7\u06d6\u06d7\u06db\u06ec\u06eb\u06d8\u06d8\u06eb\u06d8\u06e8\u06d8\u06e8\u06d8\u06e5\u06d8\u06e6\u06ec\u06ec\u06ec\u06da\u06d8\u06df\u06eb\u06d6\u06d8\u06d8\u06dc\u06e0";
                                            continue;
                                        // Sets the layout loop's next state and restarts that
                                        // loop, leaving this innermost loop.
                                        case -1126602753:
                                            dbgWindow = "\u06e2\u06e5\u06e7\u06d8\u06e2\u06e4\u06e6\u06d6\u06e8\u06df\u06db\u06e6\u06db\u06d8\u06db\u06e5\u06e2\u06e4\u06d6\u06db\u06da\u06e1\u06d8\u06ec\u06d9\u06e0\u06df\u06ec\u06e6\u06d8\u06e5\u06e6\u06d8";
                                            continue layout;
                                        // Transition inside the innermost loop; no work is done.
                                        case -425891974:
                                            dbgVisible = "\u06dc\u06df\u06db\u06d8\u06d8\u06d8\u06d8\u06db\u06db\u06db\u06e0\u06e5\u06d7\u06e4\u06db\u06eb\u06db\u06d7\u06e8\u06e2\u06d8\u06d6\u06d8\u06ec\u06d9\u06d9\u06e1\u06e2\u06e2\u06e2\u06dc\u06db\u06e6\u06d8\u06d9\u06e1\u06e8";
                                            continue;
                                        // A second exit to the layout loop, with a different
                                        // successor state from the one above.
                                        case 1012658012:
                                            dbgWindow = "\u06da\u06d7\u06d8\u06d8\u06dc\u06d8\u06d8\u06d8\u06d7\u06e6\u06d7\u06e8\u06da\u06e0\u06da\u06d9\u06da\u06e4\u06e4\u06e6\u06e5\u06e0\u06d8\u06d6\u06da\u06e2\u06e5\u06df\u06e5\u06da\u06df\u06d8\u06ec\u06dc\u06e2\u06e7\u06e7\u06d7\u06db\u06e5\u06d8\u06dc\u06e2\u06da\u06df\u06e6\u06e7\u06e1\u06df";
                                            continue layout;
                                        // An unmatched key leaves the state unchanged, so every
                                        // reachable string must map to a listed case.
                                        default:
                                            continue;
                                    }
                                }
                            }
                            // Re-evaluates the same layout state; like the outer default, it
                            // relies on every reachable state having a case.
                            default:
                                continue;
                        }
                    }
                }
                // Nested state machine that branches on whether c is null and then returns a
                // chosen state to the outer loop.
                case 1637179452: {
                    String dbgInsets = "\u06e5\u06e7\u06e6\u06d8\u06e1\u06da\u06e2\u06e6\u06d7\u06df\u06e7\u06dc\u06dc\u06e6\u06e8\u06d7\u06ec\u06e0\u06df\u06db\u06d6\u06d8\u06d8\u06db\u06e8\u06e7\u06da\u06dc\u06d8\u06d8\u06e2\u06db\u06e6\u06ec\u06e4\u06e5\u06e0\u06df";
                    insets:
                    while (true) {
                        switch (dbgInsets.hashCode() ^ 0x12c31ac2) {
                            // One of two exits from this loop, each setting a different outer
                            // state.
                            case -1733081307:
                                dbgMsg = "\u06d8\u06ec\u06e5\u06d9\u06d7\u06e0\u06ec\u06e4\u06e4\u06df\u06e5\u06d6\u06ec\u06d6\u06d8\u06e8\u06e7\u06eb\u06ec\u06e8\u06df\u06d8\u06ec\u06e6\u06df\u06db\u06d9\u06d6\u06e6\u06d9\u06d6\u06da\u06e2\u06dc\u06e0\u06e5\u06e0\u06e8\u06d6\u06e2\u06dc\u06e6\u06e2\u06e5\u06d8\u06db\u06db\u06df\u06e5\u06d9\u06d9\u06e4\u06e6\u06ec";
                                continue zebug;
                            case 62790703:
                                dbgMsg = "\u06e2\u06ec\u06dc\u06d8\u06e6\u06e0\u06e1\u06e2\u06e5\u06e7\u06d8\u06e4\u06d8\u06df\u06eb\u06e0\u06e0\u06e0\u06e5\u06d8\u06d8\u06da\u06d6\u06db\u06e1\u06e0\u06d8\u06d8\u06e0\u06dc\u06e1\u06d7\u06e1\u06db\u06e8\u06e4\u06da\u06dc\u06d7\u06d6";
                                continue zebug;
                            // Innermost loop whose only test is the null check on c. It passes its
                            // outcome up as a new insets state.
                            case 1275456190: {
                                String dbgPad = "\u06ec\u06d9\u06d8\u06d8\u06da\u06eb\u06d8\u06d8\u06e1\u06ec\u06e5\u06dc\u06dc\u06d9\u06e8\u06da\u06eb\u06e0\u06e6\u06d8\u06e6\u06e0\u06d7\u06d9\u06e1\u06e6\u06e5\u06da\u06dc\u06d8\u06e7\u06e5\u06db\u06e4\u06e7\u06da\u06d6\u06e6\u06d8";
                                while (true) {
                                    switch (dbgPad.hashCode() ^ 0x1d0f9955) {
                                        // Transition only; the next state leads to the null test.
                                        case -1843314701:
                                            dbgPad = "\u06e7\u06df\u06d7\u06e8\u06e0\u06e6\u06e2\u06e0\u06eb\u06e5\u06e0\u06e6\u06e8\u06eb\u06d8\u06d8\u06df\u06e8\u06e6\u06d8\u06d6\u06ec\u06e5\u06d8\u06e4\u06d8\u06da\u06e5\u06dc\u06db\u06db\u06e1\u06e8\u06eb\u06e6\u06ec\u06e6\u06d7\u06e7\u06db\u06e8\u06df\u06e1\u06e0\u06d6\u06d8";
                                            continue;
                                        case -169839373:
                                            // A null controller and a non-null one lead to
                                            // different successor states, so later steps can be
                                            // routed around a missing controller.
                                            dbgPad = c == null
                                                    ? "\u06d8\u06eb\u06d8\u06ec\u06e1\u06da\u06d6\u06e5\u06e6\u06ec\u06d9\u06da\u06d6\u06d7\u06e2\u06da\u06d9\u06eb\u06e4\u06da\u06e1\u06d8\u06e8\u06dc\u06eb\u06e8\u06e5\u06d8\u06df\u06eb\u06d6\u06d8\u06df\u06df\u06e6\u06e1\u06d9\u06e2\u06ec\u06db\u06df\u06d8\u06df\u06e6\u06db\u06df\u06da\u06d8\u06eb\u06dc"
                                                    : "\u06e8\u06da\u06d8\u06df\u06e1\u06e0\u06e7\u06d6\u06d6\u06d8\u06e1\u06da\u06e5\u06d8\u06d8\u06df\u06e5\u06d8\u06d6\u06e2\u06e4\u06dc\u06e5\u06d8\u06e8\u06e8\u06e8\u06d8\u06dc\u06d8\u06e7\u06d8\u06e7\u06db\u06d7\u06e4\u06e0\u06d9\u06e7\u06db\u06e2\u06df\u06e8\u06d6\u06d8\u06e2\u06d9\u06e2";
                                            continue;
                                        // Restarts the insets loop with a new state, leaving the
                                        // null-check loop.
                                        case 355461483:
                                            dbgInsets = "\u06d6\u06d6\u06d8\u06d8\u06d6\u06e7\u06e6\u06d8\u06ec\u06e8\u06e5\u06d8\u06ec\u06e0\u06e1\u06d6\u06e2\u06da\u06db\u06e6\u06e1\u06e1\u06ec\u06db\u06e0\u06e0\u06e4\u06e6\u06db\u06e1\u06e7\u06e1\u06e7\u06db\u06db\u06e0\u06e1\u06e7\u06d8\u06e0\u06ec\u06e1\u06d8\u06d7\u06e1\u06dc\u06d8\u06db\u06eb\u06da\u06e0\u06eb\u06e5\u06d8\u06da\u06e5\u06d8\u06e5\u06e4\u06e6";
                                            continue insets;
                                        // The other way back to the insets loop, reached from a
                                        // different branch of the null test.
                                        case 442482810:
                                            dbgInsets = "\u06e0\u06e1\u06d6\u06d8\u06eb\u06d7\u06e8\u06d8\u06df\u06da\u06db\u06e8\u06e5\u06e2\u06d9\u06eb\u06df\u06e5\u06e4\u06e1\u06d8\u06e7\u06e2\u06dc\u06d6\u06e1\u06df\u06d6\u06db\u06d9\u06e7\u06e8\u06e2\u06e0\u06dc\u06df\u06da\u06e4\u06dc\u06e2\u06e8\u06ec\u06da\u06d7\u06e7\u06d9\u06db\u06e8\u06d8\u06d6\u06d6\u06da\u06df\u06e6\u06dc\u06eb\u06d9";
                                            continue insets;
                                        default:
                                            continue;
                                    }
                                }
                            }
                            // Transition within the insets loop; no work is done before the next
                            // state is evaluated.
                            case 1423472077:
                                dbgInsets = "\u06e2\u06e4\u06d8\u06d8\u06df\u06e2\u06d8\u06d8\u06ec\u06df\u06e6\u06d8\u06eb\u06eb\u06e5\u06d8\u06df\u06d9\u06e0\u06dc\u06e1\u06df\u06df\u06e8\u06d8\u06d8\u06eb\u06da\u06d8\u06d8\u06eb\u06eb\u06e2\u06d9\u06da\u06d9\u06eb\u06da\u06d6\u06df\u06eb\u06e8\u06d8\u06e5\u06d7\u06e8\u06d8\u06d6\u06e2\u06d9";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case 1854153844:
                    // The only assignment to c; every controller-taking helper call sees null
                    // until this case has run.
                    c = WindowInsetsHelper.getInsetsController(window);
                    dbgMsg = "\u06e7\u06d6\u06ec\u06e0\u06db\u06dc\u06d8\u06e6\u06e1\u06dc\u06d8\u06d9\u06d7\u06dc\u06eb\u06e1\u06d9\u06eb\u06e4\u06eb\u06eb\u06e6\u06d6\u06d8\u06df\u06d6\u06e7\u06e0\u06e0\u06da\u06ec\u06da\u06e2";
                    continue;
                // Repeats evaluation of the unchanged state; the outer loop ends only through the
                // two break cases.
                default:
                    continue;
            }
        }
    }
}
