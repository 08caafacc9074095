/*
 * Checks that a self-rendered ad whose template asks for a shake button turns sensor input into a
 * click. showShakeAd builds the ad by hand on a page activity: params with a shake button, a
 * template of the shake type with a 200 ms interval, one registered click view and a listener that
 * counts clicks. Each test adds one Robolectric sensor before the ad registers, then sends events
 * through the shadow SensorManager. The shake test sends acceleration along x, and the turn test
 * sends angular speed about x with rising timestamps.
 */
package com.garnolio.fj.ad.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.ui.activity.WebActivity;
import com.zenvero.advista.entity.AdsTemplate;
import com.zenvero.advista.mob.ad.self.JalmeTorAd;
import com.zenvero.advista.mob.ad.self.NativeAdEventListener;
import com.zenvero.advista.sdk.AdLoadParams;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import shake.util.AdItem;

/**
 * A self-rendered ad with a shake button: a shake past the threshold, repeated after the interval, clicks it; so does
 * a turn past the angle.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Sensors added and events sent through this shadow reach the listeners registered on the
     * application's SensorManager.
     */
    private final ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    /**
     * An AtomicInteger keeps the count correct if the listener runs off the test thread. The tests
     * read it after each batch of events.
     */
    private final AtomicInteger clicks = new AtomicInteger();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /** Shows a self-rendered ad with a shake button on a page; its clicks are counted in {@link #clicks}. */
    private void showShakeAd() {
        Activity activity = AppHost.launch(WebActivity.class,
                new Intent(context, WebActivity.class).putExtra("url", "about:blank")).get();
        FrameLayout host = new FrameLayout(activity);
        View button = new View(activity);
        host.addView(button, new FrameLayout.LayoutParams(200, 100));
        // The host gets a fixed height of 600 and the button 200x100, so both have a size.
        // settle(100) lets layout run before the ad registers its views.
        activity.addContentView(host, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        AppHost.settle(100);

        AdLoadParams params = new AdLoadParams();
        params.sposId = "spos-1";
        params.isShakeButton = true;
        AdItem item = new AdItem();
        item.shakeType = AdsTemplate.ShakeType.SHAKE.getValue();
        item.shakeInterval = 200;
        JalmeTorAd ad = new JalmeTorAd(activity, "req-1", params, null);
        ad.adTemplate = item;
        ad.loadTime = System.currentTimeMillis();
        ad.exposureTimeout = 60000;
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(button);
        ad.registerViews(activity, host, clickViews, 0, 0, new NativeAdEventListener() {
            @Override public void onAdClicked() { clicks.incrementAndGet(); }
            @Override public void onAdExposure() { }
            @Override public void onAdExposureFailed(int code, String message) { }
        });
        // A shake view with no parent was never attached, and then neither test could see a click.
        AppHost.settle(200);
        assertNotNull(ad.jalmeTorView.shakeView.getParent());
    }

    @Test
    public void aStrongShakeRepeatedAfterTheIntervalClicksTheAd() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        showShakeAd();
        // The events carry x only, with y and z at 0, so the magnitude equals x. At 12 the event
        // stays under the threshold, and one event at 35 passes it but does not click on its own.
        sensors.sendSensorEventToListeners(shake(accelerometer, 12f));
        sensors.sendSensorEventToListeners(shake(accelerometer, 35f));
        assertEquals(0, clicks.get());
        // Waiting 300 ms, longer than the 200 ms shakeInterval, lets the next shake past the
        // threshold count as the repeat that clicks.
        AppHost.settle(300);
        sensors.sendSensorEventToListeners(shake(accelerometer, 35f));
        assertEquals(1, clicks.get());
    }

    @Test
    public void aTurnPastTheAngleKeptUpAfterTheIntervalClicksTheAd() {
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(gyroscope);
        showShakeAd();
        // 3 rad/s about x in steps of 20 ms: each step turns about 3.4°, 30 steps about 103°
        for (int i = 0; i <= 30; i++) sensors.sendSensorEventToListeners(turn(gyroscope, i));
        // Steps 0 to 30 turn the device about 103°, but no click comes from them alone. After
        // settle(300) passes the 200 ms interval, step 31, at about 106.6° (31 × 0.06 rad), clicks
        // once.
        assertEquals(0, clicks.get());
        AppHost.settle(300);
        sensors.sendSensorEventToListeners(turn(gyroscope, 31));
        assertEquals(1, clicks.get());
    }

    private static SensorEvent turn(Sensor sensor, int step) {
        // Timestamps are in nanoseconds: 20_000_000 is 20 ms, starting from 1 s. step is widened
        // by the long literal, so the product cannot overflow an int.
        return SensorEventBuilder.newBuilder(sensor, new float[] {3f, 0f, 0f}).setTimestamp(1_000_000_000L + step * 20_000_000L).build();
    }

    private static SensorEvent shake(Sensor sensor, float x) {
        // No timestamp is set here, unlike turn. Only the value along x is varied.
        return SensorEventBuilder.newBuilder(sensor, new float[] {x, 0f, 0f}).build();
    }
}
