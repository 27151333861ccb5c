/*
 * When the dialog it listens to is shown, the phone input field of the stored FeedbackView loses
 * focus.
 */
package app.feedback;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.interfaces.OnShowListener;

public class ClearFocusListener
implements OnShowListener {
    public final FeedbackView owner;

    public ClearFocusListener(FeedbackView feedbackView) {
        this.owner = feedbackView;
    }

    @Override
    public void onShow(DialogInterface dialogHost) {
        this.owner.phoneInput.clearFocus();
    }
}
