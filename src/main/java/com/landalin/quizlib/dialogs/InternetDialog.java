package com.landalin.quizlib.dialogs;

import android.app.Dialog;
import android.widget.Button;

import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.R;

/**
 * Shown instead of the levels when there is no connection; its button tries again.
 */
public class InternetDialog {
	public static void show(final GameEngine engine) {
		final Dialog alertDialog = AdviseDialog.show(engine.activity, R.string.internet_title, engine.activity.getString(R.string.internet_message));

		Button button = alertDialog.findViewById(R.id.okButton);
		button.setText(R.string.try_again);
		button.setOnClickListener(view -> {
			// Dismissed before retrying, so any dialog the retry opens is not stacked on this one.
			alertDialog.dismiss();
			engine.loadGame();
		});
	}
}
