package com.obbezo.devicehelper.cnoaid;

/** Hears the OAID that DeviceIds.init looks up, or that there is none. */
public interface DeviceIdListener {
    void onOaid(String oaid);
}
