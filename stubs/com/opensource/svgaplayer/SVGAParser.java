// Plain stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Cannot decode SVGA. A stream holding an image (an image effect file) decodes to a one-frame
 * entity; anything else, and every asset name or URL, reports onError, as the SDK does for a source
 * it cannot parse. Results come on the main thread; the stream is left to the caller to close.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    /** Decodes from an asset name or URL (obfuscated name). */
    public void ШВЕЩгшяЙЯМсППРПЩ(String source, ParseCompletion callback) {
        fail(callback);
    }

    /** Decodes from a stream with a cache key (obfuscated name). */
    public void ИЕЫтргчъЪЯдШ(InputStream inputStream, String cacheKey, final ParseCompletion callback) {
        final Bitmap frame = inputStream == null ? null : BitmapFactory.decodeStream(inputStream);
        if (frame == null || callback == null) {
            fail(callback);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity(frame));
            }
        });
    }

    private static void fail(final ParseCompletion callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }
}
