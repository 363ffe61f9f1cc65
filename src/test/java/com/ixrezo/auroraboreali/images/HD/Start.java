package com.ixrezo.auroraboreali.images.HD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start here: under Robolectric it launches the activity that the manifest's
 * MAIN/LAUNCHER intent names, lets it settle and prints what the screen shows. Run it with
 * `mvn -B -q test -Dtest=Start` (surefire's default pattern leaves it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Gallery gallery = activity.findViewById(R.id.pitbull);
        String[] images = activity.getResources().getStringArray(R.array.acceptance);
        ImageView image = activity.findViewById(R.id.abandon);
        System.out.println("Screen: " + activity.getLocalClassName() + " (" + app.getString(R.string.app_name) + ")");
        System.out.println("Gallery: " + gallery.getCount() + " images " + String.join(", ", images));
        System.out.println("Selected: " + images[gallery.getSelectedItemPosition()] + ", shown "
                + (image.getDrawable() == null ? "nothing" : image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight()));
        for (int id : new int[] {R.id.safeguard, R.id.mahavir, R.id.chick}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
    }
}
