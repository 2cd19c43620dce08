// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage, which no
// registry here serves). Objects are kept as files under a temporary folder of this process, one
// folder per bucket, so that a download URL is a file: URI that Picasso, MediaPlayer and Fresco can
// open. Tests look at what was uploaded with listObjects() and clear().
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private File root;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** A reference from a gs://bucket/path URL. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (fullUrl == null || !fullUrl.startsWith("gs://")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + fullUrl);
        }
        String rest = fullUrl.substring("gs://".length());
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        if (bucket.isEmpty()) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + fullUrl);
        }
        return new StorageReference(this, bucket, slash < 0 ? "" : StorageReference.normalize(rest.substring(slash + 1)));
    }

    synchronized File localRoot() throws IOException {
        if (root == null) {
            root = Files.createTempDirectory("firebase-storage").toFile();
            final File made = root;
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    delete(made, true);
                }
            });
        }
        return root;
    }

    /** For tests: the gs:// URL of every stored object, sorted. */
    public synchronized List<String> listObjects() throws IOException {
        List<String> urls = new ArrayList<String>();
        File[] buckets = localRoot().listFiles();
        if (buckets != null) {
            for (File bucket : buckets) {
                collect(bucket, "gs://" + bucket.getName(), urls);
            }
        }
        Collections.sort(urls);
        return urls;
    }

    private static void collect(File dir, String url, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, url + "/" + f.getName(), out);
            } else {
                out.add(url + "/" + f.getName());
            }
        }
    }

    /** For tests: removes every stored object. */
    public synchronized void clear() throws IOException {
        delete(localRoot(), false);
    }

    private static void delete(File f, boolean self) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child, true);
            }
        }
        if (self) {
            f.delete();
        }
    }
}
