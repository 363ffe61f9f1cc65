// Replacement for the Firebase Realtime Database client (com.google.firebase.database), which is
// not served here: the "server" is one tree of values held for the process, in the JSON form
// that Gson gives an object's fields.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public final class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final JsonObject root = new JsonObject();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
