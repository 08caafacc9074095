/*
 * Handles a thread's uncaught exception by logging it. A loop that dispatches on a hash builds a
 * message in a StringBuilder from StringDecryptor.decrypt output and the throwable's toString. It
 * also logs the throwable through Log.e and sends the built message to
 * DensityUtils.logToFloatingWindow.
 */
package java.overlay.model.prefs;

import android.util.Log;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Stays null until the case that creates it, so the append and logToFloatingWindow cases
        // depend on that case having run first.
        StringBuilder builder = null;
        // State machine: the hash of the current state string selects the next step.
        String state = "";
        while (true) {
            switch (state.hashCode() ^ 0x324 ^ 0x271 ^ 0x197 ^ 0x3da8bd3e) {
                case -1708205237:
                    state = "";
                    break;
                case -1246748905:
                    builder.append(StringDecryptor.decrypt("", ""));
                    state = "";
                    break;
                case -551994545:
                    builder = new StringBuilder();
                    state = "";
                    break;
                case -481935104:
                    builder.append(throwable.toString());
                    state = "";
                    break;
                case -89340557:
                    // Passing the throwable as the third argument makes Log.e add its stack trace.
                    Log.e(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), throwable);
                    state = "";
                    break;
                case -9019916:
                    state = "";
                    break;
                case 258402111:
                    state = "";
                    break;
                case 463598493:
                    DensityUtils.logToFloatingWindow(builder.toString(), StringDecryptor.decrypt("", ""));
                    state = "";
                    break;
                case 2143679358:
                    // This is the only exit; the handler returns and does not rethrow.
                    return;
            }
        }
    }
}
