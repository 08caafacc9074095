// Plain stand-in for the Qiniu Android SDK (com.qiniu.android), which no registry serves.
package com.qiniu.android.http;

/** The outcome of one upload. Negative status codes are the SDK's local errors. */
public final class ResponseInfo {
    public static final int NetworkError = -1;
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;
    public static final int InvalidToken = -5;
    public static final int ZeroSizeFile = -6;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
