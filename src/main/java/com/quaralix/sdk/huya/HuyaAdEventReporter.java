/*
 * Reports ad lifecycle events by resolving per-event tracking URL templates and sending them as
 * HTTP GET requests. Public notify methods map a call to an internal event code plus macro values
 * and funnel into dispatchEvent. dispatchEvent picks that event's URL list from urls, fills macros
 * through resolveUrl, and hands the resolved URLs to a single background thread that runs
 * sendEventUrls. Each outcome reaches the delivery callback on the main looper. Shared state under
 * lock is the bound view, the callback, and the rendered and closed flags; once close runs, every
 * method that checks ensureOpenLocked throws IllegalStateException.
 */
package com.quaralix.sdk.huya;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HuyaAdEventReporter implements HuyaAdEventNotifier {

  private static final String NOTIFIER_TAG = "HuyaAdEventNotifier";

  /**
   * A macro is two underscores, an uppercase letter, then uppercase letters, digits or
   * underscores, then two underscores; because underscores are allowed inside, the greedy match
   * can span text such as "__A__B__" as a single token.
   */
  public static final Pattern MACRO_PATTERN = Pattern.compile("__[A-Z][A-Z0-9_]*__");

  /**
   * Only these tokens may appear in a template; resolveUrl rejects any other match of
   * MACRO_PATTERN with UNSUPPORTED_MACRO, and that rejection counts the URL as a pre-dispatch
   * failure.
   */
  public static final Set<String> SUPPORTED_MACROS;

  static {
    final HashSet<String> macros = new HashSet<>();
    Collections.addAll(
        macros,
        "__AUCTION_PRICE__",
        "__EVIL_CODE__",
        "__DOWN_X__",
        "__DOWN_Y__",
        "__UP_X__",
        "__UP_Y__",
        "__PLAY_MILL_SEC__",
        "__POS_WIDTH__",
        "__POS_HEIGHT__",
        "__ADDOWN_X__",
        "__ADDOWN_Y__",
        "__ADUP_X__",
        "__ADUP_Y__",
        "__ITT__",
        "__INPROGRESS__",
        "__ACTION__",
        "__X_MAX_ACC__",
        "__Y_MAX_ACC__",
        "__Z_MAX_ACC__",
        "__TURN_X__",
        "__TURN_Y__",
        "__TURN_Z__",
        "__TURN_TIME__");
    // The set is wrapped as unmodifiable so callers of the public field cannot widen the accepted
    // macros at run time.
    SUPPORTED_MACROS = Collections.unmodifiableSet(macros);
  }

  // Internal event codes used by dispatchEvent.
  private static final int EVENT_SHOW = 1;
  private static final int EVENT_CLICK = 2;
  private static final int EVENT_VIDEO_START = 3;
  private static final int EVENT_VIDEO_PAUSE = 4;
  private static final int EVENT_VIDEO_CONTINUE = 5;
  private static final int EVENT_VIDEO_EXIT = 6;
  private static final int EVENT_VIDEO_COMPLETE = 7;
  private static final int EVENT_VIDEO_PROGRESS = 8;
  private static final int EVENT_DOWNLOAD = 9;
  private static final int EVENT_INSTALL = 10;
  private static final int EVENT_DOWNLOAD_START = 11;
  private static final int EVENT_DOWNLOAD_PAUSE = 12;
  private static final int EVENT_DOWNLOAD_CONTINUE = 13;
  private static final int EVENT_DOWNLOAD_CANCEL = 14;
  private static final int EVENT_INSTALL_START = 15;
  private static final int EVENT_DEEPLINK_SUCCESS = 16;
  private static final int EVENT_DEEPLINK_FAIL = 17;
  private static final int EVENT_MINIPROGRAM_SUCCESS = 18;
  private static final int EVENT_MINIPROGRAM_FAIL = 19;
  private static final int EVENT_CLOSE = 20;

  /**
   * Used for both the connect and the read timeout of every hop, so a single hop can wait up to
   * about ten seconds.
   */
  private static final int REQUEST_TIMEOUT_MILLIS = 5000;
  /**
   * Hops are numbered 0 to 5, so one URL can cost at most six requests: the first plus five
   * followed redirects.
   */
  private static final int MAX_REDIRECT_COUNT = 5;
  /**
   * Never null after construction, because a null argument is replaced by HuyaAdEventUrls.empty().
   */
  public final HuyaAdEventUrls urls;
  /**
   * One daemon thread runs every send task, so the URLs of successive events go out one after
   * another in submission order, and a pending send never keeps the process alive.
   */
  public final ExecutorService executor =
      Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "huya-ad-event");
        thread.setDaemon(true);
        return thread;
      });
  /**
   * Guards adView, deliveryCallback, rendered and closed, which are written from caller threads
   * and read during dispatch.
   */
  public final Object lock = new Object();

  /**
   * Supplies position size and click offsets; while null, those macros stay unset and resolve to
   * empty strings.
   */
  public View adView;
  public HuyaAdEventDeliveryCallback deliveryCallback;
  /**
   * Only affects a SHOW event: if it is sent before this flag is set, a warning is logged and
   * reported, but dispatch still goes ahead.
   */
  public boolean rendered;
  /**
   * Once true it is never reset; close sets it, and ensureOpenLocked then throws for every later
   * bind, callback, render or event call.
   */
  public boolean closed;

  public HuyaAdEventReporter(final HuyaAdEventUrls urls) {
    this.urls = urls == null ? HuyaAdEventUrls.empty() : urls;
  }

  @Override
  public void bindAdView(final View adView) {
    if (adView == null) {
      throw new IllegalArgumentException("adView == null");
    }
    synchronized (lock) {
      ensureOpenLocked();
      this.adView = adView;
    }
    final HashMap<String, String> data = new HashMap<>();
    data.put("view_width", String.valueOf(adView.getWidth()));
    data.put("view_height", String.valueOf(adView.getHeight()));
    Log.i(
        NOTIFIER_TAG,
        LogMessages.format(
            null, "ad view bound: width=", adView.getWidth(), ", height=", adView.getHeight()));
    reportTelemetry("view_bound", null, data);
  }

  @Override
  public void unbindAdView() {
    synchronized (lock) {
      adView = null;
    }
    Log.i(NOTIFIER_TAG, "ad view unbound");
    reportTelemetry("view_unbound", null, null);
  }

  @Override
  public void setDeliveryCallback(final HuyaAdEventDeliveryCallback deliveryCallback) {
    synchronized (lock) {
      ensureOpenLocked();
      this.deliveryCallback = deliveryCallback;
    }
  }

  @Override
  public void notifyEvent(final HuyaAdEventType eventType) {
    if (eventType == null) {
      throw new IllegalArgumentException("eventType == null");
    }
    final int eventCode;
    switch (eventType) {
      case DOWNLOAD:
        eventCode = EVENT_DOWNLOAD;
        break;
      case INSTALL:
        eventCode = EVENT_INSTALL;
        break;
      case DOWNLOAD_START:
        eventCode = EVENT_DOWNLOAD_START;
        break;
      case DOWNLOAD_PAUSE:
        eventCode = EVENT_DOWNLOAD_PAUSE;
        break;
      case DOWNLOAD_CONTINUE:
        eventCode = EVENT_DOWNLOAD_CONTINUE;
        break;
      case DOWNLOAD_CANCEL:
        eventCode = EVENT_DOWNLOAD_CANCEL;
        break;
      case INSTALL_START:
        eventCode = EVENT_INSTALL_START;
        break;
      case DEEPLINK_SUCCESS:
        eventCode = EVENT_DEEPLINK_SUCCESS;
        break;
      case DEEPLINK_FAIL:
        eventCode = EVENT_DEEPLINK_FAIL;
        break;
      case MINIPROGRAM_SUCCESS:
        eventCode = EVENT_MINIPROGRAM_SUCCESS;
        break;
      case MINIPROGRAM_FAIL:
        eventCode = EVENT_MINIPROGRAM_FAIL;
        break;
      default:
        throw new IllegalArgumentException("Unsupported event type: " + eventType);
    }
    dispatchEvent(eventCode, null, null);
  }

  @Override
  public void notifyExposure() {
    dispatchEvent(EVENT_SHOW, null, null);
  }

  @Override
  public void notifyClick(final HuyaClickInput clickInput) {
    // A null input becomes HuyaClickInput.empty(), so populateClickParams always receives an
    // object from this path.
    dispatchEvent(
        EVENT_CLICK, clickInput == null ? HuyaClickInput.empty() : clickInput, null);
  }

  @Override
  public void notifyExposure(final String auctionPrice) {
    // singleEntryMap drops a null or empty price, so the macro then resolves to an empty string
    // with a missing-macro warning.
    dispatchEvent(
        EVENT_SHOW, null, singleEntryMap("__AUCTION_PRICE__", auctionPrice));
  }

  @Override
  public void notifyVideoStart() {
    dispatchEvent(EVENT_VIDEO_START, null, null);
  }

  @Override
  public void notifyVideoPause() {
    dispatchEvent(EVENT_VIDEO_PAUSE, null, null);
  }

  @Override
  public void notifyVideoContinue() {
    dispatchEvent(EVENT_VIDEO_CONTINUE, null, null);
  }

  @Override
  public void notifyVideoExit() {
    dispatchEvent(EVENT_VIDEO_EXIT, null, null);
  }

  @Override
  public void notifyVideoComplete() {
    dispatchEvent(EVENT_VIDEO_COMPLETE, null, null);
  }

  @Override
  public void notifyVideoProgress(final VideoProgress progress) {
    if (progress == null) {
      throw new IllegalArgumentException("progress == null");
    }
    // THREE_SECONDS is sent as "1" and every other VideoProgress value as "2".
    dispatchEvent(
        EVENT_VIDEO_PROGRESS,
        null,
        singleEntryMap("__INPROGRESS__", progress == VideoProgress.THREE_SECONDS ? "1" : "2"));
  }

  @Override
  public void notifyRendered() {
    // Setting rendered before the first exposure avoids the INVALID_STATE warning in
    // dispatchEvent.
    synchronized (lock) {
      ensureOpenLocked();
      rendered = true;
    }
    Log.i(NOTIFIER_TAG, "ad rendered");
    reportTelemetry("rendered", "rendered", null);
  }

  @Override
  public void notifyClose(final CloseAction action) {
    if (action == null) {
      throw new IllegalArgumentException("action == null");
    }
    final HashMap<String, String> data =
        singleEntryMap("__ACTION__", action == CloseAction.DIRECT ? "1" : "2");
    // An explicit empty value keeps resolveUrl from logging a missing-macro warning while still
    // producing an empty substitution.
    data.put("__PLAY_MILL_SEC__", "");
    dispatchEvent(EVENT_CLOSE, null, data);
  }

  @Override
  public void notifyClose(final CloseAction action, final long playMillis) {
    if (action == null) {
      throw new IllegalArgumentException("action == null");
    }
    final HashMap<String, String> data =
        singleEntryMap("__ACTION__", action == CloseAction.DIRECT ? "1" : "2");
    // The negative check comes after the map is built but before any dispatch, so a rejected call
    // sends nothing; zero is written as an empty value, for example 0 gives "" and 4200 gives
    // "4200".
    if (playMillis < 0L) {
      throw new IllegalArgumentException("playMillis < 0");
    }
    data.put("__PLAY_MILL_SEC__", playMillis == 0L ? "" : String.valueOf(playMillis));
    dispatchEvent(EVENT_CLOSE, null, data);
  }

  @Override
  public void close() {
    // The flag test and set share one lock block, so a second or concurrent close returns early
    // and the shutdown below runs once.
    synchronized (lock) {
      if (closed) {
        return;
      }
      closed = true;
      adView = null;
    }
    Log.i(NOTIFIER_TAG, "event notifier closed");
    reportTelemetry("closed", null, null);
    // shutdownNow interrupts a running send and drops sends not yet started, so events still
    // queued never deliver a result; a dispatch attempted later would be rejected by the executor.
    executor.shutdownNow();
  }

  /**
   * Runs on the caller's thread up to scheduling: it names the event, selects its URL list, builds
   * macro data, resolves every template, then queues the network work. Results for the no-URL,
   * all-rejected and executor-rejected cases are delivered from here; otherwise sendEventUrls
   * delivers them.
   */
  public void dispatchEvent(
      final int eventCode,
      final HuyaClickInput clickInput,
      final HashMap<String, String> additionalData) {
    // The closed check holds the lock only briefly, and later blocks take it again to read state.
    synchronized (lock) {
      ensureOpenLocked();
    }
    final String eventName;
    switch (eventCode) {
      case EVENT_SHOW:
        eventName = "SHOW";
        break;
      case EVENT_CLICK:
        eventName = "CLICK";
        break;
      case EVENT_VIDEO_START:
        eventName = "VIDEO_START";
        break;
      case EVENT_VIDEO_PAUSE:
        eventName = "VIDEO_PAUSE";
        break;
      case EVENT_VIDEO_CONTINUE:
        eventName = "VIDEO_CONTINUE";
        break;
      case EVENT_VIDEO_EXIT:
        eventName = "VIDEO_EXIT";
        break;
      case EVENT_VIDEO_COMPLETE:
        eventName = "VIDEO_COMPLETE";
        break;
      case EVENT_VIDEO_PROGRESS:
        eventName = "VIDEO_PROGRESS";
        break;
      case EVENT_DOWNLOAD:
        eventName = "DOWNLOAD";
        break;
      case EVENT_INSTALL:
        eventName = "INSTALL";
        break;
      case EVENT_DOWNLOAD_START:
        eventName = "DOWNLOAD_START";
        break;
      case EVENT_DOWNLOAD_PAUSE:
        eventName = "DOWNLOAD_PAUSE";
        break;
      case EVENT_DOWNLOAD_CONTINUE:
        eventName = "DOWNLOAD_CONTINUE";
        break;
      case EVENT_DOWNLOAD_CANCEL:
        eventName = "DOWNLOAD_CANCEL";
        break;
      case EVENT_INSTALL_START:
        eventName = "INSTALL_START";
        break;
      case EVENT_DEEPLINK_SUCCESS:
        eventName = "DEEPLINK_SUCCESS";
        break;
      case EVENT_DEEPLINK_FAIL:
        eventName = "DEEPLINK_FAIL";
        break;
      case EVENT_MINIPROGRAM_SUCCESS:
        eventName = "MINIPROGRAM_SUCCESS";
        break;
      case EVENT_MINIPROGRAM_FAIL:
        eventName = "MINIPROGRAM_FAIL";
        break;
      case EVENT_CLOSE:
        eventName = "CLOSE";
        break;
      default:
        // Unknown codes throw here, so by the second switch every code is known and its default
        // branch is reached only by EVENT_CLOSE.
        throw new NullPointerException();
    }
    final String eventTypeName = eventName.toLowerCase(Locale.US);
    reportTelemetry("requested", eventTypeName, null);
    final List<String> configuredUrls;
    switch (eventCode) {
      case EVENT_SHOW:
        configuredUrls = urls.showUrls;
        break;
      case EVENT_CLICK:
        configuredUrls = urls.clickUrls;
        break;
      case EVENT_VIDEO_START:
        configuredUrls = urls.videoStartUrls;
        break;
      case EVENT_VIDEO_PAUSE:
        configuredUrls = urls.videoPauseUrls;
        break;
      case EVENT_VIDEO_CONTINUE:
        configuredUrls = urls.videoContinueUrls;
        break;
      case EVENT_VIDEO_EXIT:
        configuredUrls = urls.videoExitUrls;
        break;
      case EVENT_VIDEO_COMPLETE:
        configuredUrls = urls.videoCompleteUrls;
        break;
      case EVENT_VIDEO_PROGRESS:
        configuredUrls = urls.videoInProgressUrls;
        break;
      case EVENT_DOWNLOAD:
        configuredUrls = urls.downloadUrls;
        break;
      case EVENT_INSTALL:
        configuredUrls = urls.installUrls;
        break;
      case EVENT_DOWNLOAD_START:
        configuredUrls = urls.downloadStartUrls;
        break;
      case EVENT_DOWNLOAD_PAUSE:
        configuredUrls = urls.downloadPauseUrls;
        break;
      case EVENT_DOWNLOAD_CONTINUE:
        configuredUrls = urls.downloadContinueUrls;
        break;
      case EVENT_DOWNLOAD_CANCEL:
        configuredUrls = urls.downloadCancelUrls;
        break;
      case EVENT_INSTALL_START:
        configuredUrls = urls.installStartUrls;
        break;
      case EVENT_DEEPLINK_SUCCESS:
        configuredUrls = urls.deeplinkSuccessUrls;
        break;
      case EVENT_DEEPLINK_FAIL:
        configuredUrls = urls.deeplinkFailUrls;
        break;
      case EVENT_MINIPROGRAM_SUCCESS:
        configuredUrls = urls.miniprogramSuccessUrls;
        break;
      case EVENT_MINIPROGRAM_FAIL:
        configuredUrls = urls.miniprogramFailUrls;
        break;
      default:
        configuredUrls = urls.closeUrls;
        break;
    }
    Log.i(
        NOTIFIER_TAG,
        LogMessages.format(
            null, "event requested: eventType=", eventTypeName, ", configuredUrlCount=",
            configuredUrls.size()));
    // With no configured URLs the event still completes and reports a result of 0 total, 0
    // success, 0 failed.
    if (configuredUrls.isEmpty()) {
      Log.i(
          NOTIFIER_TAG,
          LogMessages.format(null, "event completed without URLs: eventType=", eventTypeName));
      reportTelemetry("no_url", eventTypeName, singleEntryMap("url_count", "0"));
      deliverResult(new HuyaAdEventDeliveryResult(0, 0, 0, null, eventTypeName));
      return;
    }

    // Caller data is copied so the map passed in is not changed; __EVIL_CODE__ is put after the
    // copy, so it overrides any value the caller gave for that key.
    final HashMap<String, String> data = new HashMap<>();
    if (additionalData != null) {
      data.putAll(additionalData);
    }
    data.put("__EVIL_CODE__", urls.evilCode);
    synchronized (lock) {
      if (eventCode == EVENT_SHOW && !rendered) {
        Log.w(
            NOTIFIER_TAG,
            LogMessages.format(
                null, "event state warning: eventType=", eventTypeName,
                ", reason=INVALID_STATE, rendered=false; URL dispatch will continue"));
        reportTelemetry("validation_warning", eventTypeName, singleEntryMap("reason", "INVALID_STATE"));
      }
      // View and click values are read inside the lock so they match a single bound view even if
      // another thread is unbinding.
      if (eventCode == EVENT_CLICK) {
        populateClickParams(data, clickInput);
      } else if (adView != null) {
        final int[] location = new int[2];
        adView.getLocationOnScreen(location);
        data.put("__POS_WIDTH__", String.valueOf(adView.getWidth()));
        data.put("__POS_HEIGHT__", String.valueOf(adView.getHeight()));
      }
    }

    // resolvedIndexes keeps each URL's position in configuredUrls, so logs in sendEventUrls use
    // the original index after rejected templates are skipped.
    final List<String> resolvedUrls = new ArrayList<>();
    final List<Integer> resolvedIndexes = new ArrayList<>();
    int preDispatchFailures = 0;
    String firstPreDispatchFailureReason = null;
    for (int index = 0; index < configuredUrls.size(); index++) {
      final String rawUrl = configuredUrls.get(index);
      try {
        final String resolvedUrl = resolveUrl(rawUrl, data, eventTypeName, index);
        resolvedUrls.add(resolvedUrl);
        resolvedIndexes.add(index);
        // Checks the output again because a substituted value can itself contain macro-shaped
        // text; this only feeds the log.
        final Boolean unresolvedMacroPresent = MACRO_PATTERN.matcher(resolvedUrl).find();
        Log.i(
            NOTIFIER_TAG,
            LogMessages.format(
                null, "event URL resolved: eventType=", eventTypeName, ", urlIndex=", index,
                ", rawUrl=", rawUrl,
                ", resolvedUrl=", resolvedUrl,
                ", unresolvedMacro=", unresolvedMacroPresent));
      } catch (final IllegalArgumentException exception) {
        // A template failure affects only that URL; the rest are still resolved. The first reason
        // is kept for the result, so with two bad templates the result carries the earlier one.
        preDispatchFailures++;
        final String reason =
            exception.getMessage() == null ? "UNKNOWN" : exception.getMessage();
        if (firstPreDispatchFailureReason == null) {
          firstPreDispatchFailureReason = reason;
        }
        Log.w(
            NOTIFIER_TAG,
            LogMessages.format(
                null, "event rejected during URL resolution: eventType=", eventTypeName,
                ", urlIndex=", index, ", reason=", reason));
        final HashMap<String, String> failureMetadata = singleEntryMap("reason", reason);
        failureMetadata.put("url_index", String.valueOf(index));
        reportTelemetry("rejected", eventTypeName, failureMetadata);
      }
    }
    // When every template is rejected nothing is queued, and the result counts all of them as
    // failed, for example 3 total, 0 success, 3 failed.
    if (resolvedUrls.isEmpty()) {
      Log.i(
          NOTIFIER_TAG,
          LogMessages.format(
              null, "event completed: eventType=", eventTypeName, ", total=", configuredUrls.size(),
              ", success=", 0, ", failed=", preDispatchFailures));
      final HashMap<String, String> resultMetadata = new HashMap<>();
      resultMetadata.put("url_count", String.valueOf(configuredUrls.size()));
      resultMetadata.put("success_count", String.valueOf(0));
      resultMetadata.put("failed_count", String.valueOf(preDispatchFailures));
      reportTelemetry("result", eventTypeName, resultMetadata);
      deliverResult(
          new HuyaAdEventDeliveryResult(
              configuredUrls.size(),
              0,
              preDispatchFailures,
              firstPreDispatchFailureReason,
              eventTypeName));
      return;
    }
    Log.i(
        NOTIFIER_TAG,
        LogMessages.format(
            null, "event dispatch scheduled: eventType=", eventTypeName,
            ", dispatchUrlCount=", resolvedUrls.size(),
            ", preDispatchFailureCount=", preDispatchFailures));
    final HashMap<String, String> dispatchMetadata = new HashMap<>();
    dispatchMetadata.put("url_count", String.valueOf(resolvedUrls.size()));
    dispatchMetadata.put("failed_count", String.valueOf(preDispatchFailures));
    reportTelemetry("dispatch", eventTypeName, dispatchMetadata);
    // A final copy is needed because preDispatchFailures changes in the loop and the lambda can
    // only capture effectively final locals.
    final int dispatchFailureCount = preDispatchFailures;
    try {
      executor.execute(
          () -> sendEventUrls(
              resolvedUrls,
              eventTypeName,
              resolvedIndexes,
              dispatchFailureCount,
              configuredUrls));
    } catch (final RuntimeException exception) {
      // Rejection is reported as every configured URL failing, including any already counted as
      // pre-dispatch failures.
      Log.e(NOTIFIER_TAG, LogMessages.format(exception, "event dispatch rejected: eventType=" + eventTypeName));
      reportTelemetry("rejected", eventTypeName, singleEntryMap("reason", "EXECUTOR_REJECTED"));
      deliverResult(
          new HuyaAdEventDeliveryResult(
              configuredUrls.size(), 0, configuredUrls.size(), "EXECUTOR_REJECTED", eventTypeName));
    }
  }

  /**
   * Expects to run while holding lock, as dispatchEvent calls it, because it reads adView.
   * Screen-relative taps become view-relative by subtracting the view's on-screen origin: a downX
   * of 540 with the view at x 40 gives __ADDOWN_X__ 500. A negative playMillis throws
   * IllegalArgumentException outside URL resolution, so it reaches the caller of notifyClick.
   */
  public void populateClickParams(
      final HashMap<String, String> data, final HuyaClickInput clickInput) {
    if (adView != null) {
      final int[] location = new int[2];
      adView.getLocationOnScreen(location);
      data.put("__POS_WIDTH__", String.valueOf(adView.getWidth()));
      data.put("__POS_HEIGHT__", String.valueOf(adView.getHeight()));
    }
    // A null input leaves every tap macro unset; only play time is written, as empty, which
    // suppresses its missing-macro warning.
    if (clickInput == null) {
      data.put("__PLAY_MILL_SEC__", "");
      return;
    }

    putIfNotNull(data, "__DOWN_X__", clickInput.downX);
    putIfNotNull(data, "__DOWN_Y__", clickInput.downY);
    putIfNotNull(data, "__UP_X__", clickInput.upX);
    putIfNotNull(data, "__UP_Y__", clickInput.upY);
    if (adView != null) {
      final int[] location = new int[2];
      adView.getLocationOnScreen(location);
      putIfNotNull(
          data,
          "__ADDOWN_X__",
          clickInput.downX == null ? null : clickInput.downX - location[0]);
      putIfNotNull(
          data,
          "__ADDOWN_Y__",
          clickInput.downY == null ? null : clickInput.downY - location[1]);
      putIfNotNull(
          data,
          "__ADUP_X__",
          clickInput.upX == null ? null : clickInput.upX - location[0]);
      putIfNotNull(
          data,
          "__ADUP_Y__",
          clickInput.upY == null ? null : clickInput.upY - location[1]);
    }
    if (clickInput.playMillis != null && clickInput.playMillis < 0L) {
      throw new IllegalArgumentException("playMillis < 0");
    }
    data.put(
        "__PLAY_MILL_SEC__",
        clickInput.playMillis == null || clickInput.playMillis == 0L
            ? ""
            : String.valueOf(clickInput.playMillis));
    putIfNotNull(data, "__ITT__", clickInput.interactionType);
    putIfNotNull(data, "__X_MAX_ACC__", clickInput.xMaxAcc);
    putIfNotNull(data, "__Y_MAX_ACC__", clickInput.yMaxAcc);
    putIfNotNull(data, "__Z_MAX_ACC__", clickInput.zMaxAcc);
    putIfNotNull(data, "__TURN_X__", clickInput.turnX);
    putIfNotNull(data, "__TURN_Y__", clickInput.turnY);
    putIfNotNull(data, "__TURN_Z__", clickInput.turnZ);
    putIfNotNull(data, "__TURN_TIME__", clickInput.turnTimeMillis);
  }

  /**
   * Callers must hold lock so the read of closed is consistent with the writes in close.
   */
  private void ensureOpenLocked() {
    if (closed) {
      throw new IllegalStateException("Event notifier is closed");
    }
  }

  /**
   * Returns a mutable map that is empty when the value is null or empty, so callers can add more
   * keys and a blank value is treated the same as a missing one.
   */
  public static HashMap<String, String> singleEntryMap(final String key, final String value) {
    final HashMap<String, String> data = new HashMap<>();
    if (value != null && !value.isEmpty()) {
      data.put(key, value);
    }
    return data;
  }

  /**
   * Values are stored with String.valueOf, so numbers keep their default text form, for example a
   * Long 1500 becomes "1500".
   */
  private static void putIfNotNull(
      final HashMap<String, String> data, final String key, final Object value) {
    if (value != null) {
      data.put(key, String.valueOf(value));
    }
  }

  public static String resolveUrl(
      final String urlTemplate,
      final HashMap<String, String> data,
      final String eventTypeName,
      final int urlIndex) {
    if (urlTemplate == null || urlTemplate.isEmpty()) {
      throw new IllegalArgumentException("INVALID_URL");
    }
    if (!urlTemplate.regionMatches(true, 0, "http://", 0, 7)
        && !urlTemplate.regionMatches(true, 0, "https://", 0, 8)) {
      throw new IllegalArgumentException("HTTP_OR_HTTPS_REQUIRED");
    }
    final StringBuilder resolved = new StringBuilder(urlTemplate.length());
    final Matcher matcher = MACRO_PATTERN.matcher(urlTemplate);
    // cursor marks the end of the last macro copied, so the text after the final match is appended
    // once the loop ends.
    int cursor = 0;
    while (matcher.find()) {
      resolved.append(urlTemplate, cursor, matcher.start());
      final String macro = matcher.group();
      if (!SUPPORTED_MACROS.contains(macro)) {
        throw new IllegalArgumentException("UNSUPPORTED_MACRO");
      }
      String value = data.get(macro);
      if (value == null) {
        Log.w(
            NOTIFIER_TAG,
            LogMessages.format(
                null, "event URL macro missing; using default: eventType=", eventTypeName,
                ", urlIndex=", urlIndex, ", macro=", macro, ", default=<empty>"));
        value = "";
      }
      if ("__EVIL_CODE__".equals(macro)) {
        Log.i(
            NOTIFIER_TAG,
            LogMessages.format(
                null, "event URL evil-code macro resolved: eventType=", eventTypeName,
                ", urlIndex=", urlIndex, ", value=", value));
      }
      resolved.append(value);
      cursor = matcher.end();
    }
    resolved.append(urlTemplate, cursor, urlTemplate.length());
    return resolved.toString();
  }

  /**
   * The callback is read under lock but run outside it, posted to the main looper, so results
   * always arrive on the main thread whichever thread produced them; with no callback set the
   * result is dropped.
   */
  public void deliverResult(final HuyaAdEventDeliveryResult result) {
    final HuyaAdEventDeliveryCallback callback;
    synchronized (lock) {
      callback = deliveryCallback;
    }
    if (callback == null) {
      return;
    }
    final Runnable delivery = () -> invokeCallback(callback, result);
    try {
      new Handler(Looper.getMainLooper()).post(delivery);
    } catch (final RuntimeException exception) {
      Log.e(NOTIFIER_TAG, LogMessages.format(exception, "unable to dispatch delivery callback"));
    }
  }

  /**
   * A RuntimeException from the callback is logged and swallowed so it cannot propagate onto the
   * main looper.
   */
  public static void invokeCallback(
      final HuyaAdEventDeliveryCallback callback, final HuyaAdEventDeliveryResult result) {
    try {
      callback.onComplete(result);
    } catch (final RuntimeException exception) {
      Log.e(NOTIFIER_TAG, LogMessages.format(exception, "delivery callback failed"));
    }
  }

  /**
   * Runs on the executor thread. Each resolved URL is tried independently with manual redirect
   * handling, and a URL counts as a success only when some hop returns a 2xx status. Failures of
   * any kind are logged and make the URL count as failed without stopping the remaining URLs.
   */
  public void sendEventUrls(
      final List<String> urls,
      final String eventTypeName,
      final List<Integer> originalIndexes,
      final int preDispatchFailureCount,
      final List<String> configuredUrls) {
    int successCount = 0;
    for (int index = 0; index < urls.size(); index++) {
      final String originalUrl = urls.get(index);
      final int originalIndex = originalIndexes.get(index);
      String urlString = originalUrl;
      HttpURLConnection connection = null;
      int redirectCount = 0;
      try {
        for (; redirectCount <= MAX_REDIRECT_COUNT; redirectCount++) {
          // The URL is built before the scheme check, so a target with an unknown protocol fails
          // with MalformedURLException and is caught below as an IOException.
          final URL url = new URL(urlString);
          // Rechecked on every hop because a Location header can point to a non-http target; such
          // a hop ends this URL as failed.
          if (!urlString.regionMatches(true, 0, "http://", 0, 7)
              && !urlString.regionMatches(true, 0, "https://", 0, 8)) {
            Log.w(
                NOTIFIER_TAG,
                LogMessages.format(
                    null, "event URL rejected non-http(s) target: eventType=", eventTypeName,
                    ", index=", originalIndex, ", hop=", redirectCount));
            break;
          }
          Log.i(
              NOTIFIER_TAG,
              LogMessages.format(
                  null, "event URL request started: eventType=", eventTypeName,
                  ", index=", originalIndex,
                  ", hop=", redirectCount,
                  ", protocol=", url.getProtocol(),
                  ", url=", urlString));
          connection = (HttpURLConnection) url.openConnection();
          connection.setRequestMethod("GET");
          // Redirects are followed by the loop instead of the connection, so each hop is counted
          // against MAX_REDIRECT_COUNT and its scheme is checked.
          connection.setInstanceFollowRedirects(false);
          connection.setConnectTimeout(REQUEST_TIMEOUT_MILLIS);
          connection.setReadTimeout(REQUEST_TIMEOUT_MILLIS);
          connection.setDoInput(true);

          final int statusCode = connection.getResponseCode();
          InputStream responseStream = null;
          // Statuses of 400 and above use the error stream, since getInputStream throws an
          // IOException for them and the status could then not be classified.
          if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            responseStream = connection.getErrorStream();
          } else {
            responseStream = connection.getInputStream();
          }
          try {
            if (responseStream != null) {
              // The body is read to its end and thrown away, as only the status code matters for
              // delivery.
              final byte[] buffer = new byte[256];
              while (responseStream.read(buffer) >= 0) {
                // Drain the response body.
              }
            }
          } finally {
            if (responseStream != null) {
              responseStream.close();
            }
          }

          if (statusCode >= HttpURLConnection.HTTP_OK
              && statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            Log.i(
                NOTIFIER_TAG,
                LogMessages.format(
                    null, "event URL delivered: eventType=", eventTypeName,
                    ", index=", originalIndex, ", status=", statusCode, ", redirects=", redirectCount,
                    ", url=", urlString));
            successCount++;
            break;
          }
          final boolean redirectStatus =
              statusCode == HttpURLConnection.HTTP_MOVED_PERM
                  || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                  || statusCode == HttpURLConnection.HTTP_SEE_OTHER
                  || statusCode == 307
                  || statusCode == 308;
          // At hop 5 a further redirect is not followed and falls to the exceeded branch, so a
          // chain of six redirects fails.
          if (redirectStatus && redirectCount != MAX_REDIRECT_COUNT) {
            final String location = connection.getHeaderField("Location");
            if (location == null || location.isEmpty()) {
              Log.w(
                  NOTIFIER_TAG,
                  LogMessages.format(
                      null, "event URL redirect missing Location: eventType=", eventTypeName,
                      ", index=", originalIndex, ", status=", statusCode));
              break;
            }
            urlString = new URL(url, location).toString();
            Log.i(
                NOTIFIER_TAG,
                LogMessages.format(
                    null, "event URL redirect: eventType=", eventTypeName,
                    ", index=", originalIndex, ", hop=", redirectCount, ", status=", statusCode));
            // The finished hop's connection is released here because the next hop creates a new
            // one; setting it to null keeps the finally block from disconnecting it again.
            connection.disconnect();
            connection = null;
          } else if (!redirectStatus) {
            Log.w(
                NOTIFIER_TAG,
                LogMessages.format(
                    null, "event URL returned HTTP status: eventType=", eventTypeName,
                    ", index=", originalIndex, ", hop=", redirectCount, ", status=", statusCode,
                    ", url=", urlString));
            break;
          } else {
            Log.w(
                NOTIFIER_TAG,
                LogMessages.format(
                    null, "event URL exceeded max redirects: eventType=", eventTypeName,
                    ", index=", originalIndex, ", status=", statusCode,
                    ", maxRedirects=", MAX_REDIRECT_COUNT));
            break;
          }
        }
      } catch (final IOException | RuntimeException exception) {
        Log.w(
            NOTIFIER_TAG,
            LogMessages.format(
                exception, "event URL request failed: eventType=", eventTypeName,
                ", index=", originalIndex, ", hop=", redirectCount));
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    }
    // Failures combine pre-dispatch rejections with sends that never reached 2xx: 3 configured, 1
    // rejected, 2 sent, 1 delivered gives 2 + 1 − 1 = 2 failed.
    final int failedCount = urls.size() + preDispatchFailureCount - successCount;
    Log.i(
        NOTIFIER_TAG,
        LogMessages.format(
            null, "event completed: eventType=", eventTypeName,
            ", total=", configuredUrls.size(),
            ", success=", successCount,
            ", failed=", failedCount));
    final HashMap<String, String> resultMetadata = new HashMap<>();
    resultMetadata.put("url_count", String.valueOf(configuredUrls.size()));
    resultMetadata.put("success_count", String.valueOf(successCount));
    resultMetadata.put("failed_count", String.valueOf(failedCount));
    reportTelemetry("result", eventTypeName, resultMetadata);
    deliverResult(
        new HuyaAdEventDeliveryResult(
            configuredUrls.size(), successCount, failedCount, null, eventTypeName));
  }

  /**
   * Telemetry is skipped when appId is null or blank. A reason key holding null is normalised to
   * "UNKNOWN". Any Throwable from the recorder is caught and logged, so telemetry can never break
   * event dispatch or delivery.
   */
  public void reportTelemetry(
      final String stage, final String eventType, final HashMap<String, String> metadata) {
    if (urls.appId == null || urls.appId.trim().isEmpty()) {
      return;
    }
    final HashMap<String, String> data = new HashMap<>();
    data.put("stage", stage);
    if (eventType != null) {
      data.put("event_type", eventType);
    }
    if (metadata != null) {
      data.putAll(metadata);
    }
    if (data.containsKey("reason") && data.get("reason") == null) {
      data.put("reason", "UNKNOWN");
    }
    try {
      TelemetryReporter.record(urls.appId, "huya_ad_event_notification", data);
    } catch (final Throwable throwable) {
      Log.w(
          NOTIFIER_TAG,
          LogMessages.format(throwable, "event telemetry failed: stage=" + stage));
    }
  }
}
