/*
 * Sets up the shared preferences and ads for the app's activities. onCreate opens the prefs_name
 * preferences and starts an asynchronous Firebase read of adnetwork. When the read succeeds, the
 * number is saved in prefs, an Advert is built for it and its banner is shown; when it fails, only
 * an error is logged. advert stays null until that callback has run.
 */
package com.landalin.quizlib.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.landalin.adverts.Advert;
import com.landalin.quizlib.FirebaseHelper;
import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.R;

public class BaseActivity extends AppCompatActivity {
    SharedPreferences prefs;
    public GameEngine gameEngine;
    public Advert advert;

    private void initAds() {
        FirebaseHelper firebaseHelper = new FirebaseHelper(this);
                firebaseHelper.mDatabaseReference.child("adnetwork").get().addOnCompleteListener(task -> {

                    if (!task.isSuccessful()) {
                        Log.e("firebase", "Error getting data", task.getException());
                    } else {
                        Log.e("firebase.getValue()= ", String.valueOf(task.getResult().getValue()));

                        // The result is turned to text and parsed, so a stored 2 gives ad network
                        // 2; text that is not an integer throws NumberFormatException here.
                        int adNetwork = Integer.parseInt(String.valueOf(task.getResult().getValue()));
                        prefs.edit().putInt("adnetwork", adNetwork).apply();
                        Log.e("adNetwork= ", Integer.toString(adNetwork));
                        advert = new Advert(this, adNetwork);
                        advert.showBanner();
                    }
                });

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read prefs in their own onCreate after calling super, so it must be set here
        // first.
        prefs = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
        initAds();


    }
}
