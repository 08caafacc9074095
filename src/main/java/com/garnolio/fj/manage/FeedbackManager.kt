/*
 * Relays events from a feedback dialog to every registered listener. Listeners sit in one list
 * held by the companion object, so all callers share it. showFeedback builds a new dialog, wires
 * its submit and close callbacks to loop over that list, shows the dialog, then tells each
 * listener it was shown. The remaining companion methods are aliases that forward to show, add and
 * remove.
 */
package com.garnolio.fj.manage

import android.content.Context
import com.garnolio.fj.ui.dialog.FeedbackDialog

class FeedbackManager {
    interface FeedbackListener {
        fun close()
        fun show()
        fun onTip(title: String?, content: String?, image: String?)
    }

    companion object {
        /**
         * There is no duplicate check and no synchronization, so a listener added twice gets each
         * event twice, and one remove drops only one copy.
         */
        private val listeners = ArrayList<FeedbackListener>()

        fun removeListener(listener: FeedbackListener) {
            listeners.remove(listener)
        }

        /**
         * show feedback dialog
         * @param context
         */
        fun showFeedback(context: Context) {
            val dialog = FeedbackDialog(context)
            // The list is read when a callback fires, so a listener registered after the dialog is
            // shown still receives submit and close.
            dialog.tipListener = object : FeedbackDialog.TipListener {
                override fun onSubmit(title: String?, content: String?, image: String?) {
                    listeners.forEach { it.onTip(title, content, image) }
                }

                override fun close() {
                    listeners.forEach { it.close() }
                }
            }
            dialog.show()
            listeners.forEach { it.show() }
        }

        /**
         * add tip listener
         * @param listener
         */
        fun addListener(listener: FeedbackListener) {
            listeners.add(listener)
        }

        // Other names the screens call the same three operations by.

        val instance: Companion get() = this

        fun show(context: Context) = showFeedback(context)

        fun showDialog(context: Context) = showFeedback(context)

        fun showFeedbackDialog(context: Context) = showFeedback(context)

        /** A screen stops listening while paused, so only the visible screen submits feedback. */
        fun onPause(listener: FeedbackListener) = removeListener(listener)

        fun onResume(listener: FeedbackListener) = addListener(listener)

        fun setFeedbackListener(listener: FeedbackListener) = addListener(listener)

        fun removeFeedbackListener(listener: FeedbackListener) = removeListener(listener)
    }
}
