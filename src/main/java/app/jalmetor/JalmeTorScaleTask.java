/*
 * Scales the shake view uniformly so it fits the owner's requested size, measured against a
 * reference box of 120 by 65 dp. Width is compared with 120 dp and height with 65 dp. When both
 * are known, the smaller ratio wins, so the view stays inside both limits. Any throwable is logged
 * rather than thrown.
 */
package app.jalmetor;

import android.view.View;

import com.zenvero.advista.log.ErrorLogger;

import util.DensityUtil;

public class JalmeTorScaleTask implements Runnable {
    public final ShakeView owner;

    public JalmeTorScaleTask(ShakeView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (!this.owner.destroyed && this.owner.shakeView != null && this.owner.hostView != null) {
                int largeSizePx = DensityUtil.dpToPx(this.owner.hostView.getContext(), 120.0f);
                int smallSizePx = DensityUtil.dpToPx(this.owner.hostView.getContext(), 65.0f);
                if (this.owner.shakeWidth <= 0) {
                    // When neither width nor height is given, half of the host's pixel size is
                    // written back into shakeWidth and shakeHeight and becomes the target.
                    if (this.owner.shakeHeight <= 0) {
                        // no size given: fit into half of the host view
                        this.owner.shakeWidth = this.owner.hostView.getWidth() / 2;
                        this.owner.shakeHeight = this.owner.hostView.getHeight() / 2;
                        // At density 2, a 480x260 px host gives 240x130. Height scale is
                        // 130/130=1.0 and width scale is 240/240=1.0, so 1.0 is used.
                        float heightScale = (float) this.owner.shakeHeight / smallSizePx;
                        float min = Math.min((float) this.owner.shakeWidth / largeSizePx, heightScale);
                        // A host that is not yet laid out has zero width, which gives a scale of
                        // 0, so no scale is applied.
                        if (min > 0.0f) {
                            this.owner.shakeView.setScaleX(min);
                            this.owner.shakeView.setScaleY(min);
                        }
                    } else {
                        // Only a height is given, and it is read as dp: 50 dp against the 65 dp
                        // reference gives about 0.77 at any density.
                        float scale = (float) DensityUtil.dpToPx(this.owner.hostView.getContext(), this.owner.shakeHeight) / smallSizePx;
                        if (scale > 0.0f) {
                            this.owner.shakeView.setScaleX(scale);
                            this.owner.shakeView.setScaleY(scale);
                        }
                    }
                } else if (this.owner.shakeHeight <= 0) {
                    // Only a width is given: 60 dp against the 120 dp reference gives 0.5.
                    float scale = (float) DensityUtil.dpToPx(this.owner.hostView.getContext(), this.owner.shakeWidth) / largeSizePx;
                    if (scale > 0.0f) {
                        this.owner.shakeView.setScaleX(scale);
                        this.owner.shakeView.setScaleY(scale);
                    }
                } else {
                    // Both sizes are given. For 120 by 130 dp the result is min(1.0, 2.0) = 1.0,
                    // which keeps the width inside its box.
                    float min2 = Math.min((float) DensityUtil.dpToPx(this.owner.hostView.getContext(), this.owner.shakeWidth) / largeSizePx, (float) DensityUtil.dpToPx(this.owner.hostView.getContext(), this.owner.shakeHeight) / smallSizePx);
                    if (min2 <= 0.0f) {
                        return;
                    }
                    this.owner.shakeView.setScaleX(min2);
                    this.owner.shakeView.setScaleY(min2);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log("JalmeTorView", th);
        }
    }
}
