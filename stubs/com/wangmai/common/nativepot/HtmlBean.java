// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.nativepot;

import android.view.View;

public class HtmlBean {
    private final View view;

    HtmlBean(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
