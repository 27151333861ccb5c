/*
 * Builds and shows a new cancelable MaterialDialog on each click, with its title and message from
 * the owning fragment's string resources. Both buttons share one handler class built over this
 * listener, so the handler reaches the fragment through owner.
 */
package app.feedback;

import android.view.View;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import net.bralarex.app.R;

/**
 * Shows the support dialog: "Email" (DialogActionHandler mode 0) and "FAQ" (mode 1).
 */
public class SupportClickListener implements View.OnClickListener {
    /**
     * The fragment whose activity hosts the dialog and whose resources supply its text.
     */
    public final FeedbackView owner;

    public SupportClickListener(FeedbackView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        new MaterialDialog.Builder(owner.activity)
                .setTitle(owner.getString(R.string.support_title))
                .setMessage(owner.getString(R.string.support_message))
                .setCancelable(true)
                .setPositiveButton(owner.getString(R.string.email), new DialogActionHandler(this, 0))
                .setNegativeButton(owner.getString(R.string.faq), new DialogActionHandler(this, 1))
                .build()
                .show();
    }
}
