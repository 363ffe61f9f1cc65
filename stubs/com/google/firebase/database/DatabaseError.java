// Replacement for the Firebase Realtime Database client (com.google.firebase.database), which is
// not served here: a failed read, as ValueEventListener.onCancelled gets it.
package com.google.firebase.database;

public final class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
