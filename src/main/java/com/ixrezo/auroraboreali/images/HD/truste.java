/*
 * Full-screen activity that shows a caller-supplied message centred in white text, then closes by
 * itself after a caller-supplied number of milliseconds. On close it returns RESULT_OK with an
 * empty extra whose name is read from the "hired" preferences. It also copies one stored
 * preference value to another key on each creation. The timer started in onCreate is cancelled in
 * onDestroy.
 */
package com.ixrezo.auroraboreali.images.HD;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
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
        // Without extras the duration is 0, so no timer starts and the screen stays until the user
        // leaves it; no result is set on that path.
        if (this.extras == null) {
            this.duration = 0;
            this.message = "";
        } else {
            this.duration = this.extras.getLong("vasu");
            this.message = this.extras.getString("wesleyan");
        }
        this.preferences = getSharedPreferences("hired", MODE_PRIVATE);
        // Read once here, so a later change to "touched" does not affect the key returned by this
        // instance.
        this.resultKey = this.preferences.getString("touched", "");
        // apply writes asynchronously; "barely" ends up as "" when "tulsidas" is unset.
        this.preferences.edit().putString("barely", this.preferences.getString("tulsidas", "")).apply();
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText(this.message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(textView, layoutParams);
        setContentView(relativeLayout);
        // After the given duration, return an OK result carrying the stored key and close.
        if (this.duration > 0) {
            // The tick interval equals the total duration, so only onFinish matters; for example,
            // 3000 ms finishes after about three seconds.
            this.timer = new CountDownTimer(this.duration, this.duration) {

                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(truste.this.resultKey, "");
                    truste.this.setResult(RESULT_OK, intent);
                    truste.this.finish();
                }

                public void onTick(long j) {
                }
            }.start();
        }
    }

    protected void onDestroy() {
        // Cancelling stops onFinish from calling setResult and finish after the activity is gone.
        if (this.timer != null) this.timer.cancel();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }
}
