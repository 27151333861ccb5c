package com.ayetstudios.publishersdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.calvodex.OfferwallResultListener;
import unnamed.OfferRequestTask;
import unnamed.OfferwallCallback;
import unnamed.OfferwallEventListener;

/**
 * The offerwall screen: loads the offerwall of the ad slot in its intent ("adslot") and shows it in
 * a web view.
 */
public class OfferwallActivity extends Activity implements OfferwallEventListener {
    /** The container of the offerwall view. */
    public RelativeLayout a;
    /** The offerwall view, once loaded. */
    public View c;
    public ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = new RelativeLayout(this);
        loading = new ProgressBar(this);
        RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(-2, -2);
        centered.addRule(RelativeLayout.CENTER_IN_PARENT);
        a.addView(loading, centered);
        setContentView(a);
        new OfferRequestTask(this, getIntent().getStringExtra("adslot"))
                .execute(new OfferwallCallback[]{new OfferwallResultListener(this)});
    }

    /** Ends the loading state. */
    public void b() {
        loading.setVisibility(View.GONE);
    }
}
