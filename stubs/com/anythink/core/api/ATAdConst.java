// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        USD,
        RMB,
        RMB_CENT
    }
}
