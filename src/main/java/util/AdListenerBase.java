package util;

import android.view.View;

/** A click on an ad view that finishes the ad's click handling in onFinish. */
public abstract class AdListenerBase implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onFinish();
    }

    public abstract void onFinish();
}
