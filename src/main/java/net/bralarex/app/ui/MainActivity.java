/*
 * Keeps the shown instance in a weak static reference so background work can redraw the balance
 * through the main-thread handler. refresh fetches "balance", stores it in Auth.coinBalance and
 * sends message 1, and the handler then calls showBalance on the shown activity. onCreate installs
 * OffersFragment on first creation, and the options menu swaps in FeedbackView or starts one of
 * the five "more" screens.
 */
package net.bralarex.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.lang.ref.WeakReference;

import app.feedback.FeedbackView;
import app.feedback.SignedJsonRequest;
import app.offers.OffersFragment;
import net.bralarex.app.R;
import net.bralarex.app.ui.more.AndroidActivity;
import net.bralarex.app.ui.more.ComputerActivity;
import net.bralarex.app.ui.more.HangActivity;
import net.bralarex.app.ui.more.IOSActivity;
import net.bralarex.app.ui.more.SurveyActivity;
import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.undefman;

/**
 * The main screen: the coin balance, the offers tab and the entries to the other screens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Weak, so the static field does not keep a destroyed activity alive. It starts empty, so a
     * message handled before the first onCreate is dropped.
     */
    public static WeakReference<MainActivity> shown = new WeakReference<>(null);

    /** Message 1: the balance in Auth changed, show it. */
    public static final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        MainActivity activity = shown.get();
        if (message.what == 1 && activity != null) {
            activity.showBalance();
        }
        // Returns true for every message, including other what values, which marks each one as
        // handled here.
        return true;
    });

    public TextView balanceView;

    /**
     * Starts MainActivity from the context and finishes the given activity, so back does not
     * return to it; Loader passes itself as both.
     */
    public static void launch(Context context, Activity activity) {
        context.startActivity(new Intent(context, MainActivity.class));
        activity.finish();
    }

    /** Re-reads the balance from the backend after the given delay in milliseconds. */
    public static void refresh(int delayMillis, Context context) {
        // Uses the application context because the queue is only created when the delayed post
        // runs, which may be after the calling screen is gone.
        Context app = context.getApplicationContext();
        // SignedJsonRequest signs without a fragment, so none is given.
        JsonObjectRequest request = new SignedJsonRequest(null, Request.Method.GET, undefman.buildUrl("balance"), null, response -> {
            // optInt falls back to the current balance, so a missing "coins" keeps the old value,
            // and message 1 still redraws the label. The error listener does nothing, so a failed
            // refresh changes neither the balance nor the label.
            Auth.coinBalance = ((org.json.JSONObject) response).optInt("coins", Auth.coinBalance);
            handler.sendEmptyMessage(1);
        }, error -> { });
        request.setRetryPolicy(undefman.retryPolicy());
        // Each refresh makes its own Volley queue at send time; with delayMillis 0 the post still
        // runs through the main looper, not inline.
        handler.postDelayed(() -> Volley.newRequestQueue(app).add(request), delayMillis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before showBalance so handler messages from this point on reach this instance.
        shown = new WeakReference<>(this);
        balanceView = findViewById(R.id.balance);
        showBalance();
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment instead of it being replaced by a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new OffersFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_rewards) {
            // addToBackStack lets back return to the previous fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FeedbackView()).addToBackStack(null).commit();
            return true;
        }
        // Maps the five menu ids to their screens; any other id yields null and is passed to the
        // superclass.
        Class<?> screen = id == R.id.menu_android ? AndroidActivity.class
                : id == R.id.menu_computer ? ComputerActivity.class
                : id == R.id.menu_ios ? IOSActivity.class
                : id == R.id.menu_hang ? HangActivity.class
                : id == R.id.menu_survey ? SurveyActivity.class : null;
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    public void showBalance() {
        balanceView.setText(getString(R.string.balance, Auth.coinBalance));
    }
}
