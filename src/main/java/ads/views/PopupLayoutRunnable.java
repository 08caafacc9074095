/*
 * Sizes the center panel of a popup ad once the popup has its dimensions. The height comes from
 * the popup width, is capped by the popup height, and the panel is pinned to the parent's top and
 * bottom. Nothing happens when the size is locked or the panel is missing, and any error is
 * logged.
 */
package ads.views;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zenvero.advista.R;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.mob.view.PopupAdView;

import util.DensityUtil;

public class PopupLayoutRunnable implements Runnable {

    public final PopupAdView popupView;

    public PopupLayoutRunnable(PopupAdView popupView) {
        this.popupView = popupView;
    }

    @Override
    public final void run() {
        try {
            popupView.centerLayout = popupView.findViewById(R.id.advista_ct_center);
            if (popupView.sizeLocked || popupView.centerLayout == null) {
                return;
            }
            // Fits a 9:16 area into the width minus 74dp and adds 80dp, with integer division
            // truncating. For example, at density 1 with width 434: (434-74)/9*16+80 = 40*16+80 =
            // 720.
            int layoutH = (popupView.getWidth() -
                    DensityUtil.dpToPx(popupView.getContext(), 74.0F)) / 9 * 16 +
                    DensityUtil.dpToPx(popupView.getContext(), 80.0F);
            int maxH = popupView.getHeight() - DensityUtil.dpToPx(popupView.getContext(), 100.0F);
            layoutH = layoutH > maxH ? maxH : layoutH;
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) popupView.centerLayout.getLayoutParams();
            params.height = layoutH;
            params.topToTop = ConstraintSet.PARENT_ID;
            params.bottomToBottom = ConstraintSet.PARENT_ID;
            popupView.centerLayout.setLayoutParams(params);
        } catch (Throwable e) {
            ErrorLogger.logError("PopupAdView", e);
        }
    }
}
