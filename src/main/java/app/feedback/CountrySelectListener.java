/*
 * Reacts to a country pick by saving the position, putting a single loading entry in the product
 * spinner and posting the country to the categories endpoint through Volley. The response goes to
 * CategoriesListener, which gets the same map, the product and face-value spinners and the logo
 * view, so it can fill the product list that ProductSelectListener later reads. The built request
 * is also kept on the FeedbackView as its current request before it is queued. Headers are built
 * per request from the stored auth preferences plus a hash and the version code 1051.
 */
package app.feedback;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.inappmessaging.internal.CategoriesListener;

import httpheaders.AuthHeaderWriter;

import androidx.core.view.inputmethod.GiftCardErrorListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.undefman;

import org.json.JSONObject;

import hashing.HashUtil;

import adapters.MapSpinnerAdapter;

import unnamed.BearerPrefixBuilder;

public class CountrySelectListener
implements AdapterView.OnItemSelectedListener {
    /**
     * Shared with the FeedbackView, whose context, product adapter, request URL, current request
     * and request queue are read and replaced here.
     */
    public final FeedbackView owner;
    public final Spinner countrySpinner;
    public final Spinner productSpinner;
    public final Spinner faceValueSpinner;
    public final ImageView logoView;

    public CountrySelectListener(FeedbackView feedbackView, Spinner spinner, Spinner spinner2, Spinner spinner3, ImageView imageView) {
        this.owner = feedbackView;
        this.countrySpinner = spinner;
        this.productSpinner = spinner2;
        this.faceValueSpinner = spinner3;
        this.logoView = imageView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int n, long l) {
        // Position 0 is skipped, so choosing it neither saves a preference nor sends a request.
        if (n == 0) {
            return;
        }
        // Stores the spinner position, not the country text, under this preference key.
        Auth.prefs.edit().putInt("saved_country_code_tango", n).apply();
        String country = this.countrySpinner.getSelectedItem().toString();
        // Single placeholder entry shown while loading; this same map object is handed to
        // CategoriesListener below.
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("Hmmm", "Loading, please wait...");
        FeedbackView feedbackView = this.owner;
        Context context = this.owner.context;
        // Replacing the owner's productAdapter here means ProductSelectListener reads this
        // placeholder adapter until the response installs new data.
        feedbackView.productAdapter = new MapSpinnerAdapter<>(context, 2131558719, linkedHashMap);
        MapSpinnerAdapter<String, String> productAdapter = this.owner.productAdapter;
        productAdapter.dropDownLayout = 2131558718;
        this.productSpinner.setAdapter(productAdapter);
        // The URL is stored on the owner as well, so any later request that also writes requestUrl
        // replaces it.
        this.owner.requestUrl = undefman.buildUrl("tango_get_categories");
        JSONObject body = new JSONObject();
        // A failure to add "geo" is swallowed and the body is then sent without it.
        try {
            body.put("geo", country);
        }
        catch (Exception exception) {
        }
        FeedbackView requestOwner = this.owner;
        String url = this.owner.requestUrl;
        Spinner spinner = this.productSpinner;
        Spinner spinner2 = this.faceValueSpinner;
        ImageView imageView = this.logoView;
        CategoriesListener listener = new CategoriesListener(this, linkedHashMap, spinner, spinner2, imageView);
        GiftCardErrorListener errorListener = new GiftCardErrorListener(this, 24);
        // Volley calls getHeaders for the request, so the Authorization, pkgName, versionCode and
        // hash headers are rebuilt from Auth.prefs each time instead of being fixed when the
        // request is made.
        requestOwner.currentRequest = new JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                StringBuilder builder = BearerPrefixBuilder.of("Bearer ");
                AuthHeaderWriter.putAuthHeaders(Auth.prefs, builder, map, "Authorization", "pkgName", "net.bralarex.app");
                // The hash is computed from what putVersionCode returns with HASH_KEY_1 and the
                // string formed from the package name, a colon and 1051.
                map.put("hash",
                        undefman.computeHash(HashUtil.putVersionCode(1051, map, "versionCode", "HASH_KEY_1"),
                        "net.bralarex.app".concat(":").concat(String.valueOf(1051))));
                return map;
            }
        };
        // The retry policy comes from undefman and is set before queueing, so it applies to the
        // first attempt.
        this.owner.currentRequest.setRetryPolicy(undefman.retryPolicy());
        FeedbackView queueOwner = this.owner;
        queueOwner.requestQueue.add(queueOwner.currentRequest);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
