// Plain stand-in for the moge web ad SDK (com.moge.webutil), which no registry serves.
package com.moge.webutil;

public class Callback {
    public void onSuccess() {
    }

    public void onError(Exception e) {
    }
}
