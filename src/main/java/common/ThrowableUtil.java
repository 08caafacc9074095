package common;

public final class ThrowableUtil {
    private ThrowableUtil() {
    }

    /** The throwable's class and message, e.g. "IllegalStateException: closed". */
    public static String describe(Throwable t) {
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }
}
