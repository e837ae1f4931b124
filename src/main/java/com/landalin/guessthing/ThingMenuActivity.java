package com.landalin.guessthing;

import android.content.Intent;
import android.os.Bundle;

import com.landalin.quizlib.activity.MenuActivity;
import com.landalin.quizlib.dialogs.NewGameDialog;

public class ThingMenuActivity extends MenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once at creation, so a level change made while this activity lives is not seen by
        // the click handler.
        int current_level = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).getInt("current_level",1);

        newGameButton.setOnClickListener(v -> {
            newGameButton.click();
            // Past level 1 the dialog handles the new-game choice; at level 1 everything saved is
            // wiped and play starts directly.
            if (current_level>1) {
                // show dialog
                NewGameDialog.show(ThingMenuActivity.this, "");
            } else {
                //remove settings
                getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit().clear().apply();
                // run game activity
                Intent intent = new Intent(ThingMenuActivity.this, ThingGameActivity.class);
                startActivity(intent);
            }
        });

        // Continues from the saved progress without clearing preferences.
        continueButton.setOnClickListener(v -> {
            continueButton.click();
            // run game activity
            Intent intent = new Intent(ThingMenuActivity.this, ThingGameActivity.class);
            startActivity(intent);
        });

    }
}
