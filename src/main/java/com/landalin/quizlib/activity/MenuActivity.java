/*
 * Main menu that reads current_level from prefs to decide how the new game and continue buttons
 * behave. onCreate sets the layout, starts a one-time worker, applies the menu font and wires the
 * buttons. onResume rereads the level, hides continue at level 1 and runs the button helpers
 * again. Both continue and a fresh new game start GameActivity.
 */
package com.landalin.quizlib.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.landalin.adverts.notifications.WorkManager;
import com.landalin.quizlib.R;
import com.landalin.quizlib.data.Constants;
import com.landalin.quizlib.dialogs.NewGameDialog;
import com.landalin.quizlib.utils.Utils;
import com.landalin.quizlib.view.AnimatedButton;

public class MenuActivity extends BaseActivity {

    public AnimatedButton newGameButton;
    public AnimatedButton rateButton;
    public AnimatedButton continueButton;
    public AnimatedButton exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_activity_layout);
        WorkManager.initOneTimeWorker(this);

        Typeface menuFont = Typeface.createFromAsset(getAssets(),
                Constants.MENU_FONT);
        // Read before the listeners; onResume reads it again and shows or hides continue by it.
        currentLevel = prefs.getInt("current_level", 1);

        newGameButton = findViewById(R.id.newGameButton);
        newGameButton.setTypeface(menuFont);
        newGameButton.setClickable(true);
        newGameButton.setOnClickListener(view -> {
            newGameButton.click();
            // Past level 1, a new game asks first through NewGameDialog. At level 1 it clears the
            // whole prefs file, including the saved ad network and the rules flag, and starts a
            // game.
            if (currentLevel > 1) {
                NewGameDialog.show(this, "");
            } else {
                prefs.edit().clear().apply();
                startActivity(new Intent(this, GameActivity.class));
            }
        });

        continueButton = findViewById(R.id.continueButton);
        continueButton.setTypeface(menuFont);
        continueButton.setClickable(true);
        continueButton.setOnClickListener(view -> {
            continueButton.click();
            startActivity(new Intent(this, GameActivity.class));
        });

        rateButton = findViewById(R.id.rateButton);
        rateButton.setTypeface(menuFont);
        // The rate button is hidden, but it is still wired to open the store page for the
        // pack_name package.
        rateButton.setVisibility(View.GONE);
        rateButton.setClickable(true);
        rateButton.setOnClickListener(view -> {
            rateButton.click();
            Intent rateI = new Intent(Intent.ACTION_VIEW);
            rateI.setData(Uri.parse("market://details?id=" + getString(R.string.pack_name)));
            startActivity(rateI);
        });
        exitButton = findViewById(R.id.exitButton);
        exitButton.setTypeface(menuFont);
        exitButton.setClickable(true);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuActivity.this.exitButton.click();
                finish();
            }
        });
    }

    /**
     * Last level read from prefs; it defaults to 1 when nothing is saved, which counts as no game
     * in progress.
     */
    int currentLevel;

    @Override
    public void onResume() {
        super.onResume();
        currentLevel = prefs.getInt("current_level", 1);
        Log.e("current_level= ", Integer.toString(currentLevel));
        if (currentLevel == 1) {
            continueButton.setVisibility(View.GONE);
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }
        // Runs on every resume, so the three buttons go through invisButtons and then showButtons
        // each time the menu comes back; rateButton is left out of both.
        Utils.invisButtons(newGameButton, continueButton, exitButton);
        Utils.showButtons(newGameButton, continueButton, exitButton);
    }
}
