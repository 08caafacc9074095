package com.quaralix.sdk.huya;

/** Joins log message parts, then the throwable's description when there is one. */
public final class LogMessages {
  private LogMessages() {}

  public static String format(final Throwable throwable, final Object... parts) {
    final StringBuilder message = new StringBuilder();
    for (final Object part : parts) {
      message.append(part);
    }
    if (throwable != null) {
      message.append(": ").append(throwable);
    }
    return message.toString();
  }
}
