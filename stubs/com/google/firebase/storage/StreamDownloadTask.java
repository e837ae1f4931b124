package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Firebase's StreamDownloadTask: opens the stored file; a missing one fails the task.
 */
public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {

    StreamDownloadTask(File file) {
        try {
            result = new TaskSnapshot(new FileInputStream(file));
        } catch (IOException e) {
            exception = e;
        }
    }

    /**
     * Only the stream is kept, whereas Firebase's snapshot also reports byte counts and its
     * reference.
     */
    public class TaskSnapshot {
        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
