/*
 * Covers the rewards screen's mobile top-up flow and its side buttons against the test server.
 * lookUp opens the screen for "device-main", sends a phone number and waits for the result panel.
 * The top-up test then chooses an amount, confirms a dialog, sends the top-up, checks the new
 * balance and gets a rate-limit refusal. Other tests cover an unsupported number, the support
 * dialog's two choices, the refresh countdown and the back button. Auth.coinBalance is static
 * state shared by the screen and the tests.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.bralarex.app.AppTestSupport;
import net.bralarex.app.R;
import net.bralarex.app.ui.MainActivity;
import net.bralarex.app.ui.splash.Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackViewTest extends AppTestSupport {

    /**
     * The result view only becomes VISIBLE once the lookup answer has arrived, so callers can read
     * the provider and the amount list straight away.
     */
    private FeedbackView lookUp(String phone) {
        FeedbackView view = openRewards("device-main");
        view.phoneInput.setText(phone);
        view.sendButton.performClick();
        waitFor(() -> view.resultView.getVisibility() == View.VISIBLE);
        return view;
    }

    @Test
    public void topUpFromNumberToResultAndNewBalance() {
        FeedbackView view = lookUp("+2348012345678");
        assertEquals("MTN Nigeria\n- - -", ((TextView) view.requireView().findViewById(R.id.provider_name)).getText().toString());
        // This number yields five adapter rows, and submit stays disabled until a selection is
        // made.
        assertEquals(5, view.amountSpinner.getAdapter().getCount());
        assertFalse(view.submitButton.isEnabled());
        view.amountSpinner.setSelection(1);
        waitFor(() -> view.submitButton.isEnabled());

        view.submitButton.performClick();
        // The first tap only opens the confirmation dialog; accepting it sets dialogShown, so the
        // next tap actually sends the top-up.
        assertTrue(dialogText().startsWith("Mobile top-up|"));
        tapDialogButton(true);
        assertTrue(view.dialogShown);

        view.submitButton.performClick();
        // Submit is disabled while the request is in flight and comes back when the answer
        // arrives.
        assertFalse(view.submitButton.isEnabled());
        waitFor(() -> view.submitButton.isEnabled());
        assertEquals("Success|Top-up of NG_MTN_100 sent to +2348012345678", dialogText());
        // The starting balance of 25000 drops by 4500 for this amount, leaving 20500, which the
        // activity's balance label must also show.
        waitFor(() -> Auth.coinBalance == 25000 - 4500);
        assertEquals("Coins: 20500", ((TextView) view.requireActivity().findViewById(R.id.balance)).getText().toString());

        view.submitButton.performClick();
        // A third send right after the second is refused by the server. The buttons and the
        // "Submit" label must be restored, and the balance must stay at 20500.
        waitFor(() -> view.submitButton.isEnabled() && "Too many requests, please wait a moment".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view.cancelButton.isEnabled());
        assertEquals("Submit", view.submitButton.getText().toString());
        assertEquals(20500, Auth.coinBalance);
    }

    @Test
    public void unknownNumberShowsErrorDialogWithCode() {
        lookUp("+15550001");
        // The dialog joins the server message, " code: " and the status, then adds a hint about
        // the number format.
        assertEquals("Request failed|This number is not supported code: 404\n\nGive the number with its country prefix, e.g. +2348012345678", dialogText());
    }

    @Test
    public void supportButtonsStartEmailAndFaqIntents() {
        FeedbackView view = openRewards("device-main");
        view.requireView().findViewById(R.id.support_button).performClick();
        // The positive button opens an email chooser; the second press with the negative button
        // opens the FAQ page instead.
        tapDialogButton(true);
        Intent chooser = nextStarted(view.requireActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@bralarex.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Ticket #"));
        // A selector with a bare mailto: URI limits the chooser to apps that handle email.
        assertEquals("mailto:", email.getSelector().getDataString());

        view.requireView().findViewById(R.id.support_button).performClick();
        tapDialogButton(false);
        Intent faq = nextStarted(view.requireActivity());
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://app.example/faqs", faq.getDataString());
    }

    @Test
    public void refreshCountsDownThenEnablesTheButton() {
        FeedbackView view = openRewards("device-main");
        // Setting the balance to 1 shows that refresh reloads it from the server, back to 25000.
        Auth.coinBalance = 1;
        view.refreshButton.performClick();
        assertFalse(view.refreshButton.isEnabled());
        // The button text counts down while it is disabled; the longer second timeout covers the
        // rest of the countdown until it reads "Refresh" again.
        waitFor(() -> "10".contentEquals(view.refreshButton.getText()), 10000);
        waitFor(() -> view.refreshButton.isEnabled(), 20000);
        assertEquals("Refresh", view.refreshButton.getText().toString());
        assertEquals(25000, Auth.coinBalance);
    }

    @Test
    public void backStartsMain() {
        FeedbackView view = openRewards("device-main");
        view.requireView().findViewById(R.id.back_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(view.requireActivity()).getComponent().getClassName());
        assertTrue(view.requireActivity().isFinishing());
    }
}
