package com.oppo.R9.R9s.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The delay screen before an ad: shows the "mandarin" text and, after the "liam" delay in
 * milliseconds, returns RESULT_OK. Left earlier, it returns RESULT_CANCELED and no ad shows.
 */
public class gloves extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("mandarin"));
        message.setGravity(Gravity.CENTER);
        setContentView(message);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("liam", 0));
    }
}
