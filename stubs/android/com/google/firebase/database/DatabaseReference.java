// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served):
// a path in the in-memory tree, to go to a child, make a new time-ordered child key, and write.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.parsePath(path, pathString));
    }

    public DatabaseReference push() {
        List<String> p = new ArrayList<String>(path);
        p.add(database.nextPushId());
        return new DatabaseReference(database, Collections.unmodifiableList(p));
    }

    /** Stores the value (null removes the node); the task is complete once the tree holds it. */
    public Task<Void> setValue(Object value) {
        // The value is written and the task completed at once, with no server round trip; the
        // library completes the task only when the server confirms the write.
        database.write(path, Values.toTree(value));
        TaskCompletionSource<Void> done = new TaskCompletionSource<Void>();
        done.setResult(null);
        return done.getTask();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference
                && ((DatabaseReference) other).database == database
                && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder url = new StringBuilder("memory://database");
        for (String key : path) {
            url.append('/').append(key);
        }
        return path.isEmpty() ? url.append('/').toString() : url.toString();
    }
}
