// Plain stand-in for Douyin pay (com.ss.android.dypay.api), which no registry serves.
package com.ss.android.dypay.api;

import java.util.Map;

public interface IDyPayResultCallback {
    void onResult(Map<String, String> result);
}
