package com.garnolio.fj.common.utils;

import org.jetbrains.annotations.NotNull;

/**
 * Delegating info provider
 */
public final class DelegatingInfoProvider {
    /**
     * Returns the value provided by DeviceIdUtils2
     */
    @NotNull
    public final String getDelegatedValue() {
        // Forwards to DeviceIdUtils2.getCachedAndroidId with no conversion or fallback.
        return DeviceIdUtils2.INSTANCE.getCachedAndroidId();
    }

    @NotNull
    public static final DelegatingInfoProvider INSTANCE = new DelegatingInfoProvider();
}
