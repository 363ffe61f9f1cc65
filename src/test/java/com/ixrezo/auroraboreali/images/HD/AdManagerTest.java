/*
 * Drives the ad manager through real app starts and checks its daily counters, the countdown
 * before delayed ads, the floor ad's reload and the parsing of config lines. Most tests seed the
 * server with App.startWith, which installs Play services, writes okay* lines under clarity 20 and
 * launches wellington. Assertions then read AdManager's static fields, and the listeners and
 * "shown" flags inside the ad objects, through App's reflective get and set. Static state such as
 * floorPlacementId lives in AdManager itself, so each test sets up the config it relies on.
 */
package com.ixrezo.auroraboreali.images.HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void directAdMobAdOnStartShowsAfterTheCountdown() {
        // A line holds type, delay, priority, startAt, every, max per day, network and ad ID, in
        // that order. Slot "21" is stored on the server as okay21 and counted as "slot21". Every
        // impression is also counted under "shared".
        wellington activity = App.startWith("21", "5, 3000, 5, 0, 1, 99, admob, unit21").get();

        assertEquals(1, AdManager.getDailyImpressions(activity, "slot21"));
        assertEquals(1, AdManager.getDailyImpressions(activity, "shared"));
        ShadowActivity.IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(truste.class.getName(), countdown.intent.getComponent().getClassName());
        // The line's delay of 3000 reaches the countdown screen unchanged as the "vasu" extra.
        assertEquals(3000, countdown.intent.getLongExtra("vasu", 0));
        Object ad = App.get(AdManager.class, "adMobInterstitial");
        assertFalse(App.<Boolean>get(ad, "shown"));

        // Only a RESULT_OK from the countdown lets the ad show, so "shown" flips from false to
        // true here.
        shadowOf(activity).receiveResult(countdown.intent, Activity.RESULT_OK, new Intent());

        assertTrue(App.<Boolean>get(ad, "shown"));
        assertEquals("advert", App.prefs().getString("barely", null));
    }

    @Test
    public void directFacebookAdShowsWhenLoadedAndCountsItsClicks() {
        wellington activity = App.startWith("21", "5, 0, 5, 0, 1, 99, facebook, fb21").get();

        Object ad = App.get(AdManager.class, "facebookInterstitial");
        assertTrue(App.<Boolean>get(ad, "shown"));
        // The click goes through the listener the ad holds, as the network's SDK would deliver it,
        // so the same count lands under both the slot and "shared".
        App.<InterstitialAdListener>get(ad, "listener").onAdClicked((com.facebook.ads.Ad) ad);
        assertEquals(1, AdManager.getDailyClicks(activity, "slot21"));
        assertEquals(1, AdManager.getDailyClicks(activity, "shared"));
    }

    @Test
    public void directUnityAdShowsWhenReadyAndCountsTheCompletedView() {
        wellington activity = App.startWith("21", "5, 0, 5, 0, 1, 99, unity, game1#video").get();

        // The ID "game1#video" is split at '#', and the part after it becomes the placement. A
        // completed view then counts as a click.
        assertEquals("video", AdManager.unityPlacement);
        assertEquals(1, AdManager.getDailyClicks(activity, "slot21"));
    }

    @Test
    public void floorAdShowsWhileScrollingAndIsReloadedOnReturn() {
        ActivityController<wellington> controller = App.startWith(
                "22", "5, 0, 5, 0, 1, 99, admob, unit22", "32", "5, 0, 5, 0, 1, 99, admob, unit32");
        wellington activity = controller.get();
        assertTrue(AdManager.isAdReady(activity));

        Gallery gallery = activity.findViewById(R.id.pitbull);
        // Selecting images in turn until slot22 records an impression, capped at 40 tries so that
        // a floor ad which never shows fails the next assert instead of looping forever.
        for (int i = 0; i < 40 && AdManager.getDailyImpressions(activity, "slot22") == 0; i++) {
            gallery.setSelection(i % gallery.getCount());
            App.idle();
        }
        assertEquals(1, AdManager.getDailyImpressions(activity, "slot22"));
        // Showing the floor ad uses it up, so it is no longer loaded until the app reloads it.
        assertFalse(AdManager.adMobInterstitialFloor.isLoaded());

        ActivityController<mattresses> followUp = App.openFollowUp(activity);
        // Opening the follow-up moves the floor ad to that screen's slot32. Returning to the main
        // screen has to switch it back.
        assertEquals("slot32", AdManager.floorPlacementId);
        followUp.pause().stop().destroy();
        controller.pause().resume();
        App.idle();

        assertEquals("slot22", AdManager.floorPlacementId);
        assertTrue(AdManager.isAdReady(activity));
    }

    @Test
    public void clicksAndImpressionsCapTheSlot() {
        wellington activity = App.startWith("21", "2, 0, 1, 0, 1, 99, admob, unit21").get();
        assertEquals(1, AdManager.getDailyImpressions(activity, "slot21"));
        // Leaving the app from an AdMob interstitial counts as a click.
        App.<AdListener>get(App.get(AdManager.class, "adMobInterstitial"), "listener").onAdLeftApplication();
        assertEquals(1, AdManager.getDailyClicks(activity, "slot21"));
        assertEquals(1, AdManager.getDailyClicks(activity, "shared"));

        // A second start shows nothing more for slot21, so the count stays at 1.
        App.start();
        assertEquals(1, AdManager.getDailyImpressions(activity, "slot21"));

        // Clarity 21 is above the 20 that startWith used, so the next start fetches this changed
        // line. The slot still stays at one impression.
        App.serverConfig(21, "run", "21", "1, 0, 5, 0, 1, 99, admob, unit21");
        App.start();
        assertEquals(1, AdManager.getDailyImpressions(activity, "slot21"));
    }

    @Test
    public void unknownNetworkShowsNothingAndToastsOnlyInErrorMode() {
        wellington activity = App.startWith("22", "5, 0, 5, 0, 1, 99, nosuchnet, x", "32", "5, 0, 5, 0, 1, 99, nosuchnet, x").get();
        // An unknown network never becomes ready and, with poetry "run", raises no toast.
        assertFalse(AdManager.isAdReady(activity));
        assertEquals(0, ShadowToast.shownToastCount());

        // Poetry "stop" turns the "enterprise" flag on. From then on the unknown network is
        // reported by a toast.
        App.serverConfig(22, "stop", "32", "5, 0, 5, 0, 1, 99, nosuchnet, x");
        activity = App.start().get();
        assertTrue(App.prefs().getBoolean("enterprise", false));
        mattresses screen = App.openFollowUp(activity).get();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());

        // With appContext cleared, the secondary button still produces the toast and still closes
        // the screen.
        App.set(AdManager.class, "appContext", null);
        ShadowToast.reset();
        screen.findViewById(R.id.reflected).performClick();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyAdIdFailsToLoadAndTheAppGoesOn() {
        // The trailing comma leaves an empty ad ID. The slot is still chosen, but the ad never
        // loads.
        wellington activity = App.startWith("22", "5, 0, 5, 0, 1, 99, admob, ").get();

        assertEquals("slot22", AdManager.floorPlacementId);
        assertFalse(AdManager.adMobInterstitialFloor.isLoaded());
        assertFalse(App.openFollowUp(activity).get().isFinishing());
    }

    @Test
    public void showsOnEveryNthCallAfterStartWhileUnderTheDailyCap() {
        Activity activity = Robolectric.buildActivity(truste.class).get();
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            // With arguments 2, 3 and 5, the ad shows on calls 3, 6 and 9 out of nine.
            shown.append(AdManager.shouldShowAd(activity, "slot", 2L, 3L, 5L) ? "y" : "n");
        }
        assertEquals("nnynnynny", shown.toString());

        // A stored count of 5 under "swedenslot" already meets the cap of 5, so the ad is refused
        // even with startAt 0 and every 1.
        App.prefs().edit().putLong("swedenslot", 5).commit();
        assertFalse(AdManager.shouldShowAd(activity, "slot", 0L, 1L, 5L));
    }

    @Test
    public void adConfigLineParsing() {
        // Fields are trimmed, the network is lowercased with its spaces removed ("Net X" gives
        // "netx"), an every of 0 is read as 1, and anything past the eighth field is ignored.
        AdConfig config = new AdConfig("1, 30, 2, 3, 0, 5, Net X ,abc, ignored");
        assertEquals(1, config.type);
        assertEquals(30, config.delay);
        assertEquals(2, config.priority);
        assertEquals(3, config.startAt);
        assertEquals(1, config.every);
        assertEquals(5, config.maxPerDay);
        assertEquals("netx", config.network);
        assertEquals("abc", config.adId);

        // The cases are an empty line, a line with no ad ID, a non-number type, an empty startAt,
        // a non-number startAt and a non-number max. Each one leaves every field at its zero or
        // empty default.
        for (String unusable : new String[] {"", "1, 2, 3, 4, 5, 6, admob", "x, 2, 3, 4, 5, 6, admob, id", "1, 2, 3, , 5, 6, admob, id",
                "1, 2, 3, x, 5, 6, admob, id", "1, 2, 3, 4, 5, x, admob, id"}) {
            AdConfig empty = new AdConfig(unusable);
            assertEquals(0, empty.type + empty.delay + empty.priority + empty.every + empty.maxPerDay);
            assertEquals("", empty.network + empty.adId);
        }
    }
}
