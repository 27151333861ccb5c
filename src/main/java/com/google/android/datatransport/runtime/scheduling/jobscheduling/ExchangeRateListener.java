/*
 * Turns the backend's exchange-rate answer into the coin cost of the selected face value. It
 * writes the result into the FeedbackView reached through ProductSelectListener and its
 * CountrySelectListener, and enables redeem only once the answer has arrived.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.android.volley.Response;

import app.feedback.FeedbackView;
import app.feedback.ProductSelectListener;

import net.bralarex.app.R;

import org.json.JSONObject;

/**
 * The exchange-rate answer: shows the coin cost of the chosen face value and enables redeem.
 */
public final class ExchangeRateListener implements Response.Listener<JSONObject> {
    public final ProductSelectListener listener;
    public final int faceValue;
    public final String currency;

    public ExchangeRateListener(ProductSelectListener listener, int faceValue, String currency) {
        this.listener = listener;
        this.faceValue = faceValue;
        this.currency = currency;
    }

    @Override
    public void onResponse(JSONObject response) {
        FeedbackView owner = listener.countryListener.owner;
        // Rounds up, so a fraction never lowers the cost: 25 units at 3.2 coins per unit gives 80,
        // and at 3.21 gives 80.25, which becomes 81. When "coinsPerUnit" is missing, optDouble
        // yields NaN and the int cast gives 0.
        int cost = (int) Math.ceil(faceValue * response.optDouble("coinsPerUnit"));
        owner.exchangeRateView.setText(owner.context.getString(R.string.exchange_rate, faceValue, currency, cost));
        owner.redeemButton.setEnabled(true);
    }
}
