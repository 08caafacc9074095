// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

public class AdError {
    public static final AdError ERROR_AD_LOAD_FAIL_LOADING = new AdError(-1, "ad is loading");

    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + message + "}";
    }
}
