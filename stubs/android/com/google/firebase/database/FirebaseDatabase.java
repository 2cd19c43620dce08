// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database,
// which no registry here serves). The whole database is one in-memory tree held while the app
// runs; writes go straight into it, and every listener whose location changed is told on the main
// looper, as the real client tells it after a local write. Tests read and write it with
// snapshot(path), getReference(path).setValue(..) and clear().
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<Registration>();
    private long lastPushTime = -1;
    private final int[] lastPushRandom = new int[12];
    private final java.util.Random random = new java.security.SecureRandom();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp here. The real getInstance() throws IllegalStateException when the
     * default FirebaseApp has not been initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parsePath(Collections.<String>emptyList(), path));
    }

    /** For tests: the data now at a path ("" or "/" for the root). */
    public synchronized DataSnapshot snapshot(String path) {
        List<String> p = parsePath(Collections.<String>emptyList(), path);
        return new DataSnapshot(this, p, valueAt(p));
    }

    /** For tests: drops all data and every listener. */
    public synchronized void clear() {
        root = null;
        for (Registration r : registrations) {
            r.active = false;
        }
        registrations.clear();
    }

    static List<String> parsePath(List<String> base, String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString'");
        }
        List<String> out = new ArrayList<String>(base);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                Values.checkKey(segment);
                out.add(segment);
            }
        }
        return Collections.unmodifiableList(out);
    }

    synchronized Object valueAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    void write(List<String> path, Object treeValue) {
        List<Runnable> events = new ArrayList<Runnable>();
        synchronized (this) {
            root = replace(root, path, 0, treeValue);
            for (Registration r : registrations) {
                r.collect(events);
            }
        }
        dispatch(events);
    }

    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> copy = Values.newNode();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) e.getKey(), e.getValue());
            }
        }
        String key = path.get(depth);
        Object child = replace(copy.get(key), path, depth + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : Collections.unmodifiableMap(copy);
    }

    void addListener(List<String> path, ValueEventListener value, ChildEventListener child) {
        List<Runnable> events = new ArrayList<Runnable>();
        synchronized (this) {
            Registration r = new Registration(path, value, child);
            registrations.add(r);
            r.collect(events);
        }
        dispatch(events);
    }

    synchronized void removeListener(List<String> path, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if ((r.value == listener || r.child == listener) && r.path.equals(path)) {
                r.active = false;
                registrations.remove(i);
            }
        }
    }

    /** A key of 8 time characters and 12 random ones, so that keys made later sort later. */
    synchronized String nextPushId() {
        final String alphabet = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            // Same millisecond: count the random part up by one so the order still holds.
            int i = lastPushRandom.length - 1;
            while (i >= 0 && lastPushRandom[i] == 63) {
                lastPushRandom[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastPushRandom[i]++;
            }
        } else {
            for (int i = 0; i < lastPushRandom.length; i++) {
                lastPushRandom[i] = random.nextInt(64);
            }
            lastPushTime = now;
        }
        char[] id = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            id[i] = alphabet.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < 12; i++) {
            id[8 + i] = alphabet.charAt(lastPushRandom[i]);
        }
        return new String(id);
    }

    private static void dispatch(final List<Runnable> events) {
        if (events.isEmpty()) {
            return;
        }
        Runnable all = new Runnable() {
            @Override
            public void run() {
                for (Runnable event : events) {
                    event.run();
                }
            }
        };
        // When there is no main looper, the whole batch runs at once on the calling thread, before
        // write or addListener returns. The real client posts listener calls to its event thread
        // instead.
        Looper main = Looper.getMainLooper();
        if (main == null) {
            all.run();
        } else {
            new Handler(main).post(all);
        }
    }

    /** One listener at one location, with the value it was last told about. */
    private final class Registration {
        final List<String> path;
        final ValueEventListener value;
        final ChildEventListener child;
        volatile boolean active = true;
        private boolean told;
        private Object lastSeen;

        Registration(List<String> path, ValueEventListener value, ChildEventListener child) {
            this.path = path;
            this.value = value;
            this.child = child;
        }

        /** Adds the events that take this listener from what it last saw to the value now stored. */
        void collect(List<Runnable> events) {
            Object now = valueAt(path);
            Object before = lastSeen;
            boolean first = !told;
            told = true;
            lastSeen = now;
            if (value != null) {
                if (first || !java.util.Objects.equals(before, now)) {
                    final DataSnapshot snapshot = new DataSnapshot(FirebaseDatabase.this, path, now);
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                value.onDataChange(snapshot);
                            }
                        }
                    });
                }
                return;
            }
            Map<?, ?> oldChildren = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
            Map<?, ?> newChildren = now instanceof Map ? (Map<?, ?>) now : Collections.emptyMap();
            for (Map.Entry<?, ?> e : oldChildren.entrySet()) {
                if (!newChildren.containsKey(e.getKey())) {
                    final DataSnapshot removed = childSnapshot((String) e.getKey(), e.getValue());
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                child.onChildRemoved(removed);
                            }
                        }
                    });
                }
            }
            String previous = null;
            for (Map.Entry<?, ?> e : newChildren.entrySet()) {
                final String key = (String) e.getKey();
                final String prev = previous;
                final DataSnapshot snapshot = childSnapshot(key, e.getValue());
                if (!oldChildren.containsKey(key)) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                child.onChildAdded(snapshot, prev);
                            }
                        }
                    });
                } else if (!java.util.Objects.equals(oldChildren.get(key), e.getValue())) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                child.onChildChanged(snapshot, prev);
                            }
                        }
                    });
                }
                previous = key;
            }
        }

        private DataSnapshot childSnapshot(String key, Object node) {
            List<String> p = new ArrayList<String>(path);
            p.add(key);
            return new DataSnapshot(FirebaseDatabase.this, Collections.unmodifiableList(p), node);
        }
    }
}
