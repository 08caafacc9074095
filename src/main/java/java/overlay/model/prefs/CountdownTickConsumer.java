/*
 * Adapts countdown ticks to a LongConsumer, so any code that takes a
 * java.util.function.LongConsumer can pass each tick value on to Utils.onCountdownTick. accept and
 * andThen each run a loop over a switch on a scrambled hash of the local state string e. In that
 * loop, each case either replaces e and loops again or leaves the method. The class has no fields,
 * so instances share no state and one instance can serve any number of ticks.
 */
package java.overlay.model.prefs;

import j$.util.function.LongConsumer$_CC;

import java.app.core.trace.Utils;
import java.util.function.LongConsumer;

/**
 * Final and stateless; the only behaviour it adds to LongConsumer is the forwarding done in
 * accept.
 */
public final class CountdownTickConsumer implements LongConsumer {

    @Override public final void accept(long time) {
        // Starting state; its hash, XORed with the constants below, decides which case runs first.
        String e = "\u06e0\u06e7\u06df\u06e6\u06e5\u06d9\u06eb\u06d6\u06e6\u06e7\u06e7\u06d9\u06e1\u06d7\u06e0\u06e2\u06e7\u06d7\u06e2\u06e8\u06e8\u06da\u06d8\u06e1\u06e7\u06df\u06db\u06dc\u06d6\u06d8\u06d8\u06da\u06d8\u06ec\u06df\u06e0\u06df\u06d8\u06e1\u06e8\u06d9\u06e5\u06dc\u06d8\u06e6\u06d6\u06e5\u06d8\u06db\u06ec";
        // Flattened control flow: the next step is chosen by the hash of the state string.
        while (true) {
            // There is no default branch and the loop is unconditional, so accept leaves only
            // through the return case or an exception thrown by Utils.
            switch (e.hashCode() ^ 0x154 ^ 0x3d0 ^ 0x22a ^ 0x11381103) {
                case -1424117302:
                    return;
                case -605704459:
                    // Passes the tick value on unchanged; nothing here checks its range, so zero
                    // or negative values reach Utils as given.
                    Utils.onCountdownTick(time);

                    e = "\u06eb\u06d7\u06d9\u06db\u06ec\u06e6\u06d8\u06d8\u06ec\u06df\u06df\u06e2\u06e4\u06d7\u06ec\u06d8\u06d8\u06e0\u06e4\u06dc\u06d8\u06d8\u06d7\u06e8\u06e4\u06e8\u06e0\u06d9\u06eb\u06d6\u06d8\u06d6\u06e2\u06e6\u06ec\u06e7\u06e7\u06e8\u06db";

                    break;
                case -386376918:
                    e = "\u06df\u06e7\u06e6\u06d7\u06e0\u06e1\u06e8\u06e6\u06e1\u06d8\u06e8\u06e2\u06d8\u06d8\u06da\u06e2\u06e8\u06e6\u06e8\u06d8\u06d8\u06e2\u06e5\u06da\u06e0\u06d8\u06e0\u06e2\u06d9\u06e7\u06e0\u06e5\u06e8\u06e0\u06d9\u06e6\u06e7\u06df\u06e4\u06e6\u06da\u06da\u06e4\u06d6\u06d8\u06e4\u06d9\u06e1\u06ec\u06dc\u06d8";

                    break;
                case 70014394:
                    e = "\u06e4\u06d7\u06e1\u06e7\u06e1\u06eb\u06db\u06eb\u06df\u06d9\u06e5\u06df\u06db\u06e4\u06e8\u06ec\u06e1\u06d8\u06d9\u06df\u06e6\u06d8\u06e1\u06d7\u06df\u06e1\u06d7\u06d9\u06e4\u06df\u06e6\u06e4\u06e4\u06e6\u06ec\u06e6\u06eb\u06d8\u06e6\u06e1\u06e2\u06e5\u06e6\u06d8\u06e1\u06dc\u06e8\u06d8\u06e5\u06dc\u06db\u06e6\u06d6\u06df\u06df\u06e1";
            }
        }
    }

    /**
     * Kept so the class satisfies LongConsumer where the platform does not supply the default
     * method itself.
     */
    @Override public final LongConsumer andThen(LongConsumer consumer) {
        String e = "\u06d8\u06e4\u06d8\u06d8\u06e2\u06e7\u06d8\u06d8\u06e0\u06e4\u06e1\u06d8\u06e8\u06e2\u06e1\u06d8\u06d9\u06e2\u06d6\u06d7\u06e2\u06db\u06d6\u06e4\u06d8\u06d8\u06e8\u06dc\u06e6\u06e8\u06da\u06e5\u06d8\u06d8\u06e2\u06d7\u06ec\u06e0\u06e4\u06da";
        while (true) {
            switch (e.hashCode() ^ 0x2a3 ^ 0x13d ^ 0x251 ^ 0x9f2f4c2b) {
                case -1804522710:
                    e = "\u06d8\u06e8\u06e0\u06e0\u06e4\u06e1\u06d8\u06e4\u06d9\u06e8\u06d7\u06ec\u06e2\u06e2\u06d8\u06da\u06e4\u06dc\u06e8\u06db\u06e8\u06e7\u06d8\u06d6\u06e7\u06e2\u06df\u06e0\u06ec\u06da\u06d7\u06d8\u06d8\u06e6\u06dc\u06e1\u06d6\u06e0\u06ec\u06e5\u06e7\u06dc\u06d8\u06e7\u06e7\u06e5\u06d8";

                    break;
                case -505716503:
                    // Delegates to the backport library's static form of the default andThen,
                    // which the JDK defines as returning a consumer that runs this accept and then
                    // the given consumer's accept with the same value, throwing
                    // NullPointerException for a null argument.
                    return LongConsumer$_CC.$default$andThen(this, consumer);
                case 647423658:
                    e = "\u06db\u06d7\u06e1\u06d8\u06eb\u06e4\u06d6\u06d7\u06db\u06d6\u06d8\u06d9\u06db\u06db\u06dc\u06e7\u06d9\u06d9\u06d6\u06e5\u06dc\u06e8\u06e8\u06df\u06e8\u06d8\u06e8\u06e6\u06dc\u06d8\u06e0\u06e6\u06e7\u06d9\u06e8\u06d6\u06ec\u06e2\u06eb\u06dc\u06db\u06ec\u06e1\u06e4\u06ec\u06da\u06e8\u06d9\u06dc\u06e5\u06e6";
            }
        }
    }
}
