/*
 * Main menu that opens the game screen. Continue always opens it. New Game opens it directly only
 * when the stored level is not above the first; otherwise it asks through NewGameDialog.
 */
package com.landalin.guessthing;

import android.content.Intent;
import android.os.Bundle;

import com.landalin.quizlib.activity.MenuActivity;
import com.landalin.quizlib.dialogs.NewGameDialog;

public class ThingMenuActivity extends MenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        newGameButton.setOnClickListener(v -> {
            newGameButton.click();
            // Read at each press, so progress made since this activity was created is seen.
            int current_level = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).getInt("current_level",1);
            // A missing current_level reads as 1, so a first launch skips the dialog. In that
            // branch the whole preference file is cleared before the game starts, wiping every
            // stored value, not only the level.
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

        continueButton.setOnClickListener(v -> {
            continueButton.click();
            // run game activity
            Intent intent = new Intent(ThingMenuActivity.this, ThingGameActivity.class);
            startActivity(intent);
        });

    }
}
