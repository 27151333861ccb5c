/* Stand-in for the CPX Research survey list: a plain screen naming itself. */
package com.makeopinion.cpxresearchlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CPXSurveyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("title") + " surveys (stand-in) for " + getIntent().getStringExtra("userId"));
        setContentView(text);
    }
}
