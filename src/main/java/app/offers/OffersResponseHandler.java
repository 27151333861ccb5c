/*
 * Serves as both the success and the error listener of one Volley request. onResponse keeps the
 * raw answer and its "offers" array on the fragment and turns each offer object into a Coin. It
 * then swaps the whole list into the static OffersFragment.coins and tells the static adapter to
 * redraw.
 */
package app.offers;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.bralarex.app.R;
import net.bralarex.app.model.Coin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import toasts.Toaster;

/**
 * Fills the offers list from the getoffers answer; an error shows a toast. Either way the
 * progress bar goes away.
 */
public class OffersResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final OffersFragment fragment;

    public OffersResponseHandler(OffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Hidden first so the progress bar goes away even when parsing fails.
        fragment.progressBar.setVisibility(View.GONE);
        try {
            fragment.responseJson = response;
            fragment.offersArray = response.getJSONArray("offers");
            List<Coin> coins = new ArrayList<>();
            // The id, title and tracking fields use get*, so one offer missing any of them throws
            // and stops the whole loop. The opt* fields fall back to an empty string.
            for (int i = 0; i < fragment.offersArray.length(); i++) {
                JSONObject offer = fragment.offersArray.getJSONObject(i);
                Coin coin = new Coin();
                coin.offerId = offer.getInt("id");
                coin.image = offer.optString("image");
                coin.title = offer.getString("title");
                coin.note = offer.optString("note");
                coin.tracking = offer.getString("tracking");
                coin.packageName = offer.optString("package");
                coins.add(coin);
            }
            // The shared list is replaced only after every offer has parsed, so a failure keeps
            // the previous list.
            OffersFragment.coins = coins;
            OffersFragment.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A parse failure goes through the same error path, wrapped in a VolleyError.
            onErrorResponse(new VolleyError(e));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.progressBar.setVisibility(View.GONE);
        // If the fragment has no context, the toast is skipped but the progress bar is still
        // hidden.
        if (fragment.context != null) {
            Toaster.errorToast(fragment.context, R.string.request_error).show();
        }
    }
}
