// Stand-in for Firebase Realtime Database's DatabaseException (firebase-database is not served):
// thrown for a value that cannot be stored or read back as the asked type.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
