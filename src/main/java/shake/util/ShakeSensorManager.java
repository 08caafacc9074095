/*
 * Shares one sensor listener among shake callbacks. The first register turns on the accelerometer
 * and gyroscope at UI rate, and the last unregister turns them off. Each event in between goes to
 * the callbacks that report themselves active and whose view is shown. The copy-on-write list lets
 * register and unregister run while an event is being delivered.
 */
package shake.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the accelerometer and gyroscope while any ShakeCallback is registered and hands each
 * event to the registered callbacks that are active and shown.
 */
public class ShakeSensorManager implements SensorEventListener {
    public static ShakeSensorManager instance;

    private final SensorManager sensorManager;
    private final CopyOnWriteArrayList<ShakeCallback> callbacks = new CopyOnWriteArrayList<>();

    public ShakeSensorManager(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void register(ShakeCallback callback) {
        // addIfAbsent returns false for a repeat, so registering the same callback twice neither
        // adds it again nor re-registers the sensors. On a device without one of the sensors, only
        // the other is listened to.
        if (callbacks.addIfAbsent(callback) && callbacks.size() == 1 && sensorManager != null) {
            for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE}) {
                Sensor sensor = sensorManager.getDefaultSensor(type);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
    }

    public void unregister(ShakeCallback callback) {
        if (callbacks.remove(callback) && callbacks.isEmpty() && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (ShakeCallback callback : callbacks) {
            View view = callback.getShakeVisibilityView();
            // A null, hidden or detached view skips the callback for this event only; the callback
            // stays registered.
            if (callback.isShakeActive() && view != null && view.isShown()) {
                callback.onSensorChanged(event);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
