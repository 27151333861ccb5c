/*
 * Listener that lets a dialog be cancelled with no further effect; its FeedbackView argument is
 * never stored.
 */
package app.feedback;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.interfaces.OnCancelListener;

/**
 * Cancel listener that deliberately does nothing.
 */
public class IgnoreDialogListener
implements OnCancelListener {

    public IgnoreDialogListener(FeedbackView feedbackView) {
    }

    @Override
    public void onCancel(DialogInterface dialogHost) {
    }
}
