package com.zenvero.advista.entity;

import java.util.HashMap;
import java.util.Map;

/** Messages of the advista error codes an ad reports to its listener. */
public final class ErrorCodes {
    private ErrorCodes() {
    }

    public static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(70002, "ad expired");
        MESSAGES.put(70004, "ad container too small");
        MESSAGES.put(70009, "activity invalid");
    }
}
