package ads.util;

/** A step of an ad view, run on the main thread; the step itself is onAction. */
public abstract class AdListenerBase implements Runnable {

    @Override
    public void run() {
        onAction();
    }

    public abstract void onAction();
}
