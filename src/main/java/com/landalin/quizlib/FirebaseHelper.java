/*
 * Holds the Firebase Realtime Database and Cloud Storage root references and writes Data quiz
 * entries into the database. The constructor initializes the Firebase app and both references,
 * which every write method then uses. createGameData appends records under "data" with generated
 * keys. createFirebaseDatabase stores a whole list under "data_en" with keys derived from each
 * item's position. gameData is a public list that callers fill; createWikiLinks then sets each
 * entry's link from its name.
 */
package com.landalin.quizlib;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.landalin.quizlib.data.Data;

import java.util.ArrayList;
import java.util.List;

public class FirebaseHelper {
    private FirebaseDatabase mFirebaseDatabase;
    public DatabaseReference mDatabaseReference;
    FirebaseStorage storage;
    StorageReference mStorageReference;
    /**
     * Fixed prefix of the keys made by createFirebaseDatabase.
     */
    private final String UID_PREFIX ="03256c1e-e350-428a-8e8f-23e045f7c";

    public List<Data> gameData = new ArrayList<>();

    public FirebaseHelper(Activity act) {
        initFirebase(act);
    }

    public void createWikiLinks() {
        for (Data d : gameData) {
            d.link = "https://ru.wikipedia.org/wiki/" + d.name;
            // Spaces in the name become underscores, so "Red Fox" gives ".../wiki/Red_Fox".
            d.link = d.link.replace(' ', '_');
        }
    }

    public DatabaseReference getFirebaseRefence() {
        return mDatabaseReference;
    }

    public StorageReference getStorageReference() {
        return mStorageReference;
    }

    public void initFirebase(Activity act) {
        // Runs before getInstance so the default app exists for both services.
        FirebaseApp.initializeApp(act);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();
        Log.e("mDatabaseReference= ", mDatabaseReference.toString());

        storage = FirebaseStorage.getInstance();
        mStorageReference = storage.getReference();
        Log.e("mStorageReference= ", mStorageReference.toString());

    }

    public void createGameData(String link, String name, String photo, String question) {
        Data data = new Data();
        data.link = link;
        data.name = name;
        data.photo = photo;
        data.question = question;
        // push creates a new unique child key on each call, so repeated calls add entries rather
        // than overwrite them.
        mDatabaseReference.child("data").push().setValue(data);
    }

    public void createGameData(String name, String photo) {
        Data data = new Data();
        data.name = name;
        data.photo = photo;
        // Link and question stay unset here; only name and photo are filled.
        mDatabaseReference.child("data").push().setValue(data);
    }

    public void createFirebaseDatabase(List<Data> list_data) {
        for (int i = 0; i < list_data.size(); i++) {
            Data data = list_data.get(i);
            // The prefix is followed by position plus 100, so index 0 gets the prefix then "100"
            // and index 5 the prefix then "105". Writing the same list again overwrites those same
            // nodes.
            String uid = UID_PREFIX + Integer.toString(i+100);
            createPost(uid, data.link, data.question, data.name, data.photo);
        }
    }

    private void createPost(String uid, String link, String question, String name, String photo) {
        Data data = new Data();
        data.link = link;
        data.question = question;
        data.name = name;
        data.photo = photo;
        Log.e("mDatabase", uid + ", " + name + ", " + photo);

        mDatabaseReference.child("data_en").child(uid).setValue(data);
    }
}
