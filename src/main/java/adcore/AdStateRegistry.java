package adcore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The ads now showing. */
public final class AdStateRegistry {
    public static final AdStateRegistry INSTANCE = new AdStateRegistry();

    private final Set<Object> showing = Collections.synchronizedSet(new HashSet<>());

    private AdStateRegistry() {
    }

    /** An ad in the registry; two entries of the same ad are equal, so one unregisters the other. */
    public static final class Entry {
        public final Object ad;

        public Entry(Object ad) {
            this.ad = ad;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Entry && ((Entry) o).ad == ad;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(ad);
        }
    }

    public void register(Object ad) {
        showing.add(ad);
    }

    public void unregister(Object ad) {
        showing.remove(ad);
    }
}
