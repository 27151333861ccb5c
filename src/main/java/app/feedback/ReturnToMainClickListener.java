/*
 * On click, opens the main screen through MainActivity.launch, passing the owner's context and
 * activity as they stand at click time.
 */
package app.feedback;

import android.view.View;

import net.bralarex.app.ui.MainActivity;

public class ReturnToMainClickListener
implements View.OnClickListener {
    public final FeedbackView fragment;

    public ReturnToMainClickListener(FeedbackView feedbackView) {
        this.fragment = feedbackView;
    }

    @Override
    public void onClick(View view) {
        FeedbackView feedbackView = this.fragment;
        MainActivity.launch(feedbackView.context, feedbackView.activity);
    }
}
