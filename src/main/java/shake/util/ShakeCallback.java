package shake.util;

import android.hardware.SensorEvent;
import android.view.View;

/** A view that ShakeSensorManager hands the motion sensors' events while it is active. */
public interface ShakeCallback {
    boolean isShakeActive();

    boolean isShakeEnabled();

    View getShakeVisibilityView();

    void onSensorChanged(SensorEvent event);
}
