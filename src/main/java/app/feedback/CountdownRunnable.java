/*
 * Runnable whose integer mode picks one of two jobs: a blocking sixteen-step countdown that posts
 * each step to the UI thread, or re-enabling the owner's refresh button.
 */
package app.feedback;

import androidx.core.content.res.CountdownTick;

public final class CountdownRunnable
implements Runnable {
    public final int mode;
    public final FeedbackView owner;

    public CountdownRunnable(FeedbackView feedbackView, int n) {
        this.mode = n;
        this.owner = feedbackView;
    }

    @Override
    public final void run() {
        // Modes 1 and every other value both re-enable the refresh button, so only 0 starts the
        // countdown.
        switch (this.mode) {
            case 0: {
                FeedbackView feedbackView = this.owner;
                // posts one tick per second to the UI thread, counting down from 15
                for (int i = 15; i >= 0; i--) {
                    feedbackView.activity.runOnUiThread(new CountdownTick(feedbackView, i, 1));
                    try {
                        Thread.sleep(1000L);
                    }
                    catch (InterruptedException interruptedException) {
                    }
                }
                return;
            }
            case 1: {
                this.owner.refreshButton.setEnabled(true);
                return;
            }
            default: {
                this.owner.refreshButton.setEnabled(true);
                return;
            }
        }
    }
}
