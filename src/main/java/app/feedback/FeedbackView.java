/*
 * Builds the rewards screen fragment and wires its buttons to server requests. onViewCreated must
 * run first: it fills the context, activity, Volley queue and view fields that every listener
 * reads through this fragment. Every request is queued through send, which also applies the shared
 * retry policy. Top-up takes two clicks. The send button asks for the phone's products and hands
 * the amounts map and its adapter to ProductsLoadListener; the submit button then posts the chosen
 * amount. The gift-card part chains country, product and face-value spinners to a redeem post.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facetec.sdk.FaceTecSDK;

import java.util.TreeMap;

import adapters.MapSpinnerAdapter;
import callbacks.ErrorToastListener;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import net.bralarex.app.R;
import net.bralarex.app.ui.MainActivity;
import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.undefman;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rewards screen: mobile top-up, gift card redeem, face verification, support, balance
 * refresh and back to main.
 */
public class FeedbackView extends Fragment {
    public Context context;
    public Activity activity;
    public RequestQueue requestQueue;
    /**
     * Both fields hold the last request passed to send and its URL. Each send overwrites them.
     */
    public JsonObjectRequest currentRequest;
    public String requestUrl;

    public EditText phoneInput;
    public Button sendButton;
    public View resultView;
    public Spinner amountSpinner;
    public Button submitButton;
    public Button cancelButton;
    public Button refreshButton;
    public String phoneNo;
    /**
     * The submit click looks up String.valueOf of the chosen coins key here and reads that entry's
     * "SkuCode".
     */
    public JSONObject productsByCoin;
    /**
     * While false, a submit click shows the info dialog instead of sending.
     */
    public boolean dialogShown;
    public FeedbackListener feedbackListener;

    public MapSpinnerAdapter<String, String> productAdapter;
    public MapSpinnerAdapter faceValueAdapter;
    public TextView exchangeRateView;
    public Button redeemButton;
    /**
     * Sent as "rewardKey" by the redeem button. With Android's org.json, putting a null value
     * leaves the key out of the body.
     */
    public String selectedRewardKey;

    /** The FaceTec keys; the string resources give them. */
    public String deviceKeyIdentifier;
    public String publicFaceScanEncryptionKey;

    /**
     * The submit button: the first time it shows the top-up info dialog, after that it sends the
     * top-up of the chosen amount.
     */
    public static class FeedbackListener implements View.OnClickListener {
        public final FeedbackView view;

