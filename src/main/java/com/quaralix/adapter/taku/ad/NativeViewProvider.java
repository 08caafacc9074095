/*
 * Tells the QuaraLix SDK which views to register for clicks and closing when
 * YoFeedNativeAdData.prepare binds a self-rendered ad. It uses the views supplied by the adapter
 * where there are any, and otherwise falls back to the parent class's lists.
 */
package com.quaralix.adapter.taku.ad;

import android.view.View;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.quaralix.sdk.core.scene.NativeViewProviderSimple;

import java.util.ArrayList;
import java.util.List;

public final class NativeViewProvider extends NativeViewProviderSimple {
    public final List clickViews;
    public final ATNativePrepareInfo info;

    public NativeViewProvider(List list, ATNativePrepareInfo info) {
        super();
        this.clickViews = list;
        this.info = info;
    }

    @Override
    public final List<View> getClickViewList() {
        // A null or empty click list uses the parent class's default list instead.
        if (this.clickViews != null && !this.clickViews.isEmpty()) {
            return this.clickViews;
        } else {
            return super.getClickViewList();
        }
    }

    @Override
    public final List<View> getCloseViewList() {
        // The single close view from the prepare info is wrapped in a new one-element list;
        // without one, the parent class's default is returned.
        if (this.info != null && this.info.getCloseView() != null) {
            List list = new ArrayList();
            list.add(this.info.getCloseView());
            return list;
        } else {
            return super.getCloseViewList();
        }
    }
}
