/*
 * Forwards a MediaPlayer's end-of-playback event to a JsInterface. The listener keeps the
 * JsInterface it was built with. When Android reports that playback has finished, a loop picks
 * each step from a hash of a state string. The case that calls
 * JsInterface.handlePlaybackCompletion passes it both the stored interface and the player that
 * finished.
 */
package java.overlay.model.prefs;

import android.media.MediaPlayer;

import java.web.bridge.trace.JsInterface;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Set once in the constructor, then handed to the static handler as an argument rather than
     * used for an instance call.
     */
    public final JsInterface jsInterface;

    public PlaybackCompletionListener(JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // State machine: the hash of the current state string selects the next step.
        String state = "\u06eb\u06e6\u06d7\u06eb\u06e8\u06d8\u06ec\u06ec\u06d7\u06d6\u06d8\u06e1\u06e1\u06df\u06e6\u06d8\u06e4\u06e6\u06e5\u06da\u06d8\u06e2\u06eb\u06d6\u06e5\u06d8\u06d7\u06e1\u06ec\u06df\u06db\u06e1\u06dc\u06e1\u06e2\u06d7\u06e4\u06e6\u06e2\u06e7\u06da\u06d6\u06d8\u06d8\u06e4\u06e6\u06e6\u06e8\u06d9\u06e5\u06d8\u06d9\u06d6\u06d8";
        while (true) {
            // The hash is XORed with fixed constants before it is matched, so each case label
            // stands for one state string. A state that matches no label leaves state unchanged,
            // and the loop runs again.
            switch (state.hashCode() ^ 0x283 ^ 0x1cc ^ 0x272 ^ 0x4d7974fd) {
                case -3937303:
                    state = "\u06df\u06e8\u06dc\u06d8\u06e1\u06da\u06e0\u06da\u06da\u06e6\u06ec\u06e8\u06e5\u06e1\u06d7\u06e2\u06e6\u06e5\u06e6\u06d8\u06d8\u06d6\u06d6\u06e0\u06df\u06d6\u06d8\u06eb\u06e8\u06db\u06e8\u06eb\u06d6";
                    break;
                case 637966394:
                    // A static call that takes the listener's interface as its first argument.
                    // Afterwards the loop moves to another state instead of returning at once.
                    JsInterface.handlePlaybackCompletion(jsInterface, player);
                    state = "\u06d9\u06e1\u06e1\u06e0\u06e4\u06e8\u06d7\u06e1\u06df\u06e5\u06db\u06eb\u06d8\u06e6\u06d6\u06e1\u06e6\u06e5\u06df\u06df\u06e5\u06e4\u06df\u06e7\u06d6\u06e7\u06e6\u06d6\u06db\u06d9\u06e1\u06e2\u06e0\u06e7\u06e0\u06d7\u06d7\u06e4\u06e1\u06e6\u06eb";
                    break;
                case 711013366:
                    state = "\u06d6\u06db\u06e4\u06e5\u06e8\u06eb\u06df\u06e2\u06e6\u06ec\u06e2\u06e2\u06df\u06ec\u06e0\u06da\u06dc\u06e5\u06d8\u06e8\u06e6\u06d8\u06e8\u06d7\u06db\u06e7\u06da\u06e1\u06e7\u06dc\u06d9\u06eb\u06ec\u06eb\u06e5\u06e6\u06da\u06e6\u06da\u06e2\u06ec\u06e8\u06d7";
                    break;
                case 965830673:
                    // This is the only way out of the loop.
                    return;
            }
        }
    }
}
