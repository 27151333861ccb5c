/*
 * Fills a "more" screen's list without a shared type, by reading and writing the activity's public
 * fields by name through reflection. onResponse builds OfferItems from "offers" and stores the
 * list and a new OfferAdapter in the items and adapter fields. It then attaches the adapter to
 * recyclerView with a vertical layout. A parse or reflection failure is routed to onErrorResponse.
 */
package offers;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.bralarex.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import toasts.Toaster;

/**
 * The answer of one "more" screen's offers request, for any of the five screens: each has public
 * fields recyclerView, progressBar, items and adapter. The answer fills items and adapter; an
 * error shows a toast. Either way the progress bar goes away.
 */
public class OffersListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final Activity activity;

    public OffersListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * getField finds public fields only, including inherited ones; a missing name throws
     * NoSuchFieldException, which is a ReflectiveOperationException.
     */
    private Object field(String name) throws ReflectiveOperationException {
        return activity.getClass().getField(name).get(activity);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            ((ProgressBar) field("progressBar")).setVisibility(View.GONE);
            JSONArray offers = response.getJSONArray("offers");
            List<OfferItem> items = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                OfferItem item = new OfferItem();
                // title and link use getString and throw when missing. description and image
                // default to "" and payout to 0. A single bad offer aborts the whole list: nothing
                // is stored and the error toast shows.
                item.title = offer.getString("title");
                item.description = offer.optString("description");
                item.payout = offer.optInt("payout");
                item.link = offer.getString("link");
                item.image = offer.optString("image");
                items.add(item);
            }
            OfferAdapter adapter = new OfferAdapter(items);
            activity.getClass().getField("items").set(activity, items);
            activity.getClass().getField("adapter").set(activity, adapter);
            RecyclerView list = (RecyclerView) field("recyclerView");
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
        } catch (JSONException | ReflectiveOperationException e) {
            onErrorResponse(new VolleyError(e));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            ((ProgressBar) field("progressBar")).setVisibility(View.GONE);
        } catch (ReflectiveOperationException ignored) {
        }
        Toaster.errorToast(activity, R.string.request_error).show();
    }
}
