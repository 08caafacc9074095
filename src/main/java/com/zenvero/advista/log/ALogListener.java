package com.zenvero.advista.log;

/** The advista log's levels, in android.util.Log's order from VERBOSE. */
public interface ALogListener {
    enum LOG_LEVEL {
        V, D, I, W, E
    }
}
