package androidx.core.content.res;

import app.feedback.CountdownRunnable;
import app.feedback.FeedbackView;

import net.bralarex.app.R;

/**
 * One countdown tick (mode 1): shows the seconds left on the refresh button; at 0 it restores the
 * label and re-enables the button (CountdownRunnable mode 1).
 */
public final class CountdownTick implements Runnable {
    public final FeedbackView owner;
    public final int seconds;
    public final int mode;

    public CountdownTick(FeedbackView owner, int seconds, int mode) {
        this.owner = owner;
        this.seconds = seconds;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any positive count only updates the label. Zero or below ends the countdown.
        if (seconds > 0) {
            owner.refreshButton.setText(String.valueOf(seconds));
            return;
        }
        owner.refreshButton.setText(R.string.refresh);
        // Runs inline on this thread, after the label is reset.
        new CountdownRunnable(owner, 1).run();
    }
}
