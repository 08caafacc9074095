package com.quaralix.sdk.huya;

/** How an ad was closed; filled into the __ACTION__ macro of the close URLs (DIRECT is 1). */
public enum CloseAction {
  DIRECT,
  OTHER
}
