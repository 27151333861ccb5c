/*
 * Stand-in for the publisher SDK's video player (a renderer, not rebuilt here): a plain screen
 * naming the placement and click id it was started with.
 */
package com.ayetstudios.publishersdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VideoPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Video ad (stand-in) for placement " + getIntent().getIntExtra("placement_id", 0)
                + ", click " + getIntent().getStringExtra("click_id"));
        setContentView(text);
    }
}
