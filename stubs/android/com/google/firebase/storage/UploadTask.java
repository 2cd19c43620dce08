// Stand-in for Firebase Storage's UploadTask (firebase-storage is not served): the upload of one
// object into the local store that FirebaseStorage keeps. The bytes are written before the task is
// handed back; its listeners are told on the main thread, as gms Tasks tells them.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask() {
    }

    void succeed() {
        source.setResult(new TaskSnapshot());
    }

    void fail(Exception error) {
        source.setException(error);
    }

    /** The result of a finished upload. */
    public static class TaskSnapshot {
        /**
         * Unlike Firebase's, this snapshot holds no byte counts or metadata.
         */
        TaskSnapshot() {
        }
    }
}
