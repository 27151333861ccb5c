package app.feedback;

import net.bralarex.app.undefman;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.interfaces.OnCancelListener;

/**
 * Cancel listener that deliberately does nothing beyond reading the tag.
 */
public class IgnoreDialogListener
implements OnCancelListener {

    public IgnoreDialogListener(FeedbackView feedbackView) {
    }

    @Override
    public void onCancel(DialogInterface dialogHost) {
        String string = undefman.TAG;
    }
}