        public FeedbackListener(FeedbackView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // The dialog's positive button gets a FeedbackResponseHandler built over this same
            // listener.
            if (!view.dialogShown) {
                MaterialDialog dialog = new MaterialDialog.Builder(view.activity)
                        .setTitle(view.getString(R.string.topup_info_title))
                        .setMessage(view.getString(R.string.topup_info))
                        .setCancelable(true)
                        .setPositiveButton(view.getString(2131951892), 2131231312, new FeedbackResponseHandler(this))
                        .build();
                dialog.setOnShowListener(new ClearFocusListener(view));
                dialog.setOnCancelListener(new IgnoreDialogListener(view));
                dialog.show();
                return;
            }
            // A position of 0 (the first entry) or -1 (no selection) sends nothing.
            int position = view.amountSpinner.getSelectedItemPosition();
            if (position <= 0) {
                return;
            }
            // Reads the key through the spinner's current adapter, so that adapter must be a
            // MapSpinnerAdapter or the cast throws.
            Object coins = ((MapSpinnerAdapter<?, ?>) view.amountSpinner.getAdapter()).getItem(position).getKey();
            JSONObject body = new JSONObject();
            // If the product or its SkuCode is missing, the JSONException ends the click before
            // any button is touched or any request is sent.
            try {
                body.put("phoneno", view.phoneNo);
                body.put("coins", coins);
                body.put("skuCode", view.productsByCoin.getJSONObject(String.valueOf(coins)).getString("SkuCode"));
            } catch (JSONException e) {
                return;
            }
            // Both buttons are disabled before the post so a second tap cannot send the same
            // top-up again while this one is in flight.
            view.submitButton.setEnabled(false);
            view.cancelButton.setEnabled(false);
            view.submitButton.setText(R.string.sending);
            // One handler object serves as both the success and the error listener.
            FeedbackResponseHandler handler = new FeedbackResponseHandler(this);
            view.send(new NonceJsonRequest(view, Request.Method.POST, undefman.buildUrl("topup"), body, handler, handler));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    public void send(JsonObjectRequest request) {
        currentRequest = request;
        requestUrl = request.getUrl();
        request.setRetryPolicy(undefman.retryPolicy());
        requestQueue.add(request);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = requireContext();
        activity = requireActivity();
        // Each call to onViewCreated makes a new Volley queue, and send adds every request to it.
        requestQueue = Volley.newRequestQueue(context);
        deviceKeyIdentifier = getString(R.string.facetec_device_key);
        publicFaceScanEncryptionKey = getString(R.string.facetec_public_key);

        // Mobile top-up
        phoneInput = view.findViewById(R.id.phone_input);
        sendButton = view.findViewById(R.id.send_button);
        resultView = view.findViewById(R.id.topup_panel);
        amountSpinner = view.findViewById(R.id.amount_spinner);
        submitButton = view.findViewById(R.id.submit_button);
        cancelButton = view.findViewById(R.id.cancel_button);
        // The TreeMap keeps amounts sorted by ascending Integer key. For example, keys 10, 5 and
        // 20 show in the spinner as 5, 10, 20.
        TreeMap<Integer, String> amounts = new TreeMap<>();
        MapSpinnerAdapter<Integer, String> amountAdapter = new MapSpinnerAdapter<>(context, 2131558719, amounts);
        amountAdapter.dropDownLayout = 2131558718;
        ProductsLoadListener productsListener = new ProductsLoadListener(this, view.findViewById(R.id.provider_logo),
                view.findViewById(R.id.provider_name), amounts, view.findViewById(R.id.products_info), amountAdapter);
        sendButton.setOnClickListener(v -> {
            JSONObject body = new JSONObject();
            try {
                // The phone text is trimmed before it goes into the body. A JSONException from
                // putting a String is ignored.
                body.put("phone", phoneInput.getText().toString().trim());
            } catch (JSONException ignored) {
            }
            // A successful answer goes to productsListener. A failure shows the error toast
            // through ErrorToastListener in mode 1.
            send(new HashedJsonRequest(this, Request.Method.POST, undefman.buildUrl("topup_products"), body,
                    productsListener, new ErrorToastListener(context, 1)));
        });
        feedbackListener = new FeedbackListener(this);
        submitButton.setOnClickListener(feedbackListener);
        // Cancel only hides the panel; nothing is sent.
        cancelButton.setOnClickListener(v -> resultView.setVisibility(View.GONE));
        resultView.setOnClickListener(new NoOpClickListener(this));

        // Gift card redeem
        Spinner countrySpinner = view.findViewById(R.id.country_spinner);
        Spinner productSpinner = view.findViewById(R.id.product_spinner);
        Spinner faceValueSpinner = view.findViewById(R.id.face_value_spinner);
        exchangeRateView = view.findViewById(R.id.exchange_rate);
        redeemButton = view.findViewById(R.id.redeem_button);
        ArrayAdapter<CharSequence> countries = ArrayAdapter.createFromResource(context, R.array.countries, 2131558719);
        countries.setDropDownViewResource(2131558718);
        countrySpinner.setAdapter(countries);
        // Restores the spinner position saved under "saved_country_code_tango", falling back to 0
        // (the first country).
        countrySpinner.setSelection(Auth.prefs.getInt("saved_country_code_tango", 0));
        countrySpinner.setOnItemSelectedListener(new CountrySelectListener(this, countrySpinner, productSpinner, faceValueSpinner,
                view.findViewById(R.id.product_logo)));
        redeemButton.setOnClickListener(v -> {
            JSONObject body = new JSONObject();
            try {
                body.put("rewardKey", selectedRewardKey);
            } catch (JSONException ignored) {
            }
            // The redeem button is disabled before the post so repeated taps do not send the same
            // reward key twice.
            redeemButton.setEnabled(false);
            // The handler is built over feedbackListener, which must already be set above or the
            // handler gets null.
            FeedbackResponseHandler handler = new FeedbackResponseHandler(feedbackListener);
            send(new SessionJsonRequest(this, Request.Method.POST, undefman.buildUrl("tango_redeem"), body, handler, handler));
        });

        // Face verification
        view.findViewById(R.id.face_button).setOnClickListener(v -> FaceTecSDK.initializeInDevelopmentMode(context,
                deviceKeyIdentifier, publicFaceScanEncryptionKey, new FaceTecInitCallback(this, context)));

        // Support, refresh, back
        view.findViewById(R.id.support_button).setOnClickListener(new SupportClickListener(this));
        refreshButton = view.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(v -> {
            MainActivity.refresh(0, context);
            // Disabled before the countdown thread starts, so repeated taps cannot start more
            // countdown threads.
            refreshButton.setEnabled(false);
            new Thread(new CountdownRunnable(this, 0)).start();
        });
        view.findViewById(R.id.back_button).setOnClickListener(new ReturnToMainClickListener(this));
    }
}
