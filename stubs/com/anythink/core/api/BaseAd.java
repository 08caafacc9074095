// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.core.api;

/** Base of an ad object that a custom adapter hands back to mediation. */
public abstract class BaseAd {
}
