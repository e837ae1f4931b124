package com.google.firebase;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Stand-in for the Firebase SDK's app object (Firebase is an outside service). One app lives per
 * application context, as one lives per process on a device: it holds the stand-in database, so a
 * new application starts from the database file again.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;
    private FirebaseDatabase database;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new FirebaseApp(applicationContext);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public synchronized FirebaseDatabase getDatabase() {
        if (database == null) {
            database = new FirebaseDatabase();
        }
        return database;
    }
}
