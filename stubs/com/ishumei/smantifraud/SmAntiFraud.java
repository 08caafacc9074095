// Plain stand-in for ShuMei SmAntiFraud (com.ishumei.smantifraud), which no registry serves.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

/**
 * Collects nothing. The device id is a random id kept for the process; create reports it to the
 * registered callback on the calling thread.
 */
public final class SmAntiFraud {

    public interface IServerSmidCallback {
        void onSuccess(String deviceId);

        void onError(int errorCode);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private Set<String> notCollect;

        public SmOption() {
        }

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public Set<String> getNotCollect() {
            return notCollect;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }
    }

    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private static volatile IServerSmidCallback serverIdCallback;

    private SmAntiFraud() {
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    /** Returns false without a context or options, as the SDK does; otherwise reports the id. */
    public static boolean create(Context context, SmOption option) {
        if (context == null || option == null) return false;
        IServerSmidCallback callback = serverIdCallback;
        if (callback != null) {
            callback.onSuccess(DEVICE_ID);
        }
        return true;
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
