/*
 * Checks how the start syncs the settings node at App.NODE with the cached copy under "liners" and
 * its clarity under "relaxation". A first start uploads the defaults. A later start takes a node
 * with a higher clarity and applies it to the ads. Without a network or without Play services, the
 * cached copy is kept, even though the server holds a newer node.
 */
package com.ixrezo.auroraboreali.images.HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * The emulated database and AdManager's static floorPlacementId persist between tests, so both
     * are cleared first.
     */
    @Before
    public void emptyServer() {
        FirebaseDatabase.getInstance().getReference(App.NODE).setValue(null);
        AdManager.floorPlacementId = null;
    }

    private static strength serverNode() {
        // A one-element array lets the anonymous listener hand the snapshot back. Idling the
        // looper delivers the event before the value is read.
        strength[] node = new strength[1];
        FirebaseDatabase.getInstance().getReference(App.NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                node[0] = dataSnapshot.getValue(strength.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        App.idle();
        return node[0];
    }

    @Test
    public void firstStartSavesAndUploadsTheDefaults() {
        App.device();
        App.start();

        strength node = serverNode();
        assertEquals(10, node.clarity);
        assertEquals("run", node.madur.poetry);
        assertEquals(10, node.madur.require);
        assertEquals(10, App.prefs().getLong("relaxation", 0));
        // The cache holds the uploaded settings serialised by Gson, byte for byte.
        assertEquals(new Gson().toJson(node.madur), App.prefs().getString("liners", null));
    }

    @Test
    public void laterStartFetchesTheChangedNodeAndActsOnIt() {
        App.device();
        App.start();
        // Clarity 11 is above the uploaded 10, so the next start replaces the cache and picks
        // slot22's floor ad.
        App.serverConfig(11, "run", "22", "5, 0, 5, 0, 1, 99, admob, unit22");

        wellington activity = App.start().get();

        assertEquals(11, App.prefs().getLong("relaxation", 0));
        assertTrue(App.prefs().getString("liners", "").contains("unit22"));
        assertEquals("slot22", AdManager.floorPlacementId);
        assertTrue(AdManager.isAdReady(activity));
    }

    @Test
    public void offlineTheCachedCopyIsUsed() {
        App.device();
        ConnectivityManager connectivity = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startsOnTheCachedCopy();
    }

    @Test
    public void withoutPlayServicesTheCachedCopyIsUsed() {
        // Without App.device, no Play services package is installed, which leads to the same
        // fallback as having no network.
        startsOnTheCachedCopy();
    }

    private static void startsOnTheCachedCopy() {
        String cached = "{\"poetry\":\"run\",\"voting\":10,\"okay22\":\"5, 0, 5, 0, 1, 99, admob, unit22\"}";
        App.prefs().edit().putString("liners", cached).putLong("relaxation", 10).commit();
        // The server holds a newer node (12) with poetry "stop". Neither the cache nor the floor
        // slot may take it.
        App.serverConfig(12, "stop");

        App.start();

        assertEquals(cached, App.prefs().getString("liners", null));
        assertEquals(12, serverNode().clarity);
        assertEquals("slot22", AdManager.floorPlacementId);
    }
}
