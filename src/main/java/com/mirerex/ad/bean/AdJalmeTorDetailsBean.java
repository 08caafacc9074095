package com.mirerex.ad.bean;

/** What an ad card shows of any platform's ad: title, description and image. */
public class AdJalmeTorDetailsBean {
    private final String title;
    private final String desc;
    private final String imageUrl;

    public AdJalmeTorDetailsBean(String title, String desc, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
