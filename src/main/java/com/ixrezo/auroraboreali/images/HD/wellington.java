/*
 * Shows a gallery of images stored as app resources and lets the user set one as the wallpaper,
 * save it to Downloads or share it. Many file names, column names and preference keys come from an
 * encoded raw resource, which loadConfig decodes into the "hired" preferences. A JSON ad
 * configuration, cached under "liners" with a timestamp under "relaxation", is checked against a
 * Firebase Realtime Database node; processCheck, refreshCounter and onResume use it to gate
 * AdManager calls. The gallery adapter counts built views and triggers refreshCounter at
 * thresholds from that configuration. Full-size previews are decoded on an AsyncTask, and a newer
 * selection cancels an older decode.
 */
package com.ixrezo.auroraboreali.images.HD;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as the gallery's selection listener and as the click listener for the three action
 * buttons wired up in setupViews.
 */
public class wellington extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Filled in onCreate from preference strings that loadConfig wrote, defaulting to the empty
     * string when a key is absent; they serve as preference-key fragments, file-path pieces and
     * media column names.
     */
    String dbPath, upward, fireplace, barelyValue, directSlot, bondedValue, cottagesValue, chaserValue;
    String recognisedValue, floorSlot, capitalistValue, chamberValue, wadeValue;
    String airfareValue, biosValue, cacheName, docbookValue, hatedValue, shareExtension, mediaType, tendedValue, molecularValue;
    String presentersValue, mediaColumn, saveExtension, packsValue, leukemiaValue, telstraValue, acousticsValue;
    String errorTag, vacantValue, resType, chooserTitle, selectedName;
    /**
     * resumeCount tells the first onResume after creation apart from later ones; adjustCount
     * selects the first or the later refresh threshold in ImageAdapter.getView.
     */
    long resumeCount, adjustCount;
    String enjoyingValue, empty, store;
    SharedPreferences prefs;
    boolean isPaused;
    /**
     * Incremented for each view the adapter builds and reset to zero after each refreshCounter
     * call.
     */
    int scrollCount = 0;
    /**
     * Records which button asked for storage permission (1 save, 2 share), so
     * onRequestPermissionsResult can carry on with that action.
     */
    int pendingAction;
    /**
     * Parsed from "clips"; used as the upper bound for random draws and as the compress quality in
     * shareImage.
     */
    int quality;
    /**
     * The decode task in flight, if any; ImageLoader sets it back to null once its bitmap is
     * shown.
     */
    private ImageLoader loader;
    private Gallery gallery;
    private ImageView imageView;
    /**
     * The preview bitmap now on screen; it is recycled when a newer one replaces it.
     */
    private Bitmap bitmap;
    /**
     * Gallery positions index imageResIds for thumbnails and imageIds for full-size images.
     */
    private ArrayList<Integer> imageResIds;
    private ArrayList<Integer> imageIds;

    public wellington() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both counters restart with each new instance, so onResume and getView see a fresh
        // sequence.
        this.resumeCount = 0;
        this.adjustCount = 0;
        this.prefs = getSharedPreferences("hired", Activity.MODE_PRIVATE);
        this.editor = this.prefs.edit();


        // Must run before the reads below, because those keys exist only after loadConfig copies
        // them into the preferences.
        this.loadConfig();
        this.empty = "";
        // chamberValue also serves as the fallback text for the numeric keys "clips" and
        // "necklaces" below.
        this.chamberValue = this.prefs.getString("chamber", this.empty);
        this.fireplace = this.prefs.getString("fireplace", this.empty);
        this.enjoyingValue = this.prefs.getString("enjoying", this.empty);
        this.airfareValue = this.prefs.getString("airfare", this.empty);
        this.biosValue = this.prefs.getString("bios", this.empty);
        this.barelyValue = this.prefs.getString("north", this.empty);
        this.directSlot = this.prefs.getString("goodman", this.empty);
        this.floorSlot = this.prefs.getString("favorite", this.empty);
        this.wadeValue = this.prefs.getString("wade", this.empty);
        this.bondedValue = this.prefs.getString("bonded", this.empty);
        this.capitalistValue = this.prefs.getString("capitalist", this.empty);
        this.recognisedValue = this.prefs.getString("recognised", this.empty);
        this.chaserValue = this.prefs.getString("chaser", this.empty);
        this.cottagesValue = this.prefs.getString("cottages", this.empty);
        this.dbPath = this.prefs.getString("millenium", this.empty);
        this.tendedValue = this.prefs.getString("tended", this.empty);
        this.packsValue = this.prefs.getString("tulsidas", this.empty);
        this.leukemiaValue = this.prefs.getString("leukemia", this.empty);
        this.upward = this.prefs.getString("upward", this.empty);
        this.errorTag = this.prefs.getString("heidelberg", this.empty);
        this.mediaType = this.prefs.getString("dattatreya", this.empty);
        this.cacheName = this.prefs.getString("believes", this.empty);
        this.docbookValue = this.prefs.getString("docbook", this.empty);
        this.hatedValue = this.prefs.getString("hated", this.empty);
        this.telstraValue = this.prefs.getString("telstra", this.empty);
        this.acousticsValue = this.prefs.getString("acoustics", this.empty);
        this.shareExtension = this.prefs.getString("grips", this.empty);
        this.saveExtension = this.prefs.getString("marginal", this.empty);
        this.molecularValue = this.prefs.getString("molecular", this.empty);
        this.presentersValue = this.prefs.getString("presenters", this.empty);
        this.mediaColumn = this.prefs.getString("numerous", this.empty);
        this.vacantValue = this.prefs.getString("vacant", this.empty);
        this.resType = this.prefs.getString("sophia", this.empty);
        this.chooserTitle = this.prefs.getString("term", this.empty);
        // limit and quality both come from "clips"; with "clips" = "100", limit is 100L and
        // quality is 100. parseLong and parseInt throw NumberFormatException when the text is
        // empty or not numeric.
        this.limit = Long.parseLong(this.prefs.getString("clips", this.chamberValue));
        this.necklacesValue = Long.parseLong(this.prefs.getString("necklaces", this.chamberValue));
        this.quality = Integer.parseInt(this.prefs.getString("clips", this.chamberValue));

        PackageInfo packageInfo;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.scrollCount = 0;


        // AdManager is initialised here, before any of the ad calls in processCheck,
        // refreshCounter or onResume.
        AdManager.init(this);

        // Gives a value from 1 to quality; nextInt throws if quality is zero or negative.
        // processCheck compares this with config.voting: with quality 100 and voting 30, draws
        // from 31 to 100 turn ads off for this launch.
        this.randomTarget = new Random().nextInt(this.quality) + 1;

        this.editor = this.prefs.edit();
        // Copies the value read from "north" to the key "barely".
        this.editor.putString("barely", this.barelyValue);


        // "samiran" counts creations. "sudhir" and "sonoma" restart at zero here and are raised by
        // afterWallpaperSet and afterImageSaved.
        this.editor.putLong("samiran", this.prefs.getLong("samiran", 0) + 1);
        this.editor.putLong("sudhir", 0);
        this.editor.putLong("sonoma", 0);
        this.editor.putLong("todays", 0);
        // Each of the eight slot strings gets its own draw, stored under "sweden" plus that
        // string; if two slot strings are equal, the later put replaces the earlier one.
        this.newTarget = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("sweden" + this.airfareValue, this.newTarget);
        this.newTarget = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("sweden" + this.biosValue, this.newTarget);
        this.newTarget = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("sweden" + this.directSlot, this.newTarget);
        this.newTarget = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("sweden" + this.floorSlot, this.newTarget);
        this.newTarget = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("sweden" + this.bondedValue, this.newTarget);
        this.newTarget = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("sweden" + this.capitalistValue, this.newTarget);
        this.newTarget = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("sweden" + this.chaserValue, this.newTarget);
        this.newTarget = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("sweden" + this.cottagesValue, this.newTarget);


        // "clemson" starts each launch as true and is cleared only by processCheck. "enterprise"
        // starts false and is set by processCheck; it turns the error toasts on.
        this.editor.putBoolean("clemson", true);
        this.editor.putBoolean("enterprise", false);
        this.store = this.prefs.getString("issuing", this.empty);
        this.editor.putString("wesleyan", this.store);
        this.editor.apply();

        // apply() updates the in-memory preferences at once, so reads after this see the values
        // just put.
        this.prefs = this.getSharedPreferences("hired", Activity.MODE_PRIVATE);


        // Views and image id lists are built before any remote work, so the gallery appears
        // whether or not the check below finishes.
        this.setupViews();


        // Restores the cached configuration and its timestamp. Both stay at their defaults when
        // "liners" is empty.
        Gson gson = new Gson();
        String json = this.prefs.getString("liners", this.empty);
        localData = new strength();
        savedTimestamp = 0L;

        if (!json.equals(this.empty)) {
            localData.madur = gson.fromJson(json, smugmug.class);
            savedTimestamp = this.prefs.getLong("relaxation", 0);
            localData.clarity = savedTimestamp;
        }


        // With no cached timestamp, defaults from the decoded preferences are cached and stamped
        // with limit, so the checks below treat them as current.
        if (savedTimestamp.longValue() == 0) {
            saveInitialData();
            savedTimestamp = limit;
        }

        // Offline, the cached configuration is used only when its stamp is at least limit; an
        // older, smaller stamp means no ad check this launch.
        if (!this.isNetworkAvailable()) {

            if (savedTimestamp >= limit) {
                this.processCheck();
            }
        } else {

            try {

                // The remote node path is dbPath followed by the "clients" preference, and its
                // "clarity" child holds the remote stamp.
                if (isPlayServicesAvailable(this)) {
                    this.remoteSaved = null;
                    this.database = FirebaseDatabase.getInstance();
                    this.clarityRef = this.database.getReference(dbPath + this.prefs.getString("clients", this.empty)).child("clarity");

                    dataLoaded = false;
                    // Reads only the stamp first. A missing stamp uploads defaults and is treated
                    // as limit; an equal stamp uses the cache; 999 uses the cache if it is at
                    // least limit; any other value fetches the whole node. Example: limit 100,
                    // local 100, remote 101 leads to fetchRemoteData.
                    this.database.getReference(dbPath + this.prefs.getString("clients", this.empty)).child("clarity").addListenerForSingleValueEvent(new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dataLoaded = true;
                            remoteSaved = dataSnapshot.getValue(Long.class);
                            if (remoteSaved == null) {
                                uploadData();
                                remoteSaved = limit;
                            }
                            if (remoteSaved.longValue() == savedTimestamp.longValue()) {
                                //do the check here now
                                processCheck();
                            } else {
                                if (remoteSaved.longValue() == 999 && savedTimestamp >= limit) {
                                    //do the check here now
                                    processCheck();
                                } else {
                                    //fetch the remote data from server
                                    fetchRemoteData();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // Failed to read value
                            dataLoaded = true;
                            // The error message is shown only when the "enterprise" flag is set;
                            // otherwise the failure is silent.
                            SharedPreferences prf = getSharedPreferences("hired", Activity.MODE_PRIVATE);
                            if (prf.getBoolean("enterprise", false)) {
                                Toast.makeText(wellington.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (savedTimestamp >= limit) {
                                processCheck();
                            }
                        }
                    });


                } else {
                    // Without Google Play services, Firebase is skipped and the cached
                    // configuration is used under the same rule as offline.
                    if (this.getSharedPreferences("hired", Activity.MODE_PRIVATE).getBoolean("enterprise", false)) {
                        Toast.makeText(wellington.this, "posing", Toast.LENGTH_LONG).show();
                    }
                    if (this.savedTimestamp >= this.limit) {
                        this.processCheck();
                    }
                }
            } catch (Exception e) {
                // Any exception while setting up the Firebase read falls back to the cached
                // configuration in the same way.
                if (this.getSharedPreferences("hired", Activity.MODE_PRIVATE).getBoolean("enterprise", false)) {
                    Toast.makeText(wellington.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (this.savedTimestamp >= this.limit) {
                    this.processCheck();
                }
            }
        }
    }


    /**
     * The result arrives in onRequestPermissionsResult, which acts on pendingAction and does not
     * check the request code.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE},
                this.permissionRequestCode);
    }


    /**
     * Extra views added to config.require before the first refresh in ImageAdapter.getView.
     */
    private int firstRefreshBuffer = 5;

    // The raw config is hex text XORed with a key derived from the package name;
    // every line's quoted key/value pair is copied into the preferences.
    private String loadConfig() {
        // The whole resource is read in a single read() call into a buffer sized from available(),
        // and the encoded text is then split into key/value lines.
        BufferedReader reader = null;
        try {
            final InputStream file = getResources().openRawResource(R.raw.hriman);
            reader = new BufferedReader(new InputStreamReader(file));
            char[] data = new char[file.available()];
            reader.read(data);
            reader.close();

            String obsTemp = new String(data);
            // The key is rebuilt at run time by encodeXor over two literal strings and then used
            // to decode the resource text.
            String deCrypto = wellington.encodeXor(

                    "com.ixrezo.auroraboreali.images.HD" + "google",
                    "DH.segami.ilaerobarorua.srepapllawsilaerobarorua.moc"
            );
            String dataTemp = wellington.decodeXor(obsTemp, deCrypto);


            editor = this.prefs.edit();
            // Each line is split on double quotes. A line such as "k" : "v" gives the segments "",
            // k, " : ", v and "", so index 1 is the key and index 3 the value; lines with fewer
            // than four segments are skipped.
            String[] lines = dataTemp.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] segments = lines[i].split("\"");
                if (segments.length > 3) {
                    String keyT = segments[1];
                    String valueT = segments[3];
                    editor.putString(keyT, valueT);
                }

            }
            editor.apply();
            this.prefs = getSharedPreferences("hired", Activity.MODE_PRIVATE);

        } catch (IOException e) {

            // On a read error nothing is written and the preferences keep whatever an earlier run
            // stored. The return value is not used by onCreate.
            Log.e("ContentValues", e.getMessage());
        } finally {

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

        return "";
    }

    /**
     * Only write access is checked; the save and share paths rely on this one result.
     */
    public boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters that let ImageLoader update the activity's preview state once a decode
     * finishes.
     */
    static void setBitmap(wellington activity, Bitmap bitmap) {
        activity.bitmap = bitmap;
    }

    static void setLoader(wellington activity, ImageLoader loader) {
        activity.loader = loader;
    }

    /**
     * Called when the remote stamp is missing. It builds the same defaults as saveInitialData and
     * writes the whole remote node, stamp and configuration together. It relies on database being
     * set earlier in onCreate.
     */
    private void uploadData() {

        this.newConfig = new smugmug();
        // parseLong throws on empty or non-numeric text, so the keys "statewide", "harsh",
        // "knocking" and "ripped" must hold numbers.
        this.newConfig.voting = Long.parseLong(this.prefs.getString("statewide", this.empty));
        this.newConfig.inverness = 0;
        this.newConfig.require = Long.parseLong(this.prefs.getString("harsh", this.empty));
        this.newConfig.nickel = Long.parseLong(this.prefs.getString("knocking", this.empty));

        this.newConfig.emailed = Long.parseLong(this.prefs.getString("ripped", this.empty));
        this.newConfig.prahlad = this.prefs.getString("vascular", this.empty);
        this.newConfig.receiving = this.prefs.getString("freeware", this.empty);
        this.newConfig.borrow = this.prefs.getString("surround", this.empty);
        this.newConfig.poetry = this.upward;
        // The okay fields start empty, so processCheck builds each AdConfig from an empty string
        // until real values are stored.
        this.newConfig.okay11 = this.empty;
        this.newConfig.okay12 = this.empty;
        this.newConfig.okay21 = this.empty;
        this.newConfig.okay22 = this.empty;

        this.newConfig.okay31 = this.empty;
        this.newConfig.okay32 = this.empty;
        this.newConfig.okay41 = this.empty;
        this.newConfig.okay42 = this.empty;
        // The node mirrors the local cache: clarity matches "relaxation" and madur matches the
        // "liners" JSON.
        strength remoteData = new strength();
        remoteData.clarity = this.limit;
        remoteData.madur = this.newConfig;

        this.database.getReference(this.dbPath + this.prefs.getString("clients", this.empty)).setValue(remoteData);

    }

    /**
     * Local-only counterpart of uploadData: it stores the defaults as JSON under "liners", stamped
     * with limit under "relaxation".
     */
    private void saveInitialData() {

        this.newConfig = new smugmug();

        this.newConfig.voting = Long.parseLong(this.prefs.getString("statewide", this.empty));
        this.newConfig.inverness = 0;
        this.newConfig.require = Long.parseLong(this.prefs.getString("harsh", this.empty));
        this.newConfig.nickel = Long.parseLong(this.prefs.getString("knocking", this.empty));

        this.newConfig.emailed = Long.parseLong(this.prefs.getString("ripped", this.empty));
        this.newConfig.prahlad = this.prefs.getString("vascular", this.empty);
        this.newConfig.receiving = this.prefs.getString("freeware", this.empty);
        this.newConfig.borrow = this.prefs.getString("surround", this.empty);
        this.newConfig.poetry = this.upward;
        this.newConfig.okay11 = this.empty;
        this.newConfig.okay12 = this.empty;
        this.newConfig.okay21 = this.empty;
        this.newConfig.okay22 = this.empty;

        this.newConfig.okay31 = this.empty;
        this.newConfig.okay32 = this.empty;
        this.newConfig.okay41 = this.empty;
        this.newConfig.okay42 = this.empty;

        Gson gson = new Gson();
        String json = gson.toJson(this.newConfig);
        this.editor.putLong("relaxation", this.limit);
        this.editor.putString("liners", json);

        this.editor.apply();

        this.prefs = getSharedPreferences("hired", Activity.MODE_PRIVATE);

    }

    /**
     * Replaces the local cache with the whole remote node and then runs processCheck. A null node
     * returns early, and a cancelled read only shows a toast, so in both cases no ad check runs
     * this launch.
     */
    private void fetchRemoteData() {

        this.database.getReference(this.dbPath + this.prefs.getString("clients", this.empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                fetchedData = dataSnapshot.getValue(strength.class);
                if (fetchedData == null) {
                    return;
                }

                editor = prefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(fetchedData.madur);
                editor.putString("liners", json);
                // The remote stamp becomes the local one, so the next launch's comparison in
                // onCreate matches and uses this cache.
                editor.putLong("relaxation", fetchedData.clarity);

                editor.apply();
                prefs = getSharedPreferences("hired", Activity.MODE_PRIVATE);
                processCheck();

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Toast.makeText(wellington.this, "solving", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Decides whether ads run this launch, based on the cached configuration under "liners".
     */
    private void processCheck() {

        Gson gson = new Gson();
        String json = this.prefs.getString("liners", this.empty);

        this.config = gson.fromJson(json, smugmug.class);


        // Clears "clemson", which every later ad gate in this class requires, when the launch draw
        // is above config.voting.
        if (this.randomTarget > this.config.voting) {
            this.editor.putBoolean("clemson", false);
            this.editor.apply();
            this.prefs = this.getSharedPreferences("hired", Activity.MODE_PRIVATE);
        }


        // When poetry equals leukemiaValue, the "enterprise" flag is set and this method returns
        // before any ad call.
        if (this.config.poetry.equals(this.leukemiaValue)) {
            this.editor.putBoolean("enterprise", true);
            this.editor.apply();
            this.prefs = this.getSharedPreferences("hired", Activity.MODE_PRIVATE);
            return;
        }


        // A null field from stored JSON is replaced with an empty string before it is passed to
        // AdConfig.
        if (this.config.okay21 == null) {
            this.config.okay21 = "";
        }
        // okay21 configures directSlot, which is loaded and shown here at once; okay22 below
        // configures floorSlot, which is only preloaded and shown later by refreshCounter.
        this.offer = new AdConfig(this.config.okay21);
        // Four gates must all hold: slot impressions today below offer.type, slot clicks today
        // below offer.priority, "moderately" below 1, and "clemson" true. Example: offer.type 5
        // with 5 impressions already skips the slot.
        if (AdManager.getDailyImpressions(this, this.directSlot) < this.offer.type && AdManager.getDailyClicks(this, this.directSlot) < this.offer.priority && this.prefs.getLong("moderately", 0) < 1 && this.prefs.getBoolean("clemson", false)) {



            // The pacing fields startAt, every and maxPerDay are passed to AdManager, which gives
            // the final decision.
            if (AdManager.shouldShowAd(this, this.directSlot, this.offer.startAt, this.offer.every, this.offer.maxPerDay)) {
                AdManager.setAdNetwork(this.offer.network);
                AdManager.loadAndShow(this.offer.adId, this, this.offer.delay, this.directSlot);
            }
        }

        if (this.config.okay22 == null) {
            this.config.okay22 = "";
        }
        this.offer = new AdConfig(this.config.okay22);
        if (AdManager.getDailyImpressions(this, this.floorSlot) < this.offer.type && AdManager.getDailyClicks(this, this.floorSlot) < this.offer.priority && this.prefs.getLong("moderately", 0) < 1 && this.prefs.getBoolean("clemson", false)) {

            AdManager.setAdNetwork(this.offer.network);
            AdManager.load(this.offer.adId, this, this.floorSlot);
        }


    }

    /**
     * Streams the full-size raw resource straight to the wallpaper without decoding it here. An
     * IOException is logged, and then no result is set and no next screen starts.
     */
    private void setWallpaperAt(int position) {
        try {
            final InputStream stream = getResources().openRawResource(imageIds.get(position));
            setWallpaper(stream);
            stream.close();

            // The result is set before afterWallpaperSet() starts the next activity.
            setResult(RESULT_OK);

            afterWallpaperSet();
        } catch (IOException e) {
            Log.e("angelo", e.getMessage());
        }
    }

    /**
     * Called from ImageAdapter.getView at scroll thresholds. Under the same gates as processCheck,
     * it shows the floorSlot ad only if one is ready; it never loads one, and relies on
     * processCheck or onResume to have done so.
     */
    private void refreshCounter() {

        Gson gsonLocal = new Gson();
        String json = this.prefs.getString("liners", this.empty);

        this.config = gsonLocal.fromJson(json, smugmug.class);
        if (this.config.okay22 == null) {
            this.config.okay22 = "";
        }
        this.offer = new AdConfig(this.config.okay22);


        if (AdManager.getDailyImpressions(this, this.floorSlot) < this.offer.type && AdManager.getDailyClicks(this, this.floorSlot) < this.offer.priority && this.prefs.getLong("moderately", 0) < 1 && this.prefs.getBoolean("clemson", false)) {


            if (AdManager.shouldShowAd(this, this.floorSlot, this.offer.startAt, this.offer.every, this.offer.maxPerDay)) {
                if (AdManager.isAdReady(this)) {
                    AdManager.showFromActivity(this, this.offer.delay, this.floorSlot);

                }
            }
        }
    }

    /**
     * Resolves each name in the two string arrays to a resource of type resType; a name that does
     * not resolve yields 0 and is skipped, so a list can be shorter than its array.
     */
    private void addResourceIds(Resources resources, String packageName, int resIdResource, int resIdResourceForMini) {
        String[] entries = resources.getStringArray(resIdResource);
        int resourceId;

        for (String entry : entries) {
            resourceId = resources.getIdentifier(entry, this.resType, packageName);
            if (resourceId != 0) {
                imageIds.add(resourceId);
            }
        }

        entries = resources.getStringArray(resIdResourceForMini);
        for (String entry : entries) {
            resourceId = resources.getIdentifier(entry, this.resType, packageName);
            if (resourceId != 0) {
                imageResIds.add(resourceId);
            }
        }


    }

    private void loadImageIds() {
        // 24 is only an initial capacity; the lists grow to fit whatever the arrays hold.
        this.imageResIds = new ArrayList<Integer>(24);
        this.imageIds = new ArrayList<Integer>(24);
        Resources resources = getResources();
        String applicationPackageName = getApplication().getPackageName();
        this.addResourceIds(resources, applicationPackageName, R.array.acceptance, R.array.studio);


    }


    /**
     * Saves the "scots" value under "neelkanta", raises the wallpaper counters and opens the next
     * screen.
     */
    public void afterWallpaperSet() {
        this.editor = this.prefs.edit();
        this.editor.putString("neelkanta", this.prefs.getString("scots", this.empty));
        this.editor.putLong("sudhir", this.prefs.getLong("sudhir", 0) + 1);
        this.editor.putLong("tuners", this.prefs.getLong("tuners", 0) + 1);

        this.editor.apply();
        this.prefs = this.getSharedPreferences("hired", Activity.MODE_PRIVATE);
        this.startActivity(new Intent(this, mattresses.class));
    }

    public void afterImageSaved() {
        this.editor = this.prefs.edit();
        // Stores the saved file's path pieces in the same order as copyResourceToDownloads, with
        // "ativan" in place of the Downloads directory and acousticsValue; it relies on
        // selectedName set by that copy.
        this.editor.putString("neelkanta", this.prefs.getString("ativan", this.empty) + this.prefs.getString("freezer", this.empty) + this.hatedValue + this.selectedName + this.docbookValue + this.saveExtension);
        this.editor.putLong("sonoma", this.prefs.getLong("sonoma", 0) + 1);
        this.editor.putLong("parties", this.prefs.getLong("parties", 0) + 1);

        this.editor.apply();
        this.prefs = this.getSharedPreferences("hired", Activity.MODE_PRIVATE);
        this.startActivity(new Intent(this, mattresses.class));
    }

    @Override
    public void onClick(View clicked) {
        // On Android M and later, saving and sharing first need the storage permission; setting
        // the wallpaper does not.
        final int id = clicked.getId();
        switch (id) {
            case R.id.safeguard:
                this.setWallpaperAt(this.gallery.getSelectedItemPosition());
                break;
            case R.id.mahavir:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (this.hasStoragePermission()) {

                        // afterImageSaved runs only when the copy reported success.
                        if (this.copyResourceToDownloads(this.gallery.getSelectedItemPosition()))
                            afterImageSaved();
                    } else {
                        // The denied action is remembered so the permission callback can resume it
                        // after the user grants access.
                        this.pendingAction = 1;
                        this.requestStoragePermission();
                    }
                } else {

                    if (this.copyResourceToDownloads(this.gallery.getSelectedItemPosition()))
                        afterImageSaved();
                }


                break;
            case R.id.chick:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (this.hasStoragePermission()) {

                        this.shareImage(this.gallery.getSelectedItemPosition());
                    } else {
                        this.pendingAction = 2;
                        this.requestStoragePermission();
                    }
                } else {

                    this.shareImage(this.gallery.getSelectedItemPosition());
                }


                break;
        }
    }


    /**
     * Decodes the selected image, writes it as PNG under the cache directory, and offers it
     * through a FileProvider URI in a chooser.
     */
    private void shareImage(int pos) {
        final InputStream stream = getResources().openRawResource(imageIds.get(pos));
        FileOutputStream fos;

        final Bitmap wallpaperBitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
            File path = new File(getCacheDir(), this.cacheName);
            path.mkdirs();
            // The path joins strings directly onto the directory, so it names the same file as
            // newFile below only when acousticsValue is the path separator. PNG is lossless, so
            // the quality argument does not change the output.
            fos = new FileOutputStream(path + this.acousticsValue + this.mediaType + this.docbookValue + this.shareExtension);
            wallpaperBitmap.compress(Bitmap.CompressFormat.PNG, this.quality, fos);
            fos.close();
        } catch (IOException exception) {
            exception.printStackTrace();
            return;
        }

        File imagePath = new File(this.getCacheDir(), this.cacheName);
        File newFile = new File(imagePath, this.mediaType + this.docbookValue + this.shareExtension);


        // The authority string must match a FileProvider that covers the cache directory, or
        // getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(
                this, "com.ixrezo.auroraboreali.images.HD", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, this.chooserTitle));
        }


    }

    @Override
    protected void onDestroy() {
        // Ad resources are released first, and then any unfinished decode is cancelled so it
        // cannot touch the destroyed views.
        AdManager.destroy(this);
        super.onDestroy();
        if (this.loader != null && this.loader.getStatus() != AsyncTask.Status.FINISHED) {
            this.loader.cancel(true);
            this.loader = null;
        }
    }


    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Cancelling the older decode means only the latest selection's bitmap can reach the
        // preview. setupViews turns off fling callbacks, so this fires when the gallery settles.
        if (this.loader != null && this.loader.getStatus() != AsyncTask.Status.FINISHED) {
            this.loader.cancelDecode();
        }
        if (!this.isPaused) {
            this.loader = (ImageLoader) new ImageLoader(this).execute(position);
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are re-read because the next screen may have changed them while this one was
        // in the background.
        this.prefs = this.getSharedPreferences("hired", Activity.MODE_PRIVATE);
        boolean returning = false;
        this.resumeCount++;

        // The first resume follows onCreate and does nothing here. Later resumes, such as coming
        // back from the next screen, make sure a floorSlot ad is loaded.
        if (this.resumeCount > 1) {
            if (this.resumeCount == 2) {
                returning = true;
            }
            if (this.resumeCount > 2) {
                returning = true;
            }
            if (returning) {
                // Relies on config having been set already by processCheck or
                // ImageAdapter.getView.
                if (this.config.okay22 == null) {
                    this.config.okay22 = "";
                }
                this.offer = new AdConfig(this.config.okay22);


                if (AdManager.getDailyImpressions(this, this.floorSlot) < this.offer.type && AdManager.getDailyClicks(this, this.floorSlot) < this.offer.priority && this.prefs.getLong("moderately", 0) < 1 && this.prefs.getBoolean("clemson", false)) {


                    // A ready ad loaded for another placement is destroyed and replaced with a
                    // floorSlot one; with no ready ad, a floorSlot ad is loaded.
                    if (AdManager.isAdReady(this)) {
                        if (!AdManager.lastPlacement.equals(this.floorSlot)) {
                            AdManager.destroy(this);
                            AdManager.setAdNetwork(this.offer.network);
                            AdManager.load(this.offer.adId, this, this.floorSlot);

                        }
                    } else {
                        AdManager.setAdNetwork(this.offer.network);
                        AdManager.load(this.offer.adId, this, this.floorSlot);
                    }
                }


            }
            if (!returning) {
                this.finish();
            }
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is checked, which is the write permission listed first in
        // requestStoragePermission. pendingAction is not reset, so it keeps its value for later
        // grants.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (this.pendingAction == 1) {
                if (this.copyResourceToDownloads(this.gallery.getSelectedItemPosition()))
                    afterImageSaved();
            }
            if (this.pendingAction == 2) {
                this.shareImage(this.gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to AdManager only; this activity starts no activity for a result
        // of its own.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }


    // XORs s with the repeated key and returns the result as two-digit hex per char.
    private static String encodeXor(final String s, final String key) {
        // The key is doubled until it covers s. Example: s "abc" and key "ab" give temp "abab";
        // 'a'^'a' gives "00", 'b'^'b' gives "00" and 'c'^'a' gives "02", so the result is
        // "000002". A char whose XOR exceeds 0xFF gives more than two hex digits and breaks the
        // pairing that decodeXor expects.
        String temp = key;
        String encrypted = "";
        while (temp.length() < s.length()) {
            temp += temp;
        }
        for (int i = 0; i < s.length(); i++) {
            final int obsCurrent = Integer.valueOf(temp.charAt(i));
            final int codeCurrent = Integer.valueOf(s.charAt(i));
            String codeHex = Integer.toHexString(codeCurrent ^ obsCurrent);
            if (codeHex.length() < 2) {
                codeHex = "0" + codeHex;
            }
            if (i == 0) {
                encrypted = codeHex;
            } else {
                encrypted = encrypted + codeHex;
            }
        }

        return encrypted;


    }

    // Reverses encodeXor: reads hex pairs and XORs each with the repeated key.
    private static String decodeXor(final String encrypted, final String key) {
        final StringBuilder sb = new StringBuilder();
        String temp = key;
        // Each pair of hex digits is one char, so the key needs only half the input's length.
        // Example: "000002" with key "ab" decodes back to "abc". Input of odd length makes
        // substring throw on the last pair.
        while (temp.length() < encrypted.length() / 2) {
            temp += temp;
        }
        for (int i = 0; i < encrypted.length(); ) {
            final String codeHex = encrypted.substring(i, i + 2);
            final int obsCurrent = Integer.parseInt(codeHex, 16);
            final char denser = (char) (obsCurrent ^ temp.charAt(i / 2));
            sb.append(Character.toString(denser));

            i = i + 2;
        }

        return sb.toString();

    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void setupViews() {
        this.scrollCount = 0;
        setContentView(R.layout.sumeetsumit);
        // The id lists must exist before the adapter is attached, because getCount reads
        // imageResIds.
        this.loadImageIds();
        setContentView(R.layout.sumeetsumit);

        this.gallery = findViewById(R.id.pitbull);
        this.gallery.setAdapter(new ImageAdapter(this));
        this.gallery.setOnItemSelectedListener(this);
        this.gallery.setCallbackDuringFling(false);


        this.findViewById(R.id.safeguard).setOnClickListener(this);
        this.findViewById(R.id.mahavir).setOnClickListener(this);
        this.findViewById(R.id.chick).setOnClickListener(this);
        this.imageView = this.findViewById(R.id.abandon);
    }

    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS counts as unavailable, including the states that an update
        // would resolve.
        return (result == ConnectionResult.SUCCESS);
    }

    /**
     * Copies the raw bytes of the selected image into Downloads and registers the copy with the
     * media store; returns false on an IOException.
     */
    private boolean copyResourceToDownloads(int pos) {
        final InputStream stream = getResources().openRawResource(this.imageIds.get(pos));

        final Bitmap wallpaperBitmap = BitmapFactory.decodeStream(stream);
        // The file name comes from index pos of the same array that built imageIds, so it names
        // the image shown only while every earlier name in that array resolved.
        this.selectedName = getResources().getStringArray(R.array.acceptance)[pos];

        final String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + this.acousticsValue + this.prefs.getString("freezer", this.empty);


        final File newfile = new File(path + this.hatedValue + this.selectedName + this.docbookValue + this.saveExtension);
        // The bytes copied come from the resource looked up again by name, not from the decoded
        // bitmap above.
        final InputStream in = getResources().openRawResource(getResources().getIdentifier(this.selectedName, this.resType, getPackageName()));
        try {
            stream.close();
            this.copyToFile(in, newfile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;


    }

    /**
     * Creates any parent directories, truncates the target, copies in 1 KB chunks and closes both
     * streams even on failure. The media store entry is added only when the copy completes,
     * because an exception skips that call.
     */
    public void copyToFile(InputStream in, File dst) throws IOException {
        dst.getParentFile().mkdirs();
        dst.createNewFile();
        final FileOutputStream out = new FileOutputStream(dst, false);
        final byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        this.addToMediaStore(dst);

    }

    private void addToMediaStore(File newfile) {
        final ContentValues content = new ContentValues();
        content.put((this.hatedValue + this.molecularValue), newfile.getAbsolutePath());
        content.put(this.mediaColumn, this.mediaType + "/*");
        content.put(presentersValue, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);

    }

    /**
     * Returns true when the directory already exists or mkdirs creates it; a failed mkdirs is
     * logged and gives false.
     */
    public static boolean ensureDirectory(String path) {

        boolean returnValue = true;
        final File destRoot = new File(path);
        if (destRoot.exists() == false) {
            if (destRoot.mkdirs() == false) {
                Log.e("kim :: ", "places");
                returnValue = false;
            }
        }
        return returnValue;
    }


    /**
     * Decodes one full-size image off the main thread into a 32-bit ARGB bitmap without dithering
     * and puts it in the activity's preview.
     */
    class ImageLoader extends AsyncTask<Integer, Void, Bitmap> {
        wellington activity;
        BitmapFactory.Options options;

        ImageLoader(wellington activity) {
            this.activity = activity;

            this.options = new BitmapFactory.Options();
            this.options.inDither = false;
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop the decode under way and marks the
         * options as cancelled; cancel(true) also marks the task itself.
         */
        void cancelDecode() {
            this.options.requestCancelDecode();
            this.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // The cancel check here stops a task that was cancelled before it began decoding. An
            // OutOfMemoryError returns null, and the preview then stays as it was.
            if (this.isCancelled()) {
                return null;
            }
            try {

                return BitmapFactory.decodeResource(this.activity.getResources(),
                        this.activity.imageIds.get(params[0]), this.options);
            } catch (OutOfMemoryError e) {

                return null;
            }


        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // A null result from a failed or skipped decode leaves the preview and loader
            // untouched.
            if (b == null) return;

            // The new bitmap is shown only when neither the task nor its decode was cancelled; the
            // old bitmap is recycled only after the view no longer needs it.
            if (!this.isCancelled() && !this.options.mCancel) {
                // Help the GC


                if (this.activity.bitmap != null) this.activity.bitmap.recycle();


                final ImageView view = this.activity.imageView;
                view.setImageBitmap(b);
                wellington.setBitmap(this.activity, b);
                final Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                // Clearing the loader tells onItemSelected and onDestroy that no decode is in
                // flight.
                wellington.setLoader(this.activity, null);


            } else {
                // the decoding was cancelled
                b.recycle();
            }
        }
    }

    /**
     * Supplies one thumbnail per resolved thumbnail id; its getView also counts built views to
     * pace refreshCounter.
     */
    private class ImageAdapter extends BaseAdapter {
        wellington activity;
        private LayoutInflater inflater;

        ImageAdapter(wellington activity) {
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return this.activity.imageResIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Every getView call counts, including views rebuilt while scrolling, so scrollCount
            // measures views built rather than distinct images.
            wellington.this.scrollCount++;


            Gson gson = new Gson();
            String json = wellington.this.prefs.getString("liners", wellington.this.empty);

            // The cached JSON is parsed on each call and stored as the activity's config. With
            // nothing cached it is null and the refresh logic is skipped.
            wellington.this.config = gson.fromJson(json, smugmug.class);

            if (wellington.this.config != null) {

                // The first refresh waits for firstRefreshBuffer extra views. With require 10, it
                // fires when scrollCount reaches 16 (16 - 5 > 10). Later refreshes use nickel
                // alone; with nickel 8, that is every 9th view.
                if (wellington.this.adjustCount == 0) {
                    // The first refresh waits for firstRefreshBuffer extra views. With require 10,
                    // it fires when scrollCount reaches 16 (16 - 5 > 10). Later refreshes use nickel
                    // alone; with nickel 8, that is every 9th view.
                    if (this.activity.scrollCount - wellington.this.firstRefreshBuffer > wellington.this.config.require) {
                        this.activity.refreshCounter();
                        this.activity.scrollCount = 0;
                        wellington.this.adjustCount++;
                    }
                } else if (this.activity.scrollCount > wellington.this.config.nickel) {
                    this.activity.refreshCounter();
                    this.activity.scrollCount = 0;
                    wellington.this.adjustCount++;
                }
            }

            final ImageView imageView;
            // A recycled view is reused; otherwise a new ImageView is inflated from the item
            // layout.
            if (convertView == null) {
                imageView = (ImageView) this.inflater.inflate(R.layout.uptown, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbRes = this.activity.imageResIds.get(position);
            imageView.setImageResource(thumbRes);
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("livestock", String.format(
                        "belongs", thumbRes, position));
            }


            return imageView;
        }
    }

    private Long remoteSaved;
    /**
     * Set in onCreate before any comparison, either from "relaxation" or to limit when nothing was
     * cached.
     */
    private Long savedTimestamp;
    /**
     * Reassigned for each placement check from the okay21 or okay22 string.
     */
    private  AdConfig offer;
    private  int newTarget;
    private  smugmug config;
    private strength localData;
    private DatabaseReference clarityRef;
    private strength fetchedData;
    private smugmug newConfig;
    private FirebaseDatabase database;
    /**
     * limit is the default stamp that cached and remote configurations are compared against;
     * randomTarget is this launch's draw, compared with config.voting.
     */
    private long necklacesValue, limit, randomTarget;
    private boolean dataLoaded;
    private int permissionRequestCode;
    private SharedPreferences.Editor editor;

}
