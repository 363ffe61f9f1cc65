package com.ixrezo.auroraboreali.images.HD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** Starts the app as Android does here and reaches into it; shared by the tests. */
final class App {
    /** The database path that the config's "millenium" + "clients" name. */
    static final String NODE = "config/wallpapers";

    private App() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("hired", 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Play services present on the device; decodes run inline so that a selection shows at once. */
    static void device() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(gms);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A store app, the config's "apoptosis", that views market:// links. */
    static void installStore() throws Exception {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    /** The launcher activity that the manifest names, created, started, resumed and settled. */
    static ActivityController<wellington> start() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<wellington> controller = Robolectric.buildActivity(wellington.class, launch).setup();
        idle();
        return controller;
    }

    /** The follow-up screen as the Set button opens it, settled. */
    static ActivityController<mattresses> openFollowUp(wellington main) {
        main.findViewById(R.id.safeguard).performClick();
        ActivityController<mattresses> followUp = Robolectric.buildActivity(mattresses.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return followUp;
    }

    /** The server's copy of the settings: the app's defaults plus the given okay* lines. */
    static void serverConfig(long clarity, String poetry, String... okayLines) {
        smugmug config = new smugmug();
        config.poetry = poetry;
        config.voting = 10;
        config.require = 10;
        config.nickel = 8;
        config.emailed = 3;
        config.prahlad = "rate";
        config.receiving = "off";
        config.borrow = "Wallpapers";
        for (int i = 0; i < okayLines.length; i += 2) set(config, "okay" + okayLines[i], okayLines[i + 1]);
        strength node = new strength();
        node.clarity = clarity;
        node.madur = config;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node);
    }

    /** Starts the app once the server holds these okay* lines (slot, line, slot, line...). */
    static ActivityController<wellington> startWith(String... okayLines) {
        device();
        serverConfig(20, "run", okayLines);
        return start();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner instanceof Class ? null : owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
