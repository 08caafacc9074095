package com.quaralix.sdk.huya;

/** The events HuyaAdEventNotifier.notifyEvent reports, each with its own tracking URLs. */
public enum HuyaAdEventType {
  DOWNLOAD,
  INSTALL,
  DOWNLOAD_START,
  DOWNLOAD_PAUSE,
  DOWNLOAD_CONTINUE,
  DOWNLOAD_CANCEL,
  INSTALL_START,
  DEEPLINK_SUCCESS,
  DEEPLINK_FAIL,
  MINIPROGRAM_SUCCESS,
  MINIPROGRAM_FAIL
}
