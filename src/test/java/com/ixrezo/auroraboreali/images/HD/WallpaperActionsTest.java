/*
 * Checks the main screen's Set, Save and Share buttons against the image selected in the gallery.
 * Each test starts the app with Play services and picks images by name through select. Results are
 * compared with the drawable resources: first pixels for Set and Share, raw bytes for Save. Every
 * action except a refused save ends by starting the follow-up screen, and counters in the "hired"
 * preferences grow by one per action.
 */
package com.ixrezo.auroraboreali.images.HD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActionsTest {
    private static final String[] IMAGES = {"lights_violet", "lights_pink"};

    private wellington activity;

    @Before
    public void startApp() {
        App.device();
        activity = App.start().get();
    }

    /**
     * Turns an image name into its gallery position by its index in R.array.acceptance, then idles
     * so that the selection is shown before a button is pressed.
     */
    private void select(String image) {
        Gallery gallery = activity.findViewById(R.id.pitbull);
        gallery.setSelection(java.util.Arrays.asList(activity.getResources().getStringArray(R.array.acceptance)).indexOf(image));
        App.idle();
    }

    private int idOf(String image) {
        return activity.getResources().getIdentifier(image, "drawable", activity.getPackageName());
    }

    private int colourOf(String image) {
        return BitmapFactory.decodeResource(activity.getResources(), idOf(image)).getPixel(0, 0);
    }

    /**
     * The raw resource bytes, which a saved copy must match exactly.
     */
    private byte[] bytesOf(String image) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(idOf(image))) {
            return in.readAllBytes();
        }
    }

    private void grantStorage() {
        shadowOf(App.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndOpensTheFollowUp() {
        for (int i = 0; i < IMAGES.length; i++) {
            // Set makes the selected image the system wallpaper. Checking the first pixel against
            // each of two images shows that the selection, not a fixed image, is used.
            select(IMAGES[i]);
            activity.findViewById(R.id.safeguard).performClick();

            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertEquals(colourOf(IMAGES[i]), wallpaper.getPixel(0, 0));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // Both counters rise by one with each Set, so the i-th round expects i + 1.
            assertEquals(i + 1, App.prefs().getLong("sudhir", 0));
            assertEquals(i + 1, App.prefs().getLong("tuners", 0));
            Intent followUp = nextStarted();
            assertEquals(mattresses.class.getName(), followUp.getComponent().getClassName());
            mattresses screen = Robolectric.buildActivity(mattresses.class, followUp).setup().get();
            assertEquals("Wallpaper set", ((TextView) screen.findViewById(R.id.wore)).getText().toString());
        }
    }

    @Test
    public void saveCopiesTheSelectedImageToDownloads() throws Exception {
        grantStorage();
        for (String image : IMAGES) {
            select(image);
            // Save writes aurora_<image>.png to Downloads and registers it with MediaStore through
            // an insert whose _data is the file's path.
            activity.findViewById(R.id.mahavir).performClick();

            String name = "aurora_" + image + ".png";
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
            assertArrayEquals(bytesOf(image), Files.readAllBytes(saved.toPath()));
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
            assertEquals(saved.getAbsolutePath(), inserts.get(0).getContentValues().getAsString("_data"));
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
            // Cleared so that get(0) in the next round reads that round's own insert.
            inserts.clear();
            assertEquals("Downloads/" + name, App.prefs().getString("neelkanta", null));
            assertEquals(mattresses.class.getName(), nextStarted().getComponent().getClassName());
        }
        assertEquals(2, App.prefs().getLong("sonoma", 0));
        assertEquals(2, App.prefs().getLong("parties", 0));
    }

    @Test
    public void saveWithoutPermissionAsksAndWritesOnlyWhenGranted() {
        select("lights_pink");
        // Without storage permission, Save asks for it, WRITE_EXTERNAL_STORAGE first, and writes
        // nothing yet.
        activity.findViewById(R.id.mahavir).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "aurora_lights_pink.png");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertFalse(saved.exists());

        // A denied result still writes nothing. The file appears only after a granted result, once
        // the permission is really held.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(saved.exists());

        grantStorage();
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(saved.exists());
    }

    @Test
    public void shareSendsTheSelectedImageThroughTheFileProvider() throws Exception {
        grantStorage();
        for (String image : IMAGES) {
            select(image);
            // Share copies the image to share/image.png in the cache directory and sends it inside
            // a chooser with read access granted.
            activity.findViewById(R.id.chick).performClick();

            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share image via", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // Every share uses the same content URI and file, so each one overwrites the last. The
            // pixel check shows the file holds the current selection.
            assertEquals("content://com.ixrezo.auroraboreali.images.HD/share/image.png", stream.toString());
            assertEquals("image/png", activity.getContentResolver().getType(stream));
            File shared = new File(activity.getCacheDir(), "share/image.png");
            assertEquals(colourOf(image), BitmapFactory.decodeFile(shared.getPath()).getPixel(0, 0));
        }
    }
}
