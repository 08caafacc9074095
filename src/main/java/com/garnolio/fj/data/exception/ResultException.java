/*
 * Checked exception holding an integer code and a nullable message; a null msg leaves getMessage
 * empty but getMsg returns the null as given.
 */
package com.garnolio.fj.data.exception;

import org.jetbrains.annotations.Nullable;

public final class ResultException extends Exception {
    private final int code;
    @Nullable
    private final String msg;

    public ResultException(int code, @Nullable String msg) {
        super(msg != null ? msg : "");
        this.code = code;
        this.msg = msg;
    }

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final String getMsg() {
        return this.msg;
    }
}
