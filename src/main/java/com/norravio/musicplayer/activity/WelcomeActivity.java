package com.norravio.musicplayer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norravio.musicplayer.R;
import com.norravio.musicplayer.utils.PrefManager;
import com.norravio.musicplayer.utils.Utility;

/**
 * Shown on the first launch: a welcome line and a button that marks the first launch done and
 * opens the player.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PrefManager(WelcomeActivity.this).setFirstTimeLaunch(false);
                Utility.doStartActivityWithFinish(WelcomeActivity.this, PlayListActivity.class, "right");
            }
        });
    }
}
