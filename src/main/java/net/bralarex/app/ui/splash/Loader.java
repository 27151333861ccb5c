/*
 * Posts the device's ANDROID_ID to the "session" endpoint once per onCreate, with undefman's
 * single-attempt retry policy. onSession copies the answer's fields into Auth's statics and
 * UserSession and then launches MainActivity. A network error or a missing field ends in
 * showError, which keeps this screen showing the error text and toast.
 */
package net.bralarex.app.ui.splash;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import net.bralarex.app.R;
import net.bralarex.app.ui.MainActivity;
import net.bralarex.app.undefman;

import org.json.JSONException;
import org.json.JSONObject;

import session.UserSession;
import toasts.Toaster;

/**
 * The launcher: gets the session from the backend, stores it in Auth and UserSession and opens
 * MainActivity. A failed request shows an error and stays here.
 */
public class Loader extends AppCompatActivity {
    public TextView status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);
        status = findViewById(R.id.loader_status);
        // Must be set before the request goes out, because onSession saves the token through
        // Auth.prefs and undefman.readToken later reads it from the same file.
        Auth.prefs = getSharedPreferences("bralarex", Context.MODE_PRIVATE);

        JSONObject body = new JSONObject();
        try {
            // String.valueOf turns a null ANDROID_ID into the text "null" rather than leaving the
            // field out.
            body.put("device", String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        } catch (JSONException ignored) {
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, undefman.buildUrl("session"), body,
                this::onSession, error -> showError());
        request.setRetryPolicy(undefman.retryPolicy());
        Volley.newRequestQueue(this).add(request);
    }

    public void onSession(JSONObject session) {
        // Fields are stored one by one in this order. A missing later key such as "supportEmail"
        // therefore still leaves the token, nonce, coins and offersEnabled stored in Auth and
        // prefs when the error is shown.
        try {
            String token = session.getString("token");
            Auth.prefs.edit().putString("token", token).apply();
            Auth.authToken = token;
            Auth.nonce = session.getLong("nonce");
            Auth.coinBalance = session.getInt("coins");
            Auth.offersEnabled = session.getBoolean("offersEnabled");
            Auth.supportEmail = session.getString("supportEmail");
            Auth.appVersionName = session.getString("versionName");
            UserSession.userId = session.getString("userId");
        } catch (JSONException e) {
            showError();
            return;
        }
        // Runs only after every field is stored, so MainActivity's first showBalance reads the new
        // coin count.
        MainActivity.launch(this, this);
    }

    public void showError() {
        status.setText(R.string.loader_error);
        Toaster.errorToast(this, R.string.loader_error).show();
    }
}
