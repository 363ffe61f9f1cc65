/*
 * Shows interstitial ads through AdMob, Facebook Audience Network or Unity Ads. The SDK is picked
 * by comparing the name given to setAdNetwork with network names that init reads from the "hired"
 * SharedPreferences. All state is static and shared, so init must run before the other methods.
 * load prepares a floor ad that isAdReady checks and showFromActivity shows; loadAndShow prepares
 * a direct ad that is shown from its load callback. Impressions and clicks are counted per day in
 * preferences. A non-zero delay sends showing through the truste activity, whose OK result reaches
 * showLoadedAd through onActivityResult.
 */
package com.ixrezo.auroraboreali.images.HD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    public static String unityGameId = "";
    public static String unityPlacement = "";
    public static String unityGameIdFloor = "";
    public static String unityPlacementFloor = "";
    /**
     * Lowercased network name. The load and show methods compare it by exact equality with
     * facebookNetwork, adMobNetwork or unityNetwork, so it must be set before any of them runs.
     */
    private static String adNetwork;
    /**
     * Handle to the "hired" preferences. Most methods reassign it from their activity before use,
     * and the SDK callbacks read whichever handle was assigned last.
     */
    private static SharedPreferences prefs;
    private static String barreDefault;
    private static String facebookNetwork;
    private static String adMobNetwork;
    private static String unityNetwork;
    public static InterstitialAd adMobInterstitialFloor;
    private static com.facebook.ads.InterstitialAd facebookInterstitialFloor;
    private static InterstitialAd adMobInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Activity of the last load or loadAndShow call. isAdReady and showFromActivity compare its
     * class name with the caller's, and Unity shows and delayed direct shows run from it.
     */
    private static Activity currentActivity;
    /**
     * Activity passed to showFromActivity; when a delay is given, it launches truste for a result.
     */
    private static Activity pendingActivity;
    /**
     * showDirect sets it to true and showFromActivity sets it to false, so that showLoadedAd picks
     * the direct ad or the floor ad.
     */
    private static boolean directShow;
    private static Context context;
    /**
     * Placement credited by the direct-ad click callbacks. It is read when the callback fires, so
     * a later loadAndShow changes which placement gets the click.
     */
    public static String placementId;
    private static String errorTag;
    /**
     * Empty string used as the preference default and as the replacement when removing date
     * separators; it is assigned only in init.
     */
    private static String empty;
    public static String lastPlacement;
    /**
     * The dash removed from the date text when daily keys are built, so a yyyy-mm-dd date becomes
     * eight digits.
     */
    private static String dateSeparator;
    /**
     * Placement credited by the floor-ad click and finish callbacks set up in load.
     */
    public static String floorPlacementId;
    public static String lastAdId;
    private static AdRequest adRequest;
    private static Context appContext;
    /**
     * Number of load and loadAndShow calls since init; while it is zero, isAdReady returns false.
     */
    private static int loadCount;
    /**
     * Request code used to start truste, parsed in init; onActivityResult shows an ad only for
     * results that carry this code.
     */
    private static int requestCode;

    /**
     * Stored lowercased; every later network branch compares it by exact equality with the names
     * read in init.
     */
    public static void setAdNetwork(String network) {
        AdManager.adNetwork = network.toLowerCase();
    }

    /**
     * The body runs once per process: after the first call, facebookNetwork holds at least the
     * empty default and is no longer null. It reads the error tag, the three network names and the
     * request code; "barre" is parsed as an int, with the "chamber" value as its default. Key
     * building elsewhere depends on empty and dateSeparator, so this must run before any counter
     * is touched.
     */
    public static void init(final Activity activity) {
        if (AdManager.facebookNetwork == null) {
            AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            AdManager.errorTag = AdManager.prefs.getString("heidelberg", empty);
            AdManager.barreDefault = AdManager.prefs.getString("chamber", empty);
            AdManager.facebookNetwork = AdManager.prefs.getString("chapman", empty);
            AdManager.adMobNetwork = AdManager.prefs.getString("presenter", empty);
            AdManager.unityNetwork = AdManager.prefs.getString("state", empty);
            requestCode = Integer.parseInt(AdManager.prefs.getString("barre", AdManager.barreDefault));
            dateSeparator = "-";
        }
    }

    /**
     * Reads today's impression count for a placement under "hose" + date digits + placementId, the
     * key that showFromActivity and showDirect increment. It returns 0 when nothing is recorded
     * today, so the count starts again each day.
     */
    public static long getDailyImpressions(final Activity activity, final String placementId) {
        String datePrefix = "hose" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + placementId;
        AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
        return AdManager.prefs.getLong(datePrefix, 0);
    }

    /**
     * Same key scheme with the "gibraltar" prefix, which the click callbacks and the Unity finish
     * callbacks increment.
     */
    public static long getDailyClicks(final Activity activity, final String placementId) {
        String datePrefix = "gibraltar" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + placementId;
        AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
        return AdManager.prefs.getLong(datePrefix, 0);
    }

    // Counts every call; true on each "every"-th call after "startAt" while the daily count is under "maxPerDay".
    public static Boolean shouldShowAd(final Activity activity, final String placementId, Long startAt, Long every, Long maxPerDay) {
        AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AdManager.prefs.edit();
        // The count is stored before the decision and grows on every call, whether or not an ad is
        // shown. Its key has no date part, so it carries across days.
        String countKey = "sync" + placementId;
        long currentCount = AdManager.prefs.getLong(countKey, 0) + 1;
        editor.putLong(countKey, currentCount);
        editor.apply();

        AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
        String dailyCountKey = "sweden" + placementId;
        // Read under "sweden" + placementId, a key that also has no date part.
        long dailyCount = AdManager.prefs.getLong(dailyCountKey, 0);

        // Example with startAt 2 and every 3: calls 1 and 2 fail the first test, call 3 gives
        // remainder 0 and returns true, calls 4 and 5 give remainders 1 and 2, and call 6 returns
        // true again. Each of these holds only while dailyCount is below maxPerDay.
        long remainder = currentCount - startAt - 1;
        return currentCount > startAt &&
                remainder % every == 0 &&
                dailyCount < maxPerDay;
    }

    /**
     * Records the activity and placement in the shared fields, then builds a new direct
     * interstitial for the selected network and starts loading it; the ad is shown from the load
     * callbacks. Any exception is printed and, when the "enterprise" preference is true, also
     * shown as a toast. A network name that matches none of the three does nothing.
     */
    public static void loadAndShow(String appId, final Activity activity, final Long delay, final String placementId) {
        AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
        try {
            AdManager.currentActivity = activity;
            AdManager.context = activity;
            AdManager.placementId = placementId;
            lastPlacement = placementId;
            loadCount++;
            // AdMob path: once the ad loads, showDirect counts the impression and either shows the
            // ad at once or, for a non-zero delay, waits for truste.
            if (AdManager.adNetwork.equals(AdManager.adMobNetwork)) {
                AdManager.adMobInterstitial = new InterstitialAd(activity);
                AdManager.adMobInterstitial.setAdUnitId(appId);
                AdManager.adRequest = new AdRequest.Builder().build();
                AdManager.adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // destroy sets adMobInterstitial to null, so a load that finishes after
                        // destroy shows nothing.
                        if (adMobInterstitial != null) {
                            // Passes currentActivity as it is when the ad loads, which is not
                            // necessarily the activity given to this call.
                            showDirect(currentActivity, delay, placementId);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts one click for the placement and one for the id stored under
                        // "lebanon", both in today's "gibraltar" keys, written with a single
                        // apply.
                        SharedPreferences.Editor editor = AdManager.prefs.edit();
                        String dateStr = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + AdManager.placementId;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        String sessionClickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
                        editor.putLong(sessionClickKey, prefs.getLong(sessionClickKey, 0) + 1);
                        editor.apply();
                        // Refreshes the preferences handle from currentActivity; it names the same
                        // "hired" file.
                        AdManager.prefs = currentActivity.getSharedPreferences("hired", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The numeric error code is printed with errorTag appended; the toast
                        // appears only when "enterprise" is true.
                        System.out.println(i + errorTag);
                        if (prefs.getBoolean("enterprise", false))
                            Toast.makeText(context, i + errorTag, Toast.LENGTH_LONG).show();
                    }
                });
                // The listener is attached before loadAd, so no load result can arrive without it.
                AdManager.adMobInterstitial.loadAd(AdManager.adRequest);

            } else if (AdManager.adNetwork.equals(AdManager.facebookNetwork)) {
                // Facebook path: onAdLoaded calls show directly instead of going through
                // showDirect, so no impression is counted and the delay is not applied.
                AdManager.facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, appId);
                AdManager.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("enterprise", false))
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        // Show the ad
                        if (AdManager.facebookInterstitial != null)
                            AdManager.facebookInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor editor = AdManager.prefs.edit();
                        String dateStr = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + AdManager.placementId;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        String sessionClickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
                        editor.putLong(sessionClickKey, prefs.getLong(sessionClickKey, 0) + 1);
                        editor.apply();
                        AdManager.prefs = currentActivity.getSharedPreferences("hired", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                // Loading starts only after the listener is attached, which is what lets
                // onAdLoaded show the ad.
                AdManager.facebookInterstitial.loadAd();
            } else if (AdManager.adNetwork.equals(AdManager.unityNetwork)) {
                // appId holds "gameId#placementId"
                String[] ids = appId.split("#");
                // Both ids are cleared first, so a value without exactly one '#' leaves them
                // empty.
                AdManager.unityGameId = "";
                AdManager.unityPlacement = "";
                // Any other number of parts skips Unity entirely and, when "enterprise" is on,
                // toasts the "hackers" text.
                if (ids.length == 2) {
                    AdManager.unityGameId = ids[0];
                    AdManager.unityPlacement = ids[1];
                    // Initialization and its listener are set up only when the placement is not
                    // ready yet; the listener then shows the placement from onUnityAdsReady.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // The last argument turns on Unity test mode when "enterprise" is true.
                        UnityAds.initialize(AdManager.currentActivity, AdManager.unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String errorMessage) {
                                System.out.println(errorMessage);
                                if (prefs.getBoolean("enterprise", false))
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState state) {
                                // A completed view and an error finish both add to today's
                                // "gibraltar" counters for the placement; a skipped view adds
                                // nothing.
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = AdManager.prefs.edit();
                                    String dateStr = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + AdManager.placementId;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    String sessionClickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
                                    editor.putLong(sessionClickKey, prefs.getLong(sessionClickKey, 0) + 1);
                                    editor.apply();
                                    AdManager.prefs = currentActivity.getSharedPreferences("hired", Context.MODE_PRIVATE);
                                } else if (state == UnityAds.FinishState.SKIPPED) { //Show nothing to the user.
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = AdManager.prefs.edit();
                                    String dateStr = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + AdManager.placementId;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    String sessionClickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
                                    editor.putLong(sessionClickKey, prefs.getLong(sessionClickKey, 0) + 1);
                                    editor.apply();
                                    AdManager.prefs = currentActivity.getSharedPreferences("hired", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsReady(String placement) {
                                // Ready events for other placements are ignored.
                                if (placement.equals(AdManager.unityPlacement))
                                    UnityAds.show(AdManager.currentActivity, AdManager.unityPlacement);
                            }
                        }, prefs.getBoolean("enterprise", false));
                    }
                } else if (prefs.getBoolean("enterprise", false))
                    Toast.makeText(context, prefs.getString("hackers", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Exceptions from any SDK call above end up here; the message is printed, and it is
            // shown as a toast only when "enterprise" is true.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("enterprise", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Prepares the floor interstitial that showFromActivity later shows. The network branching is
     * the same as in loadAndShow, but the objects go into the Floor fields and floorPlacementId,
     * and no load callback shows anything. Readiness is checked through isAdReady.
     */
    public static void load(String appId, final Activity activity, final String placementId) {
        AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
        try {
            AdManager.currentActivity = activity;
            AdManager.context = activity;
            floorPlacementId = placementId;
            lastPlacement = placementId;
            loadCount++;
            // If adNetwork matches none of the three names, the last branch only toasts the
            // "hackers" text, and only when "enterprise" is on.
            if (AdManager.adNetwork.equals(AdManager.adMobNetwork)) {
                AdManager.adMobInterstitialFloor = new InterstitialAd(activity);
                AdManager.adMobInterstitialFloor.setAdUnitId(appId);
                AdManager.adRequest = new AdRequest.Builder().build();
                AdManager.adMobInterstitialFloor.setAdListener(new AdListener() {
                    // Left empty, so the loaded ad waits until showFromActivity calls
                    // showLoadedAd.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = AdManager.prefs.edit();
                        String dateStr = new Date(System.currentTimeMillis()).toString();
                        // Clicks here credit floorPlacementId rather than the direct placement.
                        String clickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + floorPlacementId;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        String sessionClickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
                        editor.putLong(sessionClickKey, prefs.getLong(sessionClickKey, 0) + 1);
                        editor.apply();
                        AdManager.prefs = currentActivity.getSharedPreferences("hired", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Floor failures are logged under the "stud" tag with errorTag appended,
                        // instead of going to standard output.
                        Log.e("stud", i + errorTag);
                        if (prefs.getBoolean("enterprise", false))
                            Toast.makeText(context, i + errorTag, Toast.LENGTH_LONG).show();

                    }
                });
                AdManager.adMobInterstitialFloor.loadAd(AdManager.adRequest);

            } else if (AdManager.adNetwork.equals(AdManager.facebookNetwork)) {
                AdManager.facebookInterstitialFloor = new com.facebook.ads.InterstitialAd(activity, appId);
                AdManager.facebookInterstitialFloor.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("stud", adError.getErrorMessage() + errorTag);
                        if (prefs.getBoolean("enterprise", false))
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor editor = AdManager.prefs.edit();
                        String dateStr = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + floorPlacementId;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        String sessionClickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
                        editor.putLong(sessionClickKey, prefs.getLong(sessionClickKey, 0) + 1);
                        editor.apply();
                        AdManager.prefs = currentActivity.getSharedPreferences("hired", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                AdManager.facebookInterstitialFloor.loadAd();
            } else if (AdManager.adNetwork.equals(AdManager.unityNetwork)) {
                // appId holds "gameId#placementId"
                String[] ids = appId.split("#");
                // The floor Unity ids are kept apart from the direct ones, so a pending direct
                // Unity ad keeps its placement.
                AdManager.unityGameIdFloor = "";
                AdManager.unityPlacementFloor = "";
                if (ids.length == 2) {
                    AdManager.unityGameIdFloor = ids[0];
                    AdManager.unityPlacementFloor = ids[1];
                    // As in loadAndShow, initialization runs only if the floor placement is not
                    // ready. Here onUnityAdsReady does nothing, so the ad waits for showLoadedAd.
                    if (!UnityAds.isReady(unityPlacementFloor)) {
                        UnityAds.initialize(AdManager.currentActivity, AdManager.unityGameIdFloor, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String errorMessage) {
                                System.out.println(errorMessage);
                                if (prefs.getBoolean("enterprise", false))
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState state) {
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = AdManager.prefs.edit();
                                    String dateStr = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + floorPlacementId;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    String sessionClickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
                                    editor.putLong(sessionClickKey, prefs.getLong(sessionClickKey, 0) + 1);
                                    editor.apply();
                                    AdManager.prefs = currentActivity.getSharedPreferences("hired", Context.MODE_PRIVATE);
                                } else if (state == UnityAds.FinishState.SKIPPED) { //Show nothing to the user.
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = AdManager.prefs.edit();
                                    String dateStr = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + floorPlacementId;
                                    editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    String sessionClickKey = "gibraltar" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
                                    editor.putLong(sessionClickKey, prefs.getLong(sessionClickKey, 0) + 1);
                                    editor.apply();
                                    AdManager.prefs = currentActivity.getSharedPreferences("hired", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsReady(String s) {
                            }
                        }, prefs.getBoolean("enterprise", false));
                    }
                }
            } else if (prefs.getBoolean("enterprise", false))
                Toast.makeText(context, context.getSharedPreferences("hired", Context.MODE_PRIVATE).getString("hackers", empty), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            // Logged both to standard output and under the "stud" tag.
            System.out.println(e.getMessage());
            Log.e("stud", e.getMessage() + errorTag);
            if (prefs.getBoolean("enterprise", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * False unless a load has happened and the caller's class matches the activity that last
     * called load or loadAndShow.
     */
    public static boolean isAdReady(Activity activity) {
        if (AdManager.currentActivity == null)
            return false;

        if (activity == null)
            return false;
        AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
        // Only class names are compared, so another instance of the same activity class also
        // passes this check.
        if (!AdManager.currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;
        try {
            // loadCount also counts loadAndShow calls, so a direct load alone is enough to reach
            // the floor-object checks below.
            if (loadCount == 0) {
                return false;
            }
            if (AdManager.adNetwork.equals(AdManager.adMobNetwork)) {
                // Only the floor objects are checked; a direct ad from loadAndShow never makes
                // this method return true.
                if (AdManager.adMobInterstitialFloor == null) {
                    return false;
                }
                return AdManager.adMobInterstitialFloor.isLoaded();

            } else if (AdManager.adNetwork.equals(AdManager.facebookNetwork)) {
                if (AdManager.facebookInterstitialFloor == null) {
                    return false;
                }
                return AdManager.facebookInterstitialFloor.isAdLoaded();

            } else if (AdManager.adNetwork.equals(AdManager.unityNetwork)) {
                // As a side effect, this clears the direct Unity ids; readiness comes from the
                // floor placement alone.
                AdManager.unityGameId = "";
                AdManager.unityPlacement = "";
                return UnityAds.isReady(unityPlacementFloor);
            } else {
                // An unknown network returns false and, when "enterprise" is on, also shows a
                // toast.
                if (prefs.getBoolean("enterprise", false))
                    Toast.makeText(activity, prefs.getString("hackers", empty), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            Log.e("stud", e.getMessage() + errorTag);
            if (prefs.getBoolean("enterprise", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * Shows the floor ad from load, but only when called from an activity of the same class as the
     * last caller of load. On a match, it counts today's impression for the placement and for the
     * "lebanon" id before the ad is shown. If no load has run, currentActivity is null, and the
     * exception that follows is caught and logged.
     */
    public static void showFromActivity(Activity activity, long delay, String placementId) {
        AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
        // Set before the checks, so showLoadedAd, whether called now or later through
        // onActivityResult, picks the floor ad.
        directShow = false;
        try {
            AdManager.pendingActivity = activity;
            AdManager.appContext = activity.getApplicationContext();
            // On a mismatch, nothing is counted or shown; when "enterprise" is on, the "stitch"
            // text is toasted.
            if (!AdManager.currentActivity.getLocalClassName().equals(AdManager.pendingActivity.getLocalClassName())) {
                if (prefs.getBoolean("enterprise", false))
                    Toast.makeText(appContext, prefs.getString("stitch", empty), Toast.LENGTH_LONG).show();

                return;
            } else {
                AdManager.lastAdId = placementId;
                SharedPreferences.Editor editor = AdManager.prefs.edit();
                String dateStr = new Date(System.currentTimeMillis()).toString();

                // Example: placement "p1" gives the key "hose", then the eight date digits, then
                // "p1"; getDailyImpressions reads the same key.
                String adSpecificKey = "hose" + dateStr.replace(dateSeparator, empty) + placementId;
                editor.putLong(adSpecificKey, prefs.getLong(adSpecificKey, 0) + 1);

                String sessionKey = "hose" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
                editor.putLong(sessionKey, prefs.getLong(sessionKey, 0) + 1);
                editor.apply();
                AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);

                // A non-zero delay first starts truste for a result. The ad then shows only
                // from onActivityResult with RESULT_OK.
                if (delay != 0) {
                    Intent intent = new Intent(appContext, truste.class);
                    // The delay reaches truste as the "vasu" extra, along with the "wesleyan"
                    // preference value.
                    intent.putExtra("vasu", delay);
                    intent.putExtra("wesleyan", prefs.getString("wesleyan", empty));
                    AdManager.pendingActivity.startActivityForResult(intent, requestCode);
                } else {
                    showLoadedAd();
                }
            }
        } catch (Exception e) {
            Log.e("stud", e.getMessage() + errorTag);
            if (prefs.getBoolean("enterprise", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counterpart of showFromActivity for the direct ad, called from the AdMob load callback in
     * loadAndShow. It skips the activity-class check and counts an impression before the ad is
     * shown or handed to truste.
     */
    public static void showDirect(final Activity activity, long delay, String placementId) {
        AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);
        // True makes showLoadedAd use adMobInterstitial, facebookInterstitial or unityPlacement.
        directShow = true;
        try {
            AdManager.lastAdId = placementId;
            SharedPreferences.Editor editor = AdManager.prefs.edit();
            String dateStr = new Date(System.currentTimeMillis()).toString();

            String adSpecificKey = "hose" + dateStr.replace(dateSeparator, empty) + placementId;
            editor.putLong(adSpecificKey, prefs.getLong(adSpecificKey, 0) + 1);

            String sessionKey = "hose" + dateStr.replace(dateSeparator, empty) + prefs.getString("lebanon", empty);
            editor.putLong(sessionKey, prefs.getLong(sessionKey, 0) + 1);
            editor.apply();
            AdManager.prefs = activity.getSharedPreferences("hired", Context.MODE_PRIVATE);

            if (delay != 0) {
                // With a delay, "barely" gets the "tulsidas" text before truste starts;
                // showLoadedAd later overwrites it with "tended".
                AdManager.prefs.edit().putString("barely", AdManager.prefs.getString("tulsidas", empty)).apply();
                Intent intent = new Intent(context, truste.class);
                intent.putExtra("vasu", delay);
                intent.putExtra("wesleyan", prefs.getString("wesleyan", empty));
                // Launched from currentActivity with the static context, not from the activity
                // argument.
                currentActivity.startActivityForResult(intent, requestCode);
            } else
                showLoadedAd();


        } catch (Exception e) {
            Log.e("stud", e.getMessage() + errorTag);
            if (prefs.getBoolean("enterprise", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Releases the ads of the current network: AdMob objects are only dropped, Facebook ads have
     * destroy() called, and Unity needs nothing. A null adNetwork makes this a no-op, and an
     * unknown network toasts the "hackers" text when "enterprise" is on.
     */
    public static void destroy(final Activity activity) {
        try {
            if (AdManager.adNetwork != null) {
                if (AdManager.adNetwork.equals(AdManager.adMobNetwork)) {
                    if (AdManager.adMobInterstitialFloor != null)
                        AdManager.adMobInterstitialFloor = null;
                    if (AdManager.adMobInterstitial != null)
                        AdManager.adMobInterstitial = null;
                } else if (AdManager.adNetwork.equals(AdManager.facebookNetwork)) {
                    if (AdManager.facebookInterstitialFloor != null)
                        AdManager.facebookInterstitialFloor.destroy();
                    if (AdManager.facebookInterstitial != null)
                        AdManager.facebookInterstitial.destroy();
                } else {
                    if (!AdManager.adNetwork.equals(AdManager.unityNetwork)) {
                        if (prefs.getBoolean("enterprise", false))
                            Toast.makeText(activity, prefs.getString("hackers", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("stud", e.getMessage());
            if (prefs.getBoolean("enterprise", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Handles the result of the truste launch. Only the request code read in init together with
     * RESULT_OK shows the ad; cancelled results or results for other request codes are ignored,
     * and the data intent is not read.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }


    /**
     * Shows whichever ad directShow selects for the current network, writing the "tended" text to
     * "barely" just before each show. AdMob and Facebook are skipped when the chosen object is
     * null, while the Unity show is called without a readiness check. Toasts use appContext, which
     * only showFromActivity sets.
     */
    static void showLoadedAd() {
        try {
            // Read once up front, so every branch writes the same value.
            String tendedValue = prefs.getString("tended", empty);
            if (AdManager.adNetwork.equals(AdManager.adMobNetwork)) {
                if (directShow) {
                    if (AdManager.adMobInterstitial != null) {
                        AdManager.prefs.edit().putString("barely", tendedValue).apply();
                        AdManager.adMobInterstitial.show();
                    }
                } else {
                    if (AdManager.adMobInterstitialFloor != null) {
                        AdManager.prefs.edit().putString("barely", tendedValue).apply();
                        AdManager.adMobInterstitialFloor.show();
                    }
                }
            } else if (AdManager.adNetwork.equals(AdManager.facebookNetwork)) {
                if (directShow) {
                    if (AdManager.facebookInterstitial != null) {
                        AdManager.prefs.edit().putString("barely", tendedValue).apply();
                        AdManager.facebookInterstitial.show();
                    }
                } else {
                    if (AdManager.facebookInterstitialFloor != null) {
                        AdManager.prefs.edit().putString("barely", tendedValue).apply();
                        AdManager.facebookInterstitialFloor.show();
                    }
                }
            } else if (AdManager.adNetwork.equals(AdManager.unityNetwork)) {
                if (directShow) {
                    AdManager.prefs.edit().putString("barely", tendedValue).apply();
                    // Uses currentActivity, the activity of the last load call, as the host for
                    // the Unity ad.
                    UnityAds.show(AdManager.currentActivity, AdManager.unityPlacement);
                } else {
                    AdManager.prefs.edit().putString("barely", tendedValue).apply();
                    UnityAds.show(AdManager.currentActivity, AdManager.unityPlacementFloor);
                }
            } else if (prefs.getBoolean("enterprise", false)) {
                Toast.makeText(appContext, prefs.getString("hackers", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("stud", e.getMessage());
            if (prefs.getBoolean("enterprise", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

}
