/*
 * Asks before a new game; confirming wipes the whole preferences file, not only the level, then
 * opens the game screen.
 */
package com.landalin.quizlib.dialogs;

import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.landalin.quizlib.R;
import com.landalin.quizlib.activity.GameActivity;

/**
 * Warns that a new game loses the saved progress; confirming clears it and starts the game.
 */
public class NewGameDialog {
	public static void show(final AppCompatActivity activity, String text) {
		// text is appended directly after the resource message, with no separator added.
		final Dialog alertDialog = AdviseDialog.show(activity, R.string.new_game_title, activity.getString(R.string.new_game_message) + text);

		alertDialog.findViewById(R.id.okButton).setOnClickListener(view -> {
			alertDialog.dismiss();
			activity.getSharedPreferences(activity.getString(R.string.prefs_name), MODE_PRIVATE).edit().clear().apply();
			// The calling activity is not finished, so it stays under the game screen.
			activity.startActivity(new Intent(activity, GameActivity.class));
		});
	}
}
