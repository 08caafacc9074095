package config;

/** Limits of the advista self-rendered ads. */
public final class MOB {
    private MOB() {
    }

    /** The least share of the screen width an ad slot must have. */
    public static final float minSlot = 0.5f;
}
