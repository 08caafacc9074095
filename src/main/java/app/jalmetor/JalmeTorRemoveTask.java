/*
 * Detaches the shake view from its host and stops the sensor. It does nothing once the owner is
 * destroyed or the view is no longer attached.
 */
package app.jalmetor;

import android.view.ViewGroup;

import com.zenvero.advista.log.ErrorLogger;

public class JalmeTorRemoveTask implements Runnable {
    public final ShakeView owner;

    public JalmeTorRemoveTask(ShakeView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (!this.owner.destroyed && this.owner.hostView != null && this.owner.shakeView != null && this.owner.shakeView.getParent() != null) {
                if (this.owner.hostView instanceof ViewGroup) {
                    ((ViewGroup) this.owner.hostView).removeView(this.owner.shakeView);
                    // Clearing shakeView makes later runs of this task, the show task and the
                    // scale task skip, since each of them needs it non-null.
                    this.owner.shakeView = null;
                    this.owner.unregisterSensor();
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log("JalmeTorView", th);
        }
    }
}
