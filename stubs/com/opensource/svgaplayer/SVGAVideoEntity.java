// Plain stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

/**
 * A decoded animation. This stand-in decodes no SVGA: an entity is one still frame (an image
 * effect file) that plays for {@link #DURATION_MS}, or no frame at all.
 */
public class SVGAVideoEntity {
    /** How long a still frame plays. */
    public static final long DURATION_MS = 1500L;

    private Bitmap frame;

    public SVGAVideoEntity() {
    }

    public SVGAVideoEntity(Bitmap frame) {
        this.frame = frame;
    }

    /** The still frame, or null. */
    public Bitmap getFrame() {
        return frame;
    }

    /** Releases the entity's frame (obfuscated name). */
    public void ФснЕ() {
        frame = null;
    }
}
