// Plain stand-in for the YoMore ad SDK (com.quaralix.sdk.core), which no registry serves.
package com.quaralix.sdk.core.scene;

import com.quaralix.sdk.core.scene.base.CommonAd;

/** Hears a native ad's interactions; every method does nothing unless overridden. */
public abstract class NativeInteractionListenerSimple implements CommonAd.Listener {
}
