package com.obbezo.devicehelper.cnoaid;

/** Hears one OAID lookup. */
public abstract class OaidCallback {
    public abstract void onSuccess(String oaid);

    public abstract void onFailure(Exception e);
}
