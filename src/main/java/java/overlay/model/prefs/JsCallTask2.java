/*
 * Wraps one call into JsInterface as a Runnable, so the call can be handed to anything that runs
 * Runnables and made later. The constructor captures the target interface, the message and an int
 * mode. run walks a state loop in which a switch on mode picks the next state, with 0, 1 and all
 * other values getting distinct state strings. Separate cases call JsInterface.postMessage,
 * forwardMessage or applyMessage with the captured pair. All three fields are final, so a task
 * only ever delivers the values it was built with.
 */
package java.overlay.model.prefs;

import java.app.core.trace.JsInterface;

public final class JsCallTask2 implements Runnable {

    /**
     * Read only by the mode switch inside run and never changed after construction.
     */
    public final int mode;
    /**
     * Passed as the first argument to whichever static JsInterface handler run reaches.
     */
    public final JsInterface jsInterface;
    /**
     * Forwarded unchanged as the second handler argument; nothing here checks it for null.
     */
    public final String message;

    /**
     * The parameter order differs from the field order: the interface and message come first, and
     * the mode comes last as i.
     */
    public JsCallTask2(JsInterface jsInterface, String message, int i) {
        this.mode        = i;
        this.jsInterface = jsInterface;
        this.message     = message;
    }

    @Override public final void run() {
        String e = "\u06d8\u06df\u06d8\u06d8\u06e0\u06d6\u06e7\u06e2\u06e4\u06d6\u06d8\u06ec\u06dc\u06db\u06df\u06d8\u06e5\u06d8\u06ec\u06e4\u06e7\u06e2\u06d9\u06d8\u06e8\u06eb\u06d9\u06dc\u06e7\u06d6\u06d8\u06db\u06e6\u06e5\u06d7\u06da\u06e8\u06ec\u06e6\u06e1\u06d8\u06db\u06e5\u06e5\u06d8\u06d9\u06e1";
        // Flattened control flow: the mode selects which JsInterface handler receives the message.
        while (true) {
            // Three labels share the return, so several end states finish run; with no default
            // branch, a state that matches no label leaves e unchanged.
            switch (e.hashCode() ^ 0x3d1 ^ 0x250 ^ 0x19b ^ 0x2d0916eb) {
                case -1578525296:
                case -970629536:
                case 788125854:
                    return;
                case -583205044:
                    // After the handler call the state is replaced, so this handler runs again
                    // only if a later state leads back to this case.
                    JsInterface.postMessage(jsInterface, message);

                    e = "\u06e2\u06d8\u06dc\u06d8\u06d7\u06da\u06e7\u06dc\u06e8\u06dc\u06d8\u06db\u06e4\u06e1\u06d9\u06e8\u06e6\u06e2\u06ec\u06e6\u06d8\u06d8\u06e4\u06dc\u06d8\u06dc\u06e7\u06e5\u06d8\u06e7\u06e6\u06df\u06db\u06e1\u06d8\u06df\u06e8\u06da\u06d7\u06d9\u06d9\u06df\u06d7\u06db\u06df\u06d9\u06e1\u06d8";

                    break;
                case 557912657:
                    JsInterface.forwardMessage(jsInterface, message);

                    e = "\u06e8\u06dc\u06e0\u06df\u06da\u06e5\u06e6\u06d7\u06d6\u06e0\u06eb\u06e5\u06d8\u06e1\u06dc\u06e4\u06d9\u06d9\u06dc\u06d8\u06df\u06ec\u06df\u06ec\u06e5\u06dc\u06d8\u06df\u06ec\u06e5\u06e6\u06d6\u06d8\u06e1\u06df\u06e5\u06d8\u06df\u06d6\u06e7\u06d8\u06e4\u06e2\u06e6\u06d8\u06e5\u06e4\u06e6\u06d8\u06d9\u06ec\u06eb\u06df\u06e7";

                    break;
                case 1032529330:
                    // This is the only place where the instance's mode affects the path. 0 and 1
                    // each map to their own state, and any other value, including negatives, maps
                    // to a third.
                    switch (mode) {
                        case 0:
                            e = "\u06e5\u06ec\u06eb\u06e2\u06d7\u06d8\u06d8\u06e8\u06da\u06df\u06dc\u06d9\u06e5\u06da\u06e1\u06d8\u06d9\u06e7\u06e0\u06df\u06e5\u06e5\u06d8\u06da\u06e5\u06e0\u06d9\u06e5\u06dc\u06d8\u06e1\u06d9\u06eb\u06db\u06dc\u06e7\u06d8\u06df\u06d6\u06df\u06e5\u06e6\u06d8\u06d8\u06dc\u06eb\u06dc\u06d8\u06e1\u06df\u06d9\u06d7\u06df\u06da";

                            break;
                        case 1:
                            e = "\u06db\u06da\u06dc\u06d8\u06d7\u06da\u06dc\u06d7\u06d6\u06d8\u06eb\u06e8\u06d8\u06df\u06eb\u06d6\u06d8\u06da\u06df\u06e5\u06e2\u06e2\u06d7\u06e1\u06e7\u06db\u06db\u06df\u06e6\u06d8\u06e7\u06df\u06dc\u06d8\u06e8\u06db\u06db\u06d8\u06d9\u06d9\u06eb\u06e0\u06e6\u06d8\u06ec\u06e7\u06eb\u06e0\u06e2\u06da\u06e7\u06e7\u06da\u06d7\u06e2\u06da\u06e4\u06e1\u06e8";

                            break;
                        default:
                            e = "\u06e5\u06e4\u06df\u06e8\u06e0\u06e6\u06d8\u06e2\u06d7\u06e5\u06d8\u06e1\u06d8\u06e6\u06e0\u06e6\u06db\u06dc\u06d9\u06dc\u06d8\u06db\u06d9\u06e8\u06d8\u06e4\u06d8\u06e6\u06e4\u06d9\u06dc\u06d8\u06e6\u06d6\u06dc\u06d8\u06d8\u06d6\u06e2\u06df\u06db\u06e6\u06d8\u06db\u06dc\u06e0\u06e1\u06e4\u06d8\u06d8";
                    }

                    break;
                case 1394825860:
                    JsInterface.applyMessage(jsInterface, message);

                    e = "\u06e5\u06d6\u06d6\u06d8\u06df\u06e0\u06e6\u06ec\u06e7\u06e8\u06d8\u06e5\u06dc\u06e5\u06ec\u06df\u06dc\u06e7\u06e8\u06db\u06d7\u06dc\u06dc\u06e5\u06d8\u06d7\u06e0\u06d8\u06d8\u06db\u06da\u06e1";

                    break;
                case 1945337880:
                    e = "\u06d7\u06dc\u06df\u06da\u06e4\u06e8\u06d8\u06db\u06e6\u06dc\u06d8\u06df\u06d8\u06e5\u06e7\u06e4\u06e2\u06ec\u06e2\u06e7\u06e8\u06d8\u06ec\u06eb\u06e1\u06df\u06e5\u06e6\u06e7\u06d8\u06e1\u06e6\u06e8\u06d8\u06e7\u06e8\u06dc\u06df\u06eb\u06d9";
            }
        }
    }
}
