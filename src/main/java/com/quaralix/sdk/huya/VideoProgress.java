package com.quaralix.sdk.huya;

/** Video progress points; filled into the __INPROGRESS__ macro (THREE_SECONDS is 1). */
public enum VideoProgress {
  THREE_SECONDS,
  FIVE_SECONDS
}
