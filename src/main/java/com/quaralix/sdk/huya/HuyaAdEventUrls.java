/*
 * Holds one ad's tracking URL templates as twenty event lists, plus the app id and the
 * __EVIL_CODE__ value. The lists are final, so callers fill them in place instead of replacing
 * them.
 */
package com.quaralix.sdk.huya;

import java.util.ArrayList;
import java.util.List;

/** The tracking URL templates of one ad, per event, with the values of its fixed macros. */
public final class HuyaAdEventUrls {
  /** Telemetry is recorded under this id; none when empty. */
  public String appId;
  /** The value of the __EVIL_CODE__ macro. */
  public String evilCode;
  /**
   * Every list starts empty, so an event without URLs has an empty list, never a null one.
   */
  public final List<String> showUrls = new ArrayList<>();
  public final List<String> clickUrls = new ArrayList<>();
  public final List<String> closeUrls = new ArrayList<>();
  public final List<String> videoStartUrls = new ArrayList<>();
  public final List<String> videoPauseUrls = new ArrayList<>();
  public final List<String> videoContinueUrls = new ArrayList<>();
  public final List<String> videoExitUrls = new ArrayList<>();
  public final List<String> videoCompleteUrls = new ArrayList<>();
  /**
   * These URLs serve video progress points; a VideoProgress value fills their __INPROGRESS__
   * macro.
   */
  public final List<String> videoInProgressUrls = new ArrayList<>();
  public final List<String> downloadUrls = new ArrayList<>();
  public final List<String> installUrls = new ArrayList<>();
  public final List<String> downloadStartUrls = new ArrayList<>();
  public final List<String> downloadPauseUrls = new ArrayList<>();
  public final List<String> downloadContinueUrls = new ArrayList<>();
  public final List<String> downloadCancelUrls = new ArrayList<>();
  public final List<String> installStartUrls = new ArrayList<>();
  public final List<String> deeplinkSuccessUrls = new ArrayList<>();
  public final List<String> deeplinkFailUrls = new ArrayList<>();
  public final List<String> miniprogramSuccessUrls = new ArrayList<>();
  public final List<String> miniprogramFailUrls = new ArrayList<>();

  /**
   * Each call returns a new instance, so filling one ad's lists never touches another's; appId and
   * evilCode start as null.
   */
  public static HuyaAdEventUrls empty() {
    return new HuyaAdEventUrls();
  }
}
