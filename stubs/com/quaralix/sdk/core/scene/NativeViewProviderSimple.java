// Plain stand-in for the YoMore ad SDK (com.quaralix.sdk.core), which no registry serves.
package com.quaralix.sdk.core.scene;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

/** Names the views of a native ad that click and close it; none by default. */
public abstract class NativeViewProviderSimple {
    public List<View> getClickViewList() {
        return new ArrayList<>();
    }

    public List<View> getCloseViewList() {
        return new ArrayList<>();
    }
}
