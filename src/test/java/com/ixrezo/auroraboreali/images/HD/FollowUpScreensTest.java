package com.ixrezo.auroraboreali.images.HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class FollowUpScreensTest {
    /**
     * The app's own package, which the rate and share links point to.
     */
    private static final String PACKAGE = "com.ixrezo.auroraboreali.images.HD";
    /**
     * Without a store app, store links open this web address followed by the package.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The okay* lines come as alternating slot and line, as App.startWith takes them. With none,
     * only App.serverConfig's defaults apply.
     */
    private static ActivityController<mattresses> followUp(String... okayLines) {
        return App.openFollowUp(App.startWith(okayLines).get());
    }

    @Test
    public void followUpShowsTheConfigTextsAndAsksForARatingUntilRated() {
        // The texts come from the default config that App.serverConfig uploads.
        mattresses screen = followUp().get();
        assertEquals("Thank you for using the app!", text(screen, R.id.somdev));
        assertEquals("Wallpaper set", text(screen, R.id.wore));
        assertEquals("Do you like these wallpapers? Rate us!", text(screen, R.id.purchases));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.arnav).getVisibility());
        assertEquals("Rate", text(screen, R.id.daniels));
        assertEquals("Later", text(screen, R.id.reflected));
        assertEquals("Close", text(screen, R.id.lime));

        // Setting "moderately" to 1 marks the app as rated. A screen built afterwards shows the
        // plain message and hides the arnav block.
        App.prefs().edit().putLong("moderately", 1).commit();
        screen = Robolectric.buildActivity(mattresses.class).setup().get();
        assertEquals("Enjoy your new wallpaper", text(screen, R.id.purchases));
        assertEquals(View.GONE, screen.findViewById(R.id.arnav).getVisibility());
    }

    @Test
    public void afterMoreWallpapersThanTheConfigCountsOnlyTheCentredPrimaryButtonStays() {
        wellington main = App.startWith().get();
        // Four Set presses, more than the config allows, leave "todays" at 1 and change the next
        // follow-up's buttons.
        for (int set = 0; set < 4; set++) {
            main.findViewById(R.id.safeguard).performClick();
        }
        mattresses screen = Robolectric.buildActivity(mattresses.class, next(main)).setup().get();

        // With the secondary button gone, the primary button loses its right alignment and is
        // centred in its parent.
        assertEquals(View.GONE, screen.findViewById(R.id.reflected).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.daniels).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, App.prefs().getLong("todays", 0));
    }

    @Test
    public void primaryButtonRatesThenOpensTheLinkListOrTheDetailLink() throws Exception {
        ActivityController<mattresses> controller = followUp();
        mattresses screen = controller.get();
        View primary = screen.findViewById(R.id.daniels);
        // With no store app installed, the first press opens the web store page for this package
        // and stores the rating in "moderately".
        primary.performClick();
        assertEquals(WEB + PACKAGE, next(screen).getDataString());
        assertEquals(1, App.prefs().getLong("moderately", 0));

        // Once the app is rated, the same button opens the link list instead.
        primary.performClick();
        assertEquals(exchanged.class.getName(), next(screen).getComponent().getClassName());

        // The cached config is JSON text, so replacing the quoted "off" with "always" changes the
        // value that App.serverConfig set for receiving without going back to the server.
        App.prefs().edit().putString("liners", App.prefs().getString("liners", "").replace("\"off\"", "\"always\"")).commit();
        controller = Robolectric.buildActivity(mattresses.class).setup();
        screen = controller.get();
        screen.findViewById(R.id.daniels).performClick();
        Intent detail = next(screen);
        // The developer ID comes from the config's borrow value, "Wallpapers".
        assertEquals("https://play.google.com/store/apps/developer?id=Wallpapers", detail.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // After the developer page opens, coming back to the screen closes it.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void primaryButtonOpensTheStoreAppWhenInstalled() throws Exception {
        App.installStore();
        mattresses screen = followUp().get();
        screen.findViewById(R.id.daniels).performClick();
        Intent store = next(screen);
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
    }

    @Test
    public void secondaryButtonShowsTheFloorAdThenTheScreenClosesOnReturn() {
        ActivityController<mattresses> controller = followUp("32", "5, 0, 5, 0, 1, 99, admob, unit32");
        mattresses screen = controller.get();
        // The floor ad for slot32 shows and is used up, but the screen stays open while the ad
        // covers it.
        screen.findViewById(R.id.reflected).performClick();
        assertEquals(1, AdManager.getDailyImpressions(screen, "slot32"));
        assertFalse(AdManager.adMobInterstitialFloor.isLoaded());
        assertFalse(screen.isFinishing());

        // Closing happens only on the resume after the ad.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void secondaryButtonWithoutAnAdAndCloseButtonCloseTheScreen() {
        mattresses screen = followUp().get();
        // With no floor ad configured, the secondary button closes the screen at once. The close
        // button does so in every case.
        screen.findViewById(R.id.reflected).performClick();
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(mattresses.class).setup().get();
        screen.findViewById(R.id.lime).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void followUpStaysOpenOnReturnFromTheCountdown() {
        ActivityController<mattresses> controller = followUp();
        // Starting the countdown in front of the follow-up and then resuming it must not close the
        // screen, unlike the return from an ad.
        Robolectric.buildActivity(truste.class).setup();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void linkListShowsItsEntriesAndOpensEachStorePage() throws Exception {
        mattresses screen = followUp().get();
        // The flag is set on the already open screen, so the primary button goes straight to the
        // link list.
        App.prefs().edit().putLong("moderately", 1).commit();
        screen.findViewById(R.id.daniels).performClick();
        exchanged links = Robolectric.buildActivity(exchanged.class, next(screen)).setup().get();

        assertEquals("More apps", text(links, R.id.blankets));
        int[] images = {R.id.fishes, R.id.fran, R.id.florida, R.id.nihar, R.id.strategies, R.id.block, R.id.bhagyanandana, R.id.fungi};
        int[] titles = {R.id.spends, R.id.motorola, R.id.tirtha, R.id.licences, R.id.bilingual, R.id.vyomakesh, R.id.envelope, R.id.theology};
        String[] names = {"Sunsets", "Oceans", "Mountains", "Forests", "Deserts", "Galaxies", "Waterfalls", "Flowers"};
        // Each of the eight entries pairs an image with a title, shown as "<name> HD". The title's
        // parent holds "Get" as its third child. A tap on the image opens the web page for
        // com.example plus the lowercased name.
        for (int i = 0; i < images.length; i++) {
            assertEquals(names[i] + " HD", text(links, titles[i]));
            assertEquals("Get", ((TextView) ((ViewGroup) links.findViewById(titles[i]).getParent()).getChildAt(2)).getText().toString());
            links.findViewById(images[i]).performClick();
            assertEquals(WEB + "com.example." + names[i].toLowerCase(), next(links).getDataString());
        }

        App.installStore();
        links.findViewById(R.id.fungi).performClick();
        Intent store = next(links);
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals("market://details?id=com.example.flowers", store.getDataString());

        // Sharing from the menu sends the app's own web store link as plain text.
        shadowOf(links).clickMenuItem(R.id.action_share);
        Intent share = next(links);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(WEB + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        links.findViewById(R.id.scenery).performClick();
        assertTrue(links.isFinishing());
    }

    @Test
    public void countdownShowsItsMessageFullScreenAndReturnsOkWhenTimeIsUp() {
        wellington main = App.startWith("21", "5, 3000, 5, 0, 1, 99, admob, unit21").get();
        // The countdown is built from the intent that wellington started for a result, so it
        // carries the line's 3000 ms delay.
        truste countdown = Robolectric.buildActivity(truste.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) countdown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("An ad follows in a moment", ((TextView) screen.getChildAt(0)).getText().toString());
        assertTrue((countdown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(countdown.isFinishing());

        // Three seconds of main-looper time, the 3000 ms delay, finish the countdown with
        // RESULT_OK and a "shown" extra.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(countdown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(countdown).getResultCode());
        assertTrue(shadowOf(countdown).getResultIntent().hasExtra("shown"));

        // Without that intent there is no message and no timer, so even 60 seconds leave the
        // screen open.
        truste empty = Robolectric.buildActivity(truste.class).setup().get();
        ViewGroup emptyScreen = (ViewGroup) ((ViewGroup) empty.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("", ((TextView) emptyScreen.getChildAt(0)).getText().toString());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(empty.isFinishing());
    }
}
