// Plain stand-in for the desugared-library class j$.util.function.LongConsumer$_CC, which no registry serves.
package j$.util.function;

import java.util.function.LongConsumer;

/** The default method of LongConsumer, as the desugaring library moves it out of the interface. */
public final class LongConsumer$_CC {
    private LongConsumer$_CC() {
    }

    public static LongConsumer $default$andThen(final LongConsumer self, final LongConsumer after) {
        if (after == null) throw new NullPointerException();
        return value -> {
            self.accept(value);
            after.accept(value);
        };
    }
}
