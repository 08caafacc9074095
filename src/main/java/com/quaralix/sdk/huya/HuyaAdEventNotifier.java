/*
 * Reports one ad's lifecycle: the ad's view is bound, then each notify call names an event, video
 * stage or close, optionally with click, price or playback details, and delivery results reach the
 * set callback.
 */
package com.quaralix.sdk.huya;

import android.view.View;

/** Reports an ad's lifecycle to its tracking URLs. */
public interface HuyaAdEventNotifier {
  void bindAdView(View adView);

  void unbindAdView();

  void setDeliveryCallback(HuyaAdEventDeliveryCallback deliveryCallback);

  void notifyEvent(HuyaAdEventType eventType);

  void notifyExposure();

  void notifyExposure(String auctionPrice);

  void notifyClick(HuyaClickInput clickInput);

  void notifyVideoStart();

  void notifyVideoPause();

  void notifyVideoContinue();

  void notifyVideoExit();

  void notifyVideoComplete();

  void notifyVideoProgress(VideoProgress progress);

  void notifyRendered();

  void notifyClose(CloseAction action);

  void notifyClose(CloseAction action, long playMillis);

  void close();
}
