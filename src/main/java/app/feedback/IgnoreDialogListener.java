package app.feedback;

import net.bralarex.app.undefman;

import dialoglisteners.DialogCancelListener;
import dialoglisteners.DialogHost;

/**
 * Cancel listener that deliberately does nothing beyond reading the tag.
 */
public class IgnoreDialogListener
implements DialogCancelListener {

    public IgnoreDialogListener(FeedbackView feedbackView) {
    }

    @Override
    public void onCancel(DialogHost dialogHost) {
        String string = undefman.TAG;
    }
}
