// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is not served): the
// error handed to onCancelled. The in-memory database raises none itself; FirebaseUI turns one
// into an exception with toException().
package com.google.firebase.database;

/**
 * Holds only a message; the library's error also has getCode, getMessage and getDetails.
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
