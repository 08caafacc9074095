/*
 * Static lookup from advista error code to message, filled once when the class loads; a code not
 * listed gives null from get.
 */
package com.zenvero.advista.entity;

import java.util.HashMap;
import java.util.Map;

/** The message of each advista error code. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static final Map<Integer, String> messages = new HashMap<>();

    static {
        // 60010 is the code AdProviderApi reports for failed loads and failed reward checks.
        messages.put(60001, "ad data is invalid");
        messages.put(60010, "ad load failed");
        messages.put(70002, "ad has expired");
        messages.put(70003, "feed ads are shown in a container");
        messages.put(70004, "ad container is too small");
        messages.put(70005, "ad has been destroyed");
        messages.put(70006, "ad is already showing");
        messages.put(70008, "rewarded ads are shown full screen");
        messages.put(70009, "activity is null or destroyed");
    }
}
