package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError, handed to ValueEventListener.onCancelled. The in-memory
 * database refuses no read, so nothing makes one.
 */
public class DatabaseError {
    private final String details;

    private DatabaseError(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
