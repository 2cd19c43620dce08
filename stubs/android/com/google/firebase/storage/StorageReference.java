// Stand-in for Firebase Storage's StorageReference (firebase-storage is not served): an object
// path in a bucket of the local store. putFile/putBytes write the object, getDownloadUrl hands
// back a file: URI to it.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String bucket;
    private final String path;

    StorageReference(FirebaseStorage storage, String bucket, String path) {
        this.storage = storage;
        this.bucket = bucket;
        this.path = path;
    }

    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (segment.equals(".") || segment.equals("..")) {
                throw new IllegalArgumentException("Invalid path segment: " + segment);
            }
            if (out.length() > 0) {
                out.append('/');
            }
            out.append(segment);
        }
        return out.toString();
    }

    public StorageReference child(String pathString) {
        String childPath = normalize(pathString);
        if (childPath.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        return new StorageReference(storage, bucket, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    File localFile() throws IOException {
        return new File(new File(storage.localRoot(), bucket), path);
    }

    /** Uploads the content of a file:, content: or android.resource: URI. */
    public UploadTask putFile(Uri uri) {
        // The upload has finished by the time putFile returns, so the task is already complete.
        // The real task runs in the background and can be paused or cancelled while it runs.
        UploadTask task = new UploadTask();
        try {
            InputStream in;
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                in = new FileInputStream(uri.getPath());
            } else {
                in = currentApplication().getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new FileNotFoundException("Cannot open " + uri);
                }
            }
            store(in);
            task.succeed();
        } catch (Exception e) {
            task.fail(e);
        }
        return task;
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask();
        try {
            store(new ByteArrayInputStream(bytes));
            task.succeed();
        } catch (Exception e) {
            task.fail(e);
        }
        return task;
    }

    private void store(InputStream in) throws IOException {
        if (path.isEmpty()) {
            in.close();
            throw new IllegalArgumentException("Cannot upload to the root of a bucket");
        }
        File target = localFile();
        target.getParentFile().mkdirs();
        try (InputStream source = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** A file: URI of the stored object, or a failure when nothing was uploaded here. */
    public Task<Uri> getDownloadUrl() {
        // The task is settled before it is returned: it succeeds or fails at once, with no network
        // request as the real client makes.
        TaskCompletionSource<Uri> result = new TaskCompletionSource<Uri>();
        try {
            File file = localFile();
            if (file.isFile()) {
                result.setResult(Uri.fromFile(file));
            } else {
                result.setException(new FileNotFoundException("Object does not exist at location: gs://" + bucket + "/" + path));
            }
        } catch (IOException e) {
            result.setException(e);
        }
        return result.getTask();
    }

    private static Application currentApplication() throws ReflectiveOperationException {
        // The real client reads content through FirebaseApp's context; here the running application's.
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
