package com.zenvero.advista.sdk;

/** What an advista ad is loaded with: the slot id, its size and whether it shows a shake button. */
public class AdLoadParams {
    public String sposId;
    public int width;
    public int height;
    public boolean isShakeButton;
}
