/*
 * Names a path in FirebaseDatabase's in-memory tree.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
 */
public class DatabaseReference {
    private static long lastPushId;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new key of fixed width, so that each key sorts after the earlier ones. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis() * 1000);
            return child(String.format("-%019d", lastPushId));
        }
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    /**
     * Unlike Firebase, whose get finishes later once the server or cache answers, this returns an
     * already finished task.
     */
    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), database.read(path)));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
