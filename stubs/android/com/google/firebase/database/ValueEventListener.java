// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase:firebase-database,
// which no registry here serves): told the whole value at a location, now and after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /**
     * Nothing in this stub calls this. The real client calls it when the server refuses the
     * listen.
     */
    void onCancelled(DatabaseError error);
}
