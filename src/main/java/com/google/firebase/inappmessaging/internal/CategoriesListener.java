/*
 * Rebuilds the product choices from a country's categories answer. The shared products map, which
 * the owner's productAdapter displays, is cleared and refilled from "brands". Logo URLs and whole
 * brand objects go into fresh maps that are handed to a new ProductSelectListener. The face-value
 * spinner is hidden at the same time.
 */
package com.google.firebase.inappmessaging.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.Response;

import java.util.LinkedHashMap;

import app.feedback.CountrySelectListener;
import app.feedback.ProductSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The categories answer: refills the product map (placeholder row first) shown by the product
 * spinner, keeps each product's logo URL and data, and sets ProductSelectListener on the spinner.
 */
public final class CategoriesListener implements Response.Listener<JSONObject> {
    public final CountrySelectListener countryListener;
    /**
     * Keyed by brandKey and holding display names; it is shared with the adapter, so it is changed
     * in place, never replaced.
     */
    public final LinkedHashMap<String, String> products;
    public final Spinner productSpinner;
    public final Spinner faceValueSpinner;
    public final ImageView logoView;

    public CategoriesListener(CountrySelectListener countryListener, LinkedHashMap<String, String> products, Spinner productSpinner,
               Spinner faceValueSpinner, ImageView logoView) {
        this.countryListener = countryListener;
        this.products = products;
        this.productSpinner = productSpinner;
        this.faceValueSpinner = faceValueSpinner;
        this.logoView = logoView;
    }

    @Override
    public void onResponse(JSONObject response) {
        LinkedHashMap<String, String> logoUrls = new LinkedHashMap<>();
        LinkedHashMap<String, JSONObject> productsByKey = new LinkedHashMap<>();
        products.clear();
        // The prompt sits under the empty key. Because LinkedHashMap keeps insertion order, it is
        // always the first row. A brandKey repeated later keeps its first position but takes the
        // last name.
        products.put("", countryListener.owner.context.getString(net.bralarex.app.R.string.choose_product));
        try {
            JSONArray brands = response.getJSONArray("brands");
            for (int i = 0; i < brands.length(); i++) {
                JSONObject brand = brands.getJSONObject(i);
                String key = brand.getString("brandKey");
                products.put(key, brand.getString("brandName"));
                logoUrls.put(key, brand.getString("logoUrl"));
                productsByKey.put(key, brand);
            }
        } catch (JSONException ignored) {
        }
        countryListener.owner.productAdapter.notifyDataSetChanged();
        faceValueSpinner.setVisibility(View.INVISIBLE);
        productSpinner.setOnItemSelectedListener(new ProductSelectListener(countryListener, faceValueSpinner, logoUrls, logoView, productsByKey));
    }
}
