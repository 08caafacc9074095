// Plain stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves.
package com.opensource.svgaplayer;

/** A decoded animation. This stand-in decodes nothing, so an entity holds no frames. */
public class SVGAVideoEntity {
    public SVGAVideoEntity() {
    }

    /** Releases the entity, which holds nothing here (obfuscated name). */
    public void ФснЕ() {
    }
}
