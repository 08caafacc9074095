/*
 * Wraps an activity window's Window.Callback to watch touches. Each call goes unchanged to base,
 * and base's result is returned. dispatchTouchEvent also copies where the finger lifted and how
 * long it pressed onto the ad before passing the event on. The window routes its events through
 * this wrapper, so once it is set on a window it sees touches anywhere in that window, not only on
 * the ad's view.
 */
package shake.util;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.zenvero.advista.mob.ad.TemplateAd;

/**
 * Passes every window call on to the activity's own callback, and notes each touch's point and
 * duration on the ad that is showing, for its click log.
 */
public class WindowCallbackWrapper implements Window.Callback {
    public final TemplateAd ad;
    public final Window.Callback base;

    public WindowCallbackWrapper(TemplateAd ad, Window.Callback base) {
        this.ad = ad;
        this.base = base;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP is recorded, so moves, cancels and extra pointers leave the previous
        // values in place. The ad therefore holds the most recent completed tap.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Raw coordinates are relative to the screen, not to any view, and the cast truncates,
            // so 120.7 becomes 120.
            ad.touchX = (int) event.getRawX();
            ad.touchY = (int) event.getRawY();
            // Event time minus down time gives the press length in milliseconds: a down at 1000
            // and an up at 1180 stores 180.
            ad.clickDuration = (int) (event.getEventTime() - event.getDownTime());
        }
        // The event is always passed on and base decides whether it is consumed, so recording
        // never changes how the activity handles the touch.
        return base.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Like this one, every other dispatch, panel and action-mode call is a plain pass-through.
        // Returning base's result keeps key, menu and accessibility handling exactly as the
        // activity defines it.
        return base.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return base.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return base.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return base.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return base.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return base.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return base.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return base.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return base.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return base.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        base.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        base.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        base.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        base.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        base.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        base.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return base.onSearchRequested();
    }

    /**
     * This overload and the two-argument onWindowStartingActionMode were added to Window.Callback
     * in API 23. Forwarding them keeps search and floating action modes working.
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return base.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return base.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return base.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        base.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        base.onActionModeFinished(mode);
    }
}
