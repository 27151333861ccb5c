/*
 * Builds the offers screen once its view exists. After a connectivity check it sets up an Adjoe
 * offerwall card and a CPX survey card, then shows a policy dialog. If offers are enabled, it
 * fills a list through a CoinAdapter and sends one authenticated GET for offers with Volley; both
 * the reply and any error go to an OffersResponseHandler built with this fragment. Tapping a coin
 * row comes back to onCoinClicked, which records the coin and opens an install dialog for it.
 */
package app.offers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.CpxCardClickListener;
import com.makeopinion.cpxresearchlib.CPXResearch;
import com.makeopinion.cpxresearchlib.models.CPXConfiguration;
import com.makeopinion.cpxresearchlib.models.CPXConfigurationBuilder;
import com.makeopinion.cpxresearchlib.models.CPXStyleConfiguration;
import com.makeopinion.cpxresearchlib.models.SurveyPosition;

import httpheaders.AuthHeaderWriter;

import dev.shreyaspatil.MaterialDialog.model.DialogTitle;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoeInitialisationListener;
import io.adjoe.sdk.AdjoeOfferwallListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bralarex.app.R;
import net.bralarex.app.model.Coin;
import net.bralarex.app.ui.MainActivity;
import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.ui.splash.Loader;
import net.bralarex.app.undefman;

import org.json.JSONArray;
import org.json.JSONObject;

import callbacks.DefaultButtonAction;

import base.BaseFragment;

import unnamed.BearerPrefixBuilder;

import hashing.HashUtil;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dev.shreyaspatil.MaterialDialog.model.DialogMessage;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import toasts.Toaster;

import session.UserSession;

/**
 * Acts as its own CoinClickListener and is passed to CoinAdapter as this, so the adapter can
 * report row taps here.
 */
public class OffersFragment extends BaseFragment implements CoinClickListener {
    public ProgressBar progressBar;
    public String userId;

    public Activity activity;
    public Context context;

    public int pageIndex, pageSize;
    public String offerUrl, trackingUrl, apiKey, appId, appName;

    public static List<Coin> coins;

    public JSONObject responseJson;
    public JSONArray offersArray;

    public RecyclerView recyclerView;
    public RequestQueue requestQueue;

    public PackageManager packageManager;

    public static Coin selectedCoin;

    /**
     * Static and replaced each time onViewCreated gets past the offers check, so it always points
     * at the adapter of the latest view.
     */
    public static CoinAdapter adapter;

