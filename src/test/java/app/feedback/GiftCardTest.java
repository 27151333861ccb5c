/*
 * Walks through the gift-card picker, where each choice fills the next spinner, so tests drive
 * them in order: country, product, face value. The chosen country is stored in prefs and loads
 * products, and a product reveals the face values. A face value sets selectedRewardKey and the
 * cost line and enables redeem. openWithCountry looks up the three spinners once per screen. A
 * redeem within the 25000-coin balance charges coins and shows a success dialog. One above the
 * balance is refused with 402 and charges nothing.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import net.bralarex.app.AppTestSupport;
import net.bralarex.app.R;
import net.bralarex.app.ui.splash.Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftCardTest extends AppTestSupport {
    private Spinner country;
    private Spinner product;
    private Spinner faceValue;

    /**
     * Waits until the product adapter has more than one row, so the country's products have
     * arrived.
     */
    private FeedbackView openWithCountry(int position) {
        FeedbackView view = openRewards("device-main");
        country = view.requireView().findViewById(R.id.country_spinner);
        product = view.requireView().findViewById(R.id.product_spinner);
        faceValue = view.requireView().findViewById(R.id.face_value_spinner);
        country.setSelection(position);
        waitFor(() -> product.getAdapter() != null && product.getAdapter().getCount() > 1);
        return view;
    }

    private void chooseFaceValue(FeedbackView view, int position) {
        faceValue.setSelection(position);
        // The cost line only mentions "coins" once the chosen face value has been priced, so this
        // wait confirms the selection was handled.
        waitFor(() -> view.exchangeRateView.getText().toString().contains("coins"));
    }

    @Test
    public void countryProductFaceValueCostAndRedeem() {
        FeedbackView view = openWithCountry(2);
        // The country position is saved under this key, which lets a reopened screen restore it,
        // as checked at the end of the test.
        assertEquals(2, Auth.prefs.getInt("saved_country_code_tango", 0));
        assertEquals(3, product.getAdapter().getCount());
        product.setSelection(1);
        waitFor(() -> faceValue.getVisibility() == View.VISIBLE);
        assertEquals(3, faceValue.getAdapter().getCount());
        assertEquals("50 USD", view.faceValueAdapter.getItem(2).getValue());

        chooseFaceValue(view, 1);
        assertEquals("U_BK10_10_USD", view.selectedRewardKey);
        assertEquals("10 USD = 10000 coins", view.exchangeRateView.getText().toString());
        assertTrue(view.redeemButton.isEnabled());
        view.redeemButton.performClick();
        // 25000 minus the 10000-coin cost leaves 15000.
        waitFor(() -> Auth.coinBalance == 15000);
        assertEquals("Success|Gift card U_BK10 of 10 USD is on its way", dialogText());

        FeedbackView reopened = openRewards("device-main");
        assertEquals(2, ((Spinner) reopened.requireView().findViewById(R.id.country_spinner)).getSelectedItemPosition());
    }

    @Test
    public void costAboveBalanceIsRefusedWithCode402() {
        FeedbackView view = openWithCountry(2);
        product.setSelection(1);
        waitFor(() -> faceValue.getVisibility() == View.VISIBLE);
        // Position 2 is 50 USD, costing 50000 coins, twice the 25000 balance.
        chooseFaceValue(view, 2);
        assertEquals("50 USD = 50000 coins", view.exchangeRateView.getText().toString());
        view.redeemButton.performClick();
        waitFor(() -> dialogText().endsWith(" code: 402"));
        assertEquals("Request failed|Not enough coins code: 402", dialogText());
        assertEquals(25000, Auth.coinBalance);
    }

    @Test
    public void placeholderRowsClearAndHide() {
        FeedbackView view = openWithCountry(2);
        product.setSelection(1);
        waitFor(() -> faceValue.getVisibility() == View.VISIBLE);
        chooseFaceValue(view, 1);
        // Going back to position 0 clears the cost line and disables redeem; resetting the product
        // to 0 hides the face-value spinner as INVISIBLE rather than GONE.
        faceValue.setSelection(0);
        waitFor(() -> view.exchangeRateView.getText().length() == 0);
        assertFalse(view.redeemButton.isEnabled());
        product.setSelection(0);
        waitFor(() -> faceValue.getVisibility() == View.INVISIBLE);
    }
}
