// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.nativepot;

import java.util.ArrayList;
import java.util.List;

/**
 * Material of a native ad. The stand-in's ads carry no pictures or video: their material is a
 * plain HTML-type view (see NativeWMResponse.buildHtmlView).
 */
public class AdBaseInfo {

    public enum MaterialType {
        NORMAL,
        VIDEO,
        HTML
    }

    AdBaseInfo() {
    }

    public MaterialType getMaterialType() {
        return MaterialType.HTML;
    }

    public int getPictureWidth() {
        return 0;
    }

    public int getPictureHeight() {
        return 0;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageUrls() {
        return new ArrayList<>();
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public String getAdLogoUrl() {
        return null;
    }
}
