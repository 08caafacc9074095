package adcore;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** The ads now showing. */
public final class AdStateRegistry {
    public static final AdStateRegistry INSTANCE = new AdStateRegistry();

    private final Set<Object> showing = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private AdStateRegistry() {
    }

    public void register(Object ad) {
        showing.add(ad);
    }

    public void unregister(Object ad) {
        showing.remove(ad);
    }
}
