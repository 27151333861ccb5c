package net.bralarex.app.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bralarex.app.R;
import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.undefman;

import offers.OfferAdapter;
import offers.OfferItem;
import offers.OffersListener;

import hashing.HashUtil;

/**
 * Screen that loads one offer list over Volley as soon as it is created. The response and the
 * error both go to an OffersListener built with this activity.
 */
public class AndroidActivity extends AppCompatActivity implements View.OnClickListener  {
    public RequestQueue requestQueue;
    public RecyclerView recyclerView;
    public Context context;
    public Activity activity;
    public static final int DEFAULT_VALUE = 0;
    public ProgressBar progressBar;

    public OfferAdapter adapter;
    public List<OfferItem> items;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_android);


        recyclerView = findViewById(R.id.recyclerView);
        context = this;
        activity = this;

        progressBar = findViewById(R.id.progressBar);
        LinearLayout AdBase = findViewById(R.id.AdBase);

        requestQueue = Volley.newRequestQueue(context);

        // The default user agent is read from a WebView made here. onCreate runs on the main
        // thread, which WebView construction needs.
        WebView view = new WebView(context);
        String userAgent = view.getSettings().getUserAgentString();
        String api_link = undefman.buildUrl("dingads_android");


        // Two separate OffersListener instances are passed: the first receives the JSON
        // response, the second any Volley error.
        JsonObjectRequest offersRequest = new JsonObjectRequest(Request.Method.GET,
                api_link, null, new OffersListener(this), new OffersListener(this)) {
            // Volley calls this each time the request is sent, including retries, so
            // Auth.authToken is read at send time and not in onCreate.
            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> params = new HashMap<>();

                params.put("Authorization", "Bearer " + Auth.authToken);
                params.put("pkgName", "net.bralarex.app");
                int versionCode = 1051;

                // When the map is signed it holds only Authorization and pkgName. The hash entry
                // is put afterwards, so it is never part of the signed input.
                byte[] content_token = HashUtil.putVersionCode(versionCode,params,"versionCode","YOUR_APP_TOKEN");

                // With versionCode 1051 this gives "net.bralarex.app:1051". It must use the same
                // number passed to HashUtil.putVersionCode.
                String check = "net.bralarex.app" + ":" + String.valueOf(versionCode);
                String hash = undefman.computeHash(content_token,check);
                params.put("hash", hash);

                return params;
            }

        };
        // Set before the request is queued, so every attempt uses this policy.
        offersRequest.setRetryPolicy(undefman.retryPolicy());
        // Volley.newRequestQueue has already started the queue. It is stopped, given the request
        // and started again, so the request is dispatched once start runs.
        requestQueue.stop();
        //request run
        requestQueue.add(offersRequest);
        requestQueue.start();

    }

    @Override
    public void onDestroy() {
        // The queue started in onCreate is dropped with the screen: its request is cancelled and
        // its threads stopped.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }


}
