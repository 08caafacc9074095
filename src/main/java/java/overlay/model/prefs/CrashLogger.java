/*
 * Handles uncaught exceptions by writing the throwable to Android's error log. It also passes a
 * message, built from a decrypted prefix and throwable.toString(), to
 * FloatingWindowController.logToFloatingWindow. The work is spread over the cases of a state loop
 * that share the local stringBuilder.
 */
package java.overlay.model.prefs;

import android.util.Log;

public final class CrashLogger implements Thread.UncaughtExceptionHandler {

    @Override public void uncaughtException(Thread thread, Throwable throwable) {
        String e = "";
        // Stays null until the creating case runs; the append and display cases dereference it and
        // so rely on that case having been reached first.
        StringBuilder stringBuilder = null;
        // Flattened control flow: the next step is chosen by the hash of the state string.
        while (true) {
            switch (e.hashCode() ^ 0x147 ^ 0x20b ^ 0xc5 ^ 0x49c4aa6c) {
                case -2069127733:
                    e = "";

                    break;
                case -1834079366:
                    FloatingWindowController.logToFloatingWindow(stringBuilder.toString(), StringCipher.decrypt("", ""));

                    e = "";

                    break;
                case -1196757158:
                    stringBuilder = new StringBuilder();

                    e = "";

                    break;
                case -354920929:
                    stringBuilder.append(StringCipher.decrypt("", ""));

                    e = "";

                    break;
                case -255705027:
                    stringBuilder.append(throwable.toString());

                    e = "";

                    break;
                case 768106620:
                    return;
                case 871617761:
                    // Passing throwable as the third argument makes Log.e include its stack trace,
                    // which throwable.toString() alone would leave out.
                    Log.e(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""), throwable);

                    e = "";

                    break;
                case 1511572501:
                    e = "";

                    break;
                case 1959015104:
                    e = "";

                    break;
            }
        }
    }
}
