package com.quaralix.sdk.huya;

import android.util.Log;
import java.util.Map;

/** Records the notifier's telemetry: one log line per stage, under the ad's app id. */
public final class TelemetryReporter {
  private TelemetryReporter() {}

  public static void record(final String appId, final String name, final Map<String, String> data) {
    Log.i("TelemetryReporter", appId + " " + name + " " + data);
  }
}
