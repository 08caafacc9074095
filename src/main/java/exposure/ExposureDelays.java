package exposure;

public final class ExposureDelays {
    private ExposureDelays() {
    }

    /** How long an ad must be shown before it counts as exposed. */
    public static final long DELAY_MS = 1000L;
}
