// Stand-in for Firebase Realtime Database's Query (firebase-database is not served): a location in
// the in-memory tree that listeners attach to. Children always come in key order, which is what
// orderByKey() asks for.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public Query orderByKey() {
        return new Query(database, path);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** Nothing to keep in step: all data already lives in this process. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        database.addListener(path, listener, null);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        database.addListener(path, null, listener);
        return listener;
    }

    /**
     * There is no null check here, unlike the real client, which throws NullPointerException. A
     * null matches every registration at this path that holds only the other kind of listener.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }
}
