package androidx.core.view.inputmethod;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.feedback.CountrySelectListener;
import app.feedback.FeedbackView;
import app.feedback.ProductSelectListener;

import net.bralarex.app.R;

import toasts.Toaster;

/**
 * Error listener of the gift-card lookups: mode 24 for the categories (CountrySelectListener), 25
 * for the exchange rate (ProductSelectListener). Shows the error toast; 25 also clears the
 * exchange-rate text.
 */
public final class GiftCardErrorListener implements Response.ErrorListener {
    public final Object listener;
    public final int mode;

    public GiftCardErrorListener(Object listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any mode other than 24 is cast to ProductSelectListener, so a listener of the wrong type
        // throws ClassCastException.
        FeedbackView owner = mode == 24 ? ((CountrySelectListener) listener).owner : ((ProductSelectListener) listener).countryListener.owner;
        if (mode == 25) {
            // Clears the earlier rate so that no old value stays on screen after a failed lookup.
            owner.exchangeRateView.setText("");
        }
        Toaster.errorToast(owner.context, R.string.request_error).show();
    }
}
