/*
 * Drives the second and third steps of a gift card picker. Picking a product loads its logo and
 * lists its fixed-value items in the face-value spinner. Picking a face value records a reward key
 * on the FeedbackView and posts the item's currency to the exchange-rate endpoint. The response
 * goes to ExchangeRateListener and errors go to GiftCardErrorListener. Each product pick installs
 * a fresh face-value listener that holds that product's item map, so a later pick replaces both
 * the adapter and the listener.
 */
package app.feedback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.ExchangeRateListener;

import androidx.core.view.inputmethod.GiftCardErrorListener;

import httpheaders.AuthHeaderWriter;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.undefman;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import hashing.HashUtil;

import adapters.MapSpinnerAdapter;

import unnamed.BearerPrefixBuilder;

public class ProductSelectListener
implements AdapterView.OnItemSelectedListener {
    public final CountrySelectListener countryListener;
    public final Spinner faceValueSpinner;
    /**
     * Keyed by the same product key as productsByKey; the value is given to Picasso as the logo
     * URL.
     */
    public final LinkedHashMap logoUrls;
    public final ImageView logoView;
    /**
     * Maps product key to the product's JSONObject, whose "items" array holds the face values.
     */
    public final LinkedHashMap productsByKey;

    public ProductSelectListener(CountrySelectListener countrySelectListener, Spinner spinner, LinkedHashMap linkedHashMap, ImageView imageView, LinkedHashMap linkedHashMap2) {
        this.countryListener = countrySelectListener;
        this.faceValueSpinner = spinner;
        this.logoUrls = linkedHashMap;
        this.logoView = imageView;
        this.productsByKey = linkedHashMap2;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int n, long l) {
        // Needs a non-placeholder position that the owner's product adapter actually holds; with 3
        // entries, positions 1 and 2 pass and 3 does not.
        if (n != 0 && this.countryListener.owner.productAdapter.getCount() >= n + 1) {
            String key = (String) this.countryListener.owner.productAdapter.getItem(n).getKey();
            Picasso.get().load((String) this.logoUrls.get(key)).into(this.logoView, null);
            // A product key with no entry here clears the face-value spinner's adapter but leaves
            // the spinner's visibility as it was.
            JSONObject object = (JSONObject) this.productsByKey.get(key);
            if (object != null) {
                // Both maps use spinner positions as keys, with 0 reserved for the placeholder
                // label and a null item.
                LinkedHashMap faceValues = new LinkedHashMap<>();
                LinkedHashMap labels = new LinkedHashMap<>();
                labels.put(0, this.countryListener.owner.context.getString(2131951834));
                faceValues.put(0, null);
                try {
                    JSONArray items = object.getJSONArray("items");
                    // position grows only for items that are kept, so positions stay contiguous;
                    // for items FIXED 10 USD, VARIABLE, FIXED 25 USD the labels become {0:
                    // placeholder, 1: "10 USD", 2: "25 USD"}.
                    int position = 1;
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // only fixed-value items are offered
                        if (!item.getString("valueType").equals("VARIABLE_VALUE")) {
                            faceValues.put(position, item);
                            String label = item.getString("faceValue") + " " + item.getString("currencyCode");
                            labels.put(position, label);
                            position++;
                        }
                    }
                    FeedbackView owner = this.countryListener.owner;
                    // The adapter is stored on the owner before it is attached, so other code that
                    // reads owner.faceValueAdapter sees the new list.
                    owner.faceValueAdapter = new MapSpinnerAdapter<>(owner.context, 2131558719, labels);
                    MapSpinnerAdapter faceValueAdapter = owner.faceValueAdapter;
                    faceValueAdapter.dropDownLayout = 2131558718;
                    this.faceValueSpinner.setAdapter(faceValueAdapter);
                    this.faceValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView2, View view2, int n2, long l2) {
                            // Going back to the placeholder disables redeem and clears the rate
                            // text without sending a request.
                            if (n2 == 0) {
                                owner.redeemButton.setEnabled(false);
                                owner.exchangeRateView.setText("");
                                return;
                            }
                            // The rate view is shown with a resource string before the request,
                            // and the text stays that way if a JSON field read below fails.
                            owner.exchangeRateView.setVisibility(View.VISIBLE);
                            owner.exchangeRateView.setText(2131954043);
                            int faceValue;
                            String currency;
                            JSONObject body;
                            try {
                                // faceValues is the map built for the product chosen when this
                                // listener was installed.
                                JSONObject selected = (JSONObject) faceValues.get(n2);
                                if (selected == null) {
                                    return;
                                }
                                String utid = selected.getString("utid");
                                faceValue = selected.getInt("faceValue");
                                currency = selected.getString("currencyCode");
                                // The reward key joins utid, the integer face value and the
                                // currency with underscores, e.g. utid "abc", 25, "EUR" gives
                                // "abc_25_EUR".
                                owner.selectedRewardKey = utid.concat("_").concat(String.valueOf(faceValue)).concat("_")
                                        .concat(currency);
                                owner.requestUrl = undefman.buildUrl("tango_get_exchangerates");
                                body = new JSONObject();
                            }
                            catch (JSONException jSONException) {
                                // A missing utid, faceValue or currencyCode ends the handler
                                // before any request is built.
                                return;
                            }
                            try {
                                // A failure here is swallowed and the body is sent without
                                // rewardCurrency.
                                body.put("rewardCurrency", currency);
                            }
                            catch (Exception exception) {
                            }
                            // ExchangeRateListener gets the face value and currency read above, so
                            // the response is handled for that exact item.
                            owner.currentRequest = new JsonObjectRequest(Request.Method.POST, owner.requestUrl, body,
                                    new ExchangeRateListener(ProductSelectListener.this, faceValue, currency), new GiftCardErrorListener(ProductSelectListener.this, 25)) {
                                @Override
                                public Map<String, String> getHeaders() {
                                    HashMap<String, String> map = new HashMap<>();
                                    StringBuilder builder = BearerPrefixBuilder.of("Bearer ");
                                    AuthHeaderWriter.putAuthHeaders(Auth.prefs, builder, map, "Authorization", "pkgName", "net.bralarex.app");
                                    map.put("hash",
                                            undefman.computeHash(HashUtil.putVersionCode(1051, map, "versionCode", "HASH_KEY_1"),
                                            "net.bralarex.app".concat(":").concat(String.valueOf(1051))));
                                    return map;
                                }
                            };
                            owner.currentRequest.setRetryPolicy(undefman.retryPolicy());
                            owner.requestQueue.add(owner.currentRequest);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView2) {
                        }
                    });
                    // The spinner is shown only after a successful build; a JSON error in the item
                    // loop skips this line.
                    this.faceValueSpinner.setVisibility(View.VISIBLE);
                }
                catch (JSONException jSONException) {
                    this.faceValueSpinner.setAdapter(null);
                }
            } else {
                this.faceValueSpinner.setAdapter(null);
            }
            return;
        }
        // Position 0 or an out-of-range position hides the face-value spinner but keeps its
        // adapter.
        this.faceValueSpinner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
