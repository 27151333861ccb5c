/* Stand-in for the FaceTec session (a camera screen, not rebuilt): a plain screen showing its session token. */
package com.facetec.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class FaceTecSessionActivity extends Activity {
    public static void createAndLaunchSession(Context context, String sessionToken) {
        context.startActivity(new Intent(context, FaceTecSessionActivity.class).putExtra("sessionToken", sessionToken));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Face verification (stand-in), session " + getIntent().getStringExtra("sessionToken"));
        setContentView(text);
    }
}
