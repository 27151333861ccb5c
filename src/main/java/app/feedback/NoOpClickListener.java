/*
 * Click listener whose handler does nothing; its FeedbackView argument is ignored.
 */
package app.feedback;

import android.view.View;

public class NoOpClickListener
implements View.OnClickListener {

    public NoOpClickListener(FeedbackView feedbackView) {
    }

    @Override
    public void onClick(View view) {
    }
}
