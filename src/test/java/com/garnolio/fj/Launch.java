/*
 * Starts the launcher activity the way a device does at app start, then reports what ends up on
 * screen. The activity is found by resolving the package's MAIN/LAUNCHER intent through the
 * package manager, so it is not named in the code. After a fixed wait, the resumed activities are
 * walked: a showing dialog's window takes the place of the activity's view, its visible texts are
 * printed, and the view is drawn into a PNG. printTexts recurses through the view tree, and save
 * renders a view of any size.
 */
package com.garnolio.fj;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.StandInServer;

/**
 * The app's start under Robolectric, its host here (not a test of the suite): starts the stand-in
 * server, launches the manifest's MAIN/LAUNCHER activity with the real App, lets the main looper
 * run, prints the resumed activity and the texts it shows, and saves the screen as a PNG.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // This run starts a server of its own and keeps no reference to it. It is started before
        // the startup provider runs, so its system properties already exist when initializers read
        // them.
        StandInServer.start().publishSystemProperties();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // androidx.startup initializers run only when their content provider is created. Under
        // Robolectric that is done by hand, with the authority formed from the package name plus
        // .androidx-startup.
        Robolectric.setupContentProvider(InitializationProvider.class, pkg + ".androidx-startup");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // get(0) throws if the manifest declares no launcher activity. If there are several, the
        // first one returned is used.
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the intent explicit for the resolved activity while keeping
        // ACTION_MAIN and the LAUNCHER category, as on a real start.
        Robolectric.buildActivity(cls, main.setClassName(pkg, name)).setup();
        ShadowLooper.idleMainLooper();
        // The sleep (launch.waitMs, default 1500 ms) lets work on other threads finish, and the
        // second idle runs what that work posted back to the main looper.
        Thread.sleep(Long.getLong("launch.waitMs", 1500));
        ShadowLooper.idleMainLooper();

        // Each resumed activity is printed and saved to the same target/launch.png, so with
        // several resumed activities the last one's screenshot is the one kept.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            System.out.println("resumed activity: " + a.getClass().getName());
            View screen = a.getWindow().getDecorView();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + dialog.getClass().getName());
                screen = dialog.getWindow().getDecorView();
            }
            printTexts(screen);
            save(screen, new File("target/launch.png"));
        }
    }

    private static void printTexts(View v) {
        // Only views that are shown and have text are printed. Newlines become spaces so each text
        // fits on one output line, and texts over 160 characters are cut to 160 plus an ellipsis.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            String t = ((TextView) v).getText().toString().replace('\n', ' ');
            System.out.println("text: " + (t.length() > 160 ? t.substring(0, 160) + "…" : t));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }

    private static void save(View v, File out) throws Exception {
        // A view that has not been laid out has width or height 0, and createBitmap rejects a zero
        // size, so each side is raised to at least 1 pixel.
        int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // mkdirs creates target/ if it does not exist yet. PNG is lossless, so the quality value
        // of 100 has no effect on the output.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out + " " + w + "x" + h);
    }
}
