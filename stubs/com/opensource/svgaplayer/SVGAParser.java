// Plain stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Cannot decode SVGA, so every request reports onError on the main thread, as the SDK does for a
 * source it cannot parse. The stream is left to the caller, who closes it in onError.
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
    public void ИЕЫтргчъЪЯдШ(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        fail(callback);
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
