/*
 * Enables the owner's submit button only for positions above 0, since position 0 holds a
 * placeholder entry; onNothingSelected leaves the button unchanged.
 */
package app.feedback;

import android.view.View;
import android.widget.AdapterView;

public class SelectionEnableListener
implements AdapterView.OnItemSelectedListener {
    public final FeedbackView owner;

    public SelectionEnableListener(FeedbackView feedbackView) {
        this.owner = feedbackView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int n, long l) {
        boolean bl = n > 0;
        this.owner.submitButton.setEnabled(bl);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