    @Override
    public void onCoinClicked(Coin coinModel) {
        // Stored before the dialog opens, so the static field already holds the tapped coin while
        // the dialog is showing.
        selectedCoin = coinModel;
        InstallOfferDialog dialogInstallOffer = new InstallOfferDialog();

        // OID is stored as an int and the other values as strings; a reader must use these exact
        // keys and types.
        Bundle args = new Bundle();
        args.putInt("OID", coinModel.offerId); // ID
        args.putString("IMG", coinModel.image); // Image
        args.putString("TITLE", coinModel.title); // Title
        args.putString("NOTE", coinModel.note); // note
        args.putString("TRACKING", coinModel.tracking); // tracking url
        args.putString("PKGNAME", coinModel.packageName); // package name

        // Lets back or an outside tap dismiss the dialog.
        dialogInstallOffer.setCancelable(true);
        dialogInstallOffer.setArguments(args);
        // The child fragment manager ties the dialog to this fragment rather than to the host
        // activity.
        dialogInstallOffer.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set here first; onViewCreated reads it again from getContext().
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A user id ending in "_0" sends the user to Loader and closes the host activity. For
        // example, "abc_0" matches, but "abc_10" does not.
        if (UserSession.userId.endsWith("_0")) {
            startActivity(new Intent(context, Loader.class));
            activity.finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_offers;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        // Returns when the fragment has no context, which skips all of the setup below.
        if (context == null) return;

        activity = getActivity();
        if (activity == null) return;

        // When offline, only an error toast appears; no cards, dialog or request are set up.
        if (!undefman.isOnline(context)) {
            Toaster.error(context, R.string.internet_error, Toast.LENGTH_LONG).show();
            return;
        }

        // Adjoe Configuration Options
        Adjoe.Options customData = new Adjoe.Options().setUserId(UserSession.userId);

        MaterialCardView offerWallCard = view.findViewById(R.id.offerWallCard);

        if (!Auth.offersEnabled){
            // The card is hidden here, and its click handler checks the flag again on each tap.
            offerWallCard.setVisibility(View.GONE);
        }

        // The Adjoe user id comes from UserSession. Initialisation errors are ignored, and the
        // offerwall listener is registered only after initialisation finishes.
        Adjoe.init(context, "YOUR_ADJOE_SDK_HASH", customData, new AdjoeInitialisationListener() {
            @Override
            public void onInitialisationError(Exception e) {
            }

            @Override
            public void onInitialisationFinished() {
                Adjoe.setOfferwallListener(new AdjoeOfferwallListener() {
                    @Override
                    public void onOfferwallOpened(String s) {
                    }

                    @Override
                    public void onOfferwallClosed(String s) {
                    }
                });
            }
        });

        offerWallCard.setCardBackgroundColor(Color.TRANSPARENT);
        offerWallCard.setCardElevation(0);
        offerWallCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auth.offersEnabled is read again on every tap, so a later change to the flag
                // takes effect without rebuilding the view.
                if (!Auth.offersEnabled) {
                    Toaster.info(context, getString(R.string.rewards_blocked)).show();
                    return;
                }

                try {
                    Intent offerwallIntent = Adjoe.getOfferwallIntent(context);
                    context.startActivity(offerwallIntent);
                } catch (AdjoeException ignored) {

                }
            }
        });

        MaterialCardView cpxCard = view.findViewById(R.id.cpxCard);
        cpxCard.setCardBackgroundColor(Color.TRANSPARENT);
        cpxCard.setCardElevation(0);

        CPXStyleConfiguration cpxStyleConfiguration = new CPXStyleConfiguration(
                SurveyPosition.CornerBottomRight,
                "CPX Research",
                20,
                "#ffffff",
                "#ffaf20",
                true);

        // Surveys are tied to the current UserSession.userId.
        CPXConfiguration cpxConfiguration =
                new CPXConfigurationBuilder("YOUR_CPX_APP_ID", UserSession.userId, "YOUR_CPX_SECURE_HASH", cpxStyleConfiguration)
                        .build();

        CPXResearch cpxResearch = CPXResearch.Companion.init(cpxConfiguration);

        // The listener is given this fragment, the CPX instance and the code 2.
        cpxCard.setOnClickListener(new CpxCardClickListener(this, cpxResearch, 2));

        DialogTitle policyTitle = new DialogTitle(context.getString(R.string.rewards_offer_policy), TextAlignment.CENTER);
        DialogMessage<String> policyMessage = DialogMessage.text(getString(R.string.got_it), TextAlignment.CENTER);
        // The OK label comes from the Tapjoy SDK's resources, and its action is
        // DefaultButtonAction.INSTANCE.
        DialogButton okButton = new DialogButton(context.getString(com.tapjoy.sdk.R.string.ok), R.drawable.bg_btn_negative_dim, DefaultButtonAction.INSTANCE);

        // The builder needs an Activity, so context is cast; this relies on getContext() returning
        // the host activity. The dialog is shown each time the view is created and the device is
        // online, even when offers are disabled.
        MaterialDialog policyDialog = new MaterialDialog.Builder((Activity) context)
                .setTitle(policyTitle.getText(), policyTitle.getTextAlignment())
                .setMessage(policyMessage.getText(), policyMessage.getTextAlignment())
                .setCancelable(true)
                .setPositiveButton(okButton.getTitle(), okButton.getIcon(), okButton.getOnClickListener())
                .build();

        policyDialog.show();

        progressBar = view.findViewById(R.id.progress_bar);

        // With offers disabled, the spinner is hidden and the method returns before the list and
        // request are set up.
        if (!Auth.offersEnabled) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        // Initialize package manager
        packageManager = context.getPackageManager();

        // Initialize recyclerView
        recyclerView = view.findViewById(R.id.coins_list);
        // A null animator turns off item change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Initialize adapter
        adapter = new CoinAdapter(this);
        recyclerView.setAdapter(adapter);

        // Initialize http request queue
        requestQueue = Volley.newRequestQueue(this.context);

        WebView webView = new WebView(context);
        String userAgent = webView.getSettings().getUserAgentString();

        String offerUrl = undefman.buildUrl("getoffers");

        // Success and error each get their own OffersResponseHandler instance built with this
        // fragment.
        JsonObjectRequest offersRequest = new JsonObjectRequest(Request.Method.GET, offerUrl, null, new OffersResponseHandler(this), new OffersResponseHandler(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders when the request is sent, so the headers are rebuilt
                // from the current Auth.prefs on each attempt, including retries. The value of
                // HashUtil.putVersionCode is hashed together with "net.bralarex.app:1051" and
                // stored under "hash".
                HashMap<String, String> params = new HashMap<>();
                StringBuilder bearer = BearerPrefixBuilder.of("Bearer ");
                AuthHeaderWriter.putAuthHeaders(Auth.prefs, bearer, params, "Authorization", "pkgName", "net.bralarex.app");
                params.put("hash", undefman.computeHash(HashUtil.putVersionCode(1051, params, "versionCode", "734363"),
                        "net.bralarex.app".concat(":").concat(String.valueOf(1051))));
                return params;
            }
        };

        offersRequest.setRetryPolicy(undefman.retryPolicy());

        // The queue is stopped, given the request, and started again; start() creates new
        // dispatchers that pick up the queued request.
        requestQueue.stop();
        requestQueue.add(offersRequest);
        requestQueue.start();

        // Notify the main activity after 2 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends empty message 1 to the static MainActivity.handler after 2000 ms.
                // Handler() with no Looper uses the current thread's looper, and the message is
                // sent even if this fragment has gone.
                MainActivity.handler.sendEmptyMessage(1);
            }
        }, 2000);
    }

}
