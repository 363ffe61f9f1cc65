// Replacement for the Firebase Realtime Database client (com.google.firebase.database), which is
// not served here: the callbacks of a single-value read.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
