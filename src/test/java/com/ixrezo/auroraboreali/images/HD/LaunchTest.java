/*
 * Starts the app on a fresh device with only Play services added and checks the first launch. The
 * defaults stored under "sophia", "presenter" and "favorite" are checked, and so is the gallery:
 * selecting its third image (position 2) shows lights_blue in the abandon view. The check compares
 * the width and one pixel of the decoded resource, not the drawable object.
 */
package com.ixrezo.auroraboreali.images.HD;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherLoadsTheSettingsAndShowsTheSelectedImage() {
        App.device();
        wellington activity = App.start().get();
        assertEquals(wellington.class.getName(), activity.getIntent().getComponent().getClassName());

        // No config was seeded, so these values are the app's own defaults.
        assertEquals("drawable", App.prefs().getString("sophia", null));
        assertEquals("admob", App.prefs().getString("presenter", null));
        assertEquals("slot22", App.prefs().getString("favorite", null));

        Gallery gallery = activity.findViewById(R.id.pitbull);
        assertEquals(4, gallery.getCount());
        gallery.setSelection(2);
        App.idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.abandon)).getDrawable()).getBitmap();
        Bitmap blue = BitmapFactory.decodeResource(activity.getResources(), R.drawable.lights_blue);
        assertEquals(blue.getWidth(), shown.getWidth());
        assertEquals(blue.getPixel(5, 5), shown.getPixel(5, 5));
    }
}
