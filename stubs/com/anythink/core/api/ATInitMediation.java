// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.core.api;

import java.util.Map;

/** Base of a network's init helper; here only the map readers adapters use. */
public abstract class ATInitMediation {

    /** Reads an int from a number or a numeric string; 0 when missing or not a number. */
    public static int getIntFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        if (value != null) {
            try {
                return (int) Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ignored) {
                // falls through to 0
            }
        }
        return 0;
    }

    /** Reads a value as a string; "" when missing. */
    public static String getStringFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }
}
