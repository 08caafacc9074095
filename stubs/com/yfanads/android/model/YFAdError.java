// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.model;

public class YFAdError {
    private final String code;
    private final String msg;

    public YFAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "YFAdError{" + code + ", " + msg + "}";
    }
}
