package com.zenvero.advista.mob.ad.self;

/** A loaded self-rendered feed ad of the advista SDK. */
public class NativeFeedsData {
    private final String imageUrl;

    public NativeFeedsData(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
