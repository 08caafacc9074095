package com.quaralix.sdk.huya;

/** How many of an event's tracking URLs were delivered and how many failed. */
public final class HuyaAdEventDeliveryResult {
  public final int totalCount;
  public final int successCount;
  public final int failedCount;
  /** Why the first URL was rejected before sending; null when none was. */
  public final String failureReason;
  public final String eventType;

  public HuyaAdEventDeliveryResult(
      final int totalCount,
      final int successCount,
      final int failedCount,
      final String failureReason,
      final String eventType) {
    this.totalCount = totalCount;
    this.successCount = successCount;
    this.failedCount = failedCount;
    this.failureReason = failureReason;
    this.eventType = eventType;
  }
}
