package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase's StorageReference: the path of an object in the stand-in storage folder.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) childPath.append('/').append(segment);
        }
        return new StorageReference(childPath.toString());
    }

    public String getPath() {
        return path.isEmpty() ? "/" : path;
    }

    public StreamDownloadTask getStream() {
        return new StreamDownloadTask(new File(System.getProperty("firebase.storage.dir", "stubs/firebase/storage"), path));
    }

    @Override
    public String toString() {
        // Firebase's text names the bucket; this stub has none.
        return "storage:" + getPath();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && path.equals(((StorageReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
