package exposure;

/** Hears that a template ad's view was exposed; release drops it. */
public class AdConfig {
    public Runnable onExposed;

    public void release() {
        onExposed = null;
    }
}
