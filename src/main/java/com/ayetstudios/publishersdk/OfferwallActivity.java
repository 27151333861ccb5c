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
    public RelativeLayout container;
    /** The offerwall view, once loaded. */
    public View offerwallView;
    public ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code with no layout resource: a container with a centred progress bar until the
        // offerwall loads.
        container = new RelativeLayout(this);
        loading = new ProgressBar(this);
        RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        centered.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(loading, centered);
        setContentView(container);
        // A missing "adslot" extra passes null to the task.
        new OfferRequestTask(this, getIntent().getStringExtra("adslot"))
                .execute(new OfferwallCallback[]{new OfferwallResultListener(this)});
    }

    /** Ends the loading state. */
    public void hideLoading() {
        // Only hides the progress bar. It stays in the container.
        loading.setVisibility(View.GONE);
    }
}
