/*
 * Builds text from the current Activity's class name and a decrypted string, writes it into a
 * TextView, and reposts itself to AppHolder.handler with a one-second delay so the label keeps
 * refreshing. run keeps its locals in one loop in which each case performs a single step and sets
 * the state string that selects a following case. Two nested loops test AppHolder.current and the
 * fetched activity for null, then pick the next outer state. The label is the only field and is
 * fixed at construction.
 */
package java.overlay.model.prefs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.TextView;

import java.app.runtime.trace.Utils;

/**
 * Implemented as Runnable so the same instance can be handed to a Handler and post itself again.
 */
public final class ActivityLabelUpdater implements Runnable
{
    /**
     * Target view; being final, every run writes to the view given at construction.
     */
    public final TextView label;

    public ActivityLabelUpdater(TextView label)
    {
        this.label = label;
    }
    
    // Flattened state machine: the next step is chosen from the hash of the state string.
    @SuppressLint("")
    @Override
    public void run()
    {
        // Locals start empty or null and are filled in by the cases, so a case that reads builder,
        // t or activity relies on an earlier case having assigned it.
        String state = "";
        StringBuilder builder = null;
        TextView t = null;
        Activity activity = null;
        outer:
        while (true)
        {
            // Fixed constants are XORed into the String hash, so the case labels are not the raw
            // hashes of the state strings.
            switch (state.hashCode() ^ 0x61 ^ 0x3c6 ^ 0x363 ^ 0x97aabb03)
            {
                // Ends run; this return is the only exit from the outer loop.
                case -2135128940:
                    return;
                case -1995422728:
                    state = "";
                    // Appends the fully qualified class name, for example
                    // com.example.MainActivity; activity must be non-null here.
                    builder.append(activity.getClass().getName());
                    continue;
                case -1887795500:
                    state = "";
                    // Writes the assembled text; as with any Android view, this has to happen on
                    // the thread that owns it.
                    t.setText(builder.toString());
                    continue;
                case -1596229737:
                    state = "";
                    t = label;
                    continue;
                case -1244299279:
                    state = "";
                    // Schedules this same runnable one second later, which repeats the whole
                    // update.
                    AppHolder.handler.postDelayed(this, 1000L);
                    continue;
                // Nested dispatch over innerState that decides, from whether AppHolder.current is
                // set, which outer state comes next.
                case -889542873:
                {
                    String innerState = "";
                    checkHolder:
                    while (true)
                    {
                        switch (innerState.hashCode() ^ 0x37737811)
                        {
                            case -1772000969:
                            {
                                String checkState = "";
                                while (true)
                                {
                                    switch (checkState.hashCode() ^ 0xfe99dca2)
                                    {
                                        case -1718059813:
                                            // The null test on AppHolder.current chooses the next
                                            // check state.
                                            checkState = AppHolder.current != null ? "" : "";
                                            continue;
                                        case -932160838:
                                            innerState = "";
                                            // Passes the check result back to the middle loop by
                                            // changing innerState.
                                            continue checkHolder;
                                        case -237653204:
                                            checkState = "";
                                            continue;
                                        case 918122429:
                                            innerState = "";
                                            continue checkHolder;
                                        default:
                                            continue;
                                    }
                                }
                            }
                            // Sets the outer state and leaves both nested loops through the outer
                            // label.
                            case -1725412177:
                                state = "";
                                continue outer;
                            case -717232861:
                                state = "";
                                continue outer;
                            case 2093124828:
                                innerState = "";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case -243316370:
                    state = "";
                    // Appends the result of the decrypt call to the text being built.
                    builder.append(Decryptor.decrypt("", ""));
                    continue;
                case 392373541:
                    state = "";
                    continue;
                case 1312462438:
                    state = "";
                    // Fetches the activity currently in front; it may be null, which the activity
                    // check is there to catch.
                    activity = Utils.getCurrentActivity();
                    continue;
                case 1790249759:
                    state = "";
                    // A new builder on each run, so text from earlier runs does not pile up.
                    builder = new StringBuilder();
                    continue;
                // Same pattern as the holder check, here testing the fetched activity for null
                // before any step that reads it.
                case 1912934341:
                {
                    String innerState = "";
                    checkActivity:
                    while (true)
                    {
                        switch (innerState.hashCode() ^ 0x378e60c)
                        {
                            case -1885378149:
                                innerState = "";
                                continue;
                            case -1322805362:
                                state = "";
                                continue outer;
                            case 176359239:
                                state = "";
                                continue outer;
                            case 316072119:
                            {
                                String checkState = "";
                                while (true)
                                {
                                    switch (checkState.hashCode() ^ 0x9df6b9e1)
                                    {
                                        case -1517843586:
                                            innerState = "";
                                            continue checkActivity;
                                        case -857722054:
                                            checkState = activity != null ? "" : "";
                                            continue;
                                        case -544772282:
                                            checkState = "";
                                            continue;
                                        case 2100642023:
                                            innerState = "";
                                            continue checkActivity;
                                        default:
                                            continue;
                                    }
                                }
                            }
                            default:
                                continue;
                        }
                    }
                }
                // A key that matches no case loops again with the state unchanged.
                default:
                    continue;
            }
        }
    }
}
