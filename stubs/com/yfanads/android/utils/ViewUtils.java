// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/** Shows local image files only: an ad stand-in never fetches anything. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void loadImage(String url, ImageView imageView) {
        if (url == null || imageView == null) return;
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        if (!path.startsWith("/")) return;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) imageView.setImageBitmap(bitmap);
    }

    /** Same as loadImage; the blur is left out. */
    public static void loadBlurImage(String url, ImageView imageView, int radius) {
        loadImage(url, imageView);
    }
}
