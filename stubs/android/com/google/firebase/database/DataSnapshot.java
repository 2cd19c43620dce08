// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served): the
// value at one location of the in-memory tree at one moment.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final FirebaseDatabase database;
    private final List<String> path;
    private final Object node;

    DataSnapshot(FirebaseDatabase database, List<String> path, Object node) {
        this.database = database;
        this.path = path;
        this.node = node;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public boolean exists() {
        return node != null;
    }

    /** String, Long, Double, Boolean, a Map of these, or null. */
    public Object getValue() {
        return Values.toPlain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return Values.fromTree(node, valueType);
    }

    public DataSnapshot child(String pathString) {
        List<String> childPath = FirebaseDatabase.parsePath(path, pathString);
        Object value = node;
        for (int i = path.size(); i < childPath.size(); i++) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(childPath.get(i)) : null;
        }
        return new DataSnapshot(database, childPath, value);
    }

    /**
     * Children come in the node Map's own iteration order; the library orders them by key unless a
     * query orders them otherwise.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                List<String> p = new ArrayList<String>(path);
                p.add((String) e.getKey());
                children.add(new DataSnapshot(database, Collections.unmodifiableList(p), e.getValue()));
            }
        }
        return children;
    }
}
