package com.quaralix.sdk.huya;

/** Where and how a click happened; each value fills its macro of the click URLs, null leaves it empty. */
public final class HuyaClickInput {
  public Integer downX;
  public Integer downY;
  public Integer upX;
  public Integer upY;
  public Long playMillis;
  public Integer interactionType;
  public Float xMaxAcc;
  public Float yMaxAcc;
  public Float zMaxAcc;
  public Float turnX;
  public Float turnY;
  public Float turnZ;
  public Long turnTimeMillis;

  public static HuyaClickInput empty() {
    return new HuyaClickInput();
  }
}
