package com.landalin.quizlib.dialogs;

import android.app.Dialog;

import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.R;

/**
 * Shown after the last level; its button closes the game screen.
 */
public class GameOverDialog {
	public static void show(final GameEngine engine) {
		final Dialog alertDialog = AdviseDialog.show(engine.activity, R.string.game_over_title, engine.activity.getString(R.string.game_over_message));

		alertDialog.findViewById(R.id.okButton).setOnClickListener(view -> {
			// Dismissed before finish so the dialog's window does not outlive the activity.
			alertDialog.dismiss();
			engine.activity.finish();
		});
	}
}
