/*
 * Copies a fixed string to the system clipboard when its TextView is long-pressed, then shows a
 * short toast. The View passed to onLongClick is not used. The captured textView only supplies the
 * Context for the clipboard service and the toast, and text is what gets copied, so a listener
 * always copies the string it was built with.
 */
package java.overlay.model.prefs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Set;

public final class TextCopyListener implements View.OnLongClickListener {

    public final TextView textView;
    public final String text;

    public TextCopyListener(TextView textView, String text) {
        this.textView = textView;
        this.text     = text;
    }

    @Override public final boolean onLongClick(View view) {
        // Shadows the field and stays null until its case copies the field in; the clipboard and
        // toast cases call getContext on it, so they rely on that case having run first.
        TextView textView = null;
        String e = "";
        // Flattened control flow: the next step is chosen by the hash of the state string.
        while (true) {
            switch (e.hashCode() ^ 0x7 ^ 0x152 ^ 0x1e6 ^ 0x9e0255f9) {
                case -809243323:
                    Set<String> closedPopupIds = FloatingWindowController.closedPopupIds;
                    e = "";

                    break;
                case -783745397:
                    textView = this.textView;
                    e = "";

                    break;
                case -261329297:
                    // Returning true marks the long click as consumed, so the view does not treat
                    // it as unhandled.
                    return true;
                case 587293329:
                    e = "";

                    break;
                case 1251261651:
                    e = "";

                    break;
                case 1951200782:
                    // The service name comes from StringCipher; the cast below assumes the
                    // returned service is a ClipboardManager and throws ClassCastException
                    // otherwise.
                    Object systemService = textView.getContext().getSystemService(StringCipher.decrypt("", ""));

                    ClipData clipData    = ClipData.newPlainText(StringCipher.decrypt("", ""), text);

                    ((ClipboardManager) systemService).setPrimaryClip(clipData);

                    e = "";

                    break;
                case 2070225370:
                    Context context = textView.getContext();

                    CharSequence toastText = StringCipher.decrypt("", "");

                    // The 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, toastText, 0).show();

                    e = "";
            }
        }
    }
}
