// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.nat;

import com.yfanads.android.model.ExpView;
import com.yfanads.android.model.YFAdError;

import java.util.List;

public interface YFNativeExpressListener {
    void onAdClicked(ExpView expView);

    void onAdClosed(ExpView expView);

    void onAdExposure(ExpView expView);

    void onAdFailed(YFAdError error);

    void onAdLoaded(List<ExpView> list);

    void onAdRenderFailed();

    void onAdShown();

    void onExpClicked(Object o);

    void onExpClosed(Object o);

    void onExpExposure(Object o);

    void onExpLoaded(Object o);

    void onExpRendered(ExpView expView);
}
