package adcore;

/** An ad's show, click, touch and close hooks; onTouch hands the last touch to onTouchListener. */
public class ExposureCallbacks {
    public Runnable onShowListener;
    public Runnable onClickListener;
    public TouchListener onTouchListener;
    public Runnable onCloseListener;

    public interface TouchListener {
        void onTouch(int downX, int downY, int upX, int upY);
    }

    public void onTouch(int downX, int downY, int upX, int upY) {
        if (onTouchListener != null) {
            onTouchListener.onTouch(downX, downY, upX, upY);
        }
    }
}
