package app.feedback;

import net.bralarex.app.undefman;

import dialoglisteners.DialogEventListener;
import dialoglisteners.DialogHost;

/**
 * Dialog callback that removes focus from the phone input, for example so the keyboard can close.
 */
public class ClearFocusListener
implements DialogEventListener {
    public final FeedbackView owner;

    public ClearFocusListener(FeedbackView feedbackView) {
        this.owner = feedbackView;
    }

    @Override
    public void onEvent(DialogHost dialogHost) {
        String string = undefman.TAG;
        this.owner.phoneInput.clearFocus();
    }
}
