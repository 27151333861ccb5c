/* Stand-in for the Adjoe offerwall screen: a plain screen naming itself and telling the listener. */
package io.adjoe.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdjoeOfferwallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Adjoe offerwall (stand-in) for " + getIntent().getStringExtra("userId"));
        setContentView(text);
        if (Adjoe.offerwallListener != null) {
            Adjoe.offerwallListener.onOfferwallOpened("offerwall");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Adjoe.offerwallListener != null) {
            Adjoe.offerwallListener.onOfferwallClosed("offerwall");
        }
    }
}
