package com.ixrezo.auroraboreali.images.HD;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class truste extends Activity {

    String message;
    long duration;
    Bundle extras;
    SharedPreferences preferences;
    String resultKey;
    CountDownTimer timer;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.extras = getIntent().getExtras();
        // Without extras the text is empty and the screen never closes by itself, because duration
        // stays 0.
        if (this.extras == null) {
            this.duration = 0;
            this.message = "";
        } else {
            // A missing "vasu" reads as 0, so no timer starts.
            this.duration = this.extras.getLong("vasu");
            this.message = this.extras.getString("wesleyan");
        }
        this.preferences = getSharedPreferences("hired", 0);
        this.resultKey = this.preferences.getString("touched", "");
        // Copies "tulsidas" into "barely" on every creation; apply() writes asynchronously.
        this.preferences.edit().putString("barely", this.preferences.getString("tulsidas", "")).apply();
        // Must precede setContentView; 1 removes the title bar and 1024 makes the window
        // fullscreen.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        textView.setText(this.message);
        textView.setTextSize(2, 20.0f);
        textView.setTextColor(-1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 centres the text in the parent.
        layoutParams.addRule(13, -1);
        relativeLayout.addView(textView, layoutParams);
        setContentView(relativeLayout);
        // After the given duration, return an OK result carrying the stored key and close.
        if (this.duration > 0) {
            // Interval equals the total time, so onTick does nothing and onFinish runs once.
            this.timer = new CountDownTimer(this.duration, this.duration) {

                public void onFinish() {
                    Intent intent = new Intent();
                    // If "touched" was never stored, the extra's name is empty.
                    intent.putExtra(truste.this.resultKey, "");
                    truste.this.setResult(-1, intent);
                    truste.this.finish();
                }

                public void onTick(long j) {
                }
            }.start();
        }
    }

    protected void onDestroy() {
        if (this.timer != null) this.timer.cancel();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }
}
