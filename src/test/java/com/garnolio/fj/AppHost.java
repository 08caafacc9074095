package com.garnolio.fj;

import android.app.Activity;
import android.content.Intent;
import androidx.startup.InitializationProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import server.StandInServer;

/** What the host does before the app runs: the stand-in server, androidx.startup, then a launch. */
public final class AppHost {
    private static StandInServer server;
    private static final java.util.List<ActivityController<?>> launched = new java.util.ArrayList<>();

    private AppHost() {}

    /** One server per JVM: the app's Retrofit client keeps the first base URL it reads. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start().publishSystemProperties();
        }
        return server;
    }

    public static void startProcess() {
        server();
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Destroys what the test launched and lets the process settle: ProcessLifecycleOwner is one
     * object for the whole test JVM, so activities left started would skew the next test's
     * foreground and background events.
     */
    public static void closeAll() {
        for (ActivityController<?> c : launched) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        launched.clear();
        settle(1000);
    }

    /** Runs the main looper until the condition holds (requests to the stand-in server run on other threads). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // the main looper's clock follows the real one, so the app's delayed tasks run as on a device
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Lets requests to the stand-in server finish and their results reach the main looper. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
