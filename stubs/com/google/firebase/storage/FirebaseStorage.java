package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage, an outside server: its objects are the files under the folder
 * that the system property firebase.storage.dir names (stubs/firebase/storage by default).
 */
public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
