package com.quaralix.sdk.huya;

/** Hears, on the main thread, how the tracking URLs of one event were delivered. */
public interface HuyaAdEventDeliveryCallback {
  void onComplete(HuyaAdEventDeliveryResult result);
}
