package com.landalin.quizlib.dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.R;
import com.landalin.quizlib.data.Constants;

/**
 * Shown after the last level; its button closes the game screen.
 */
public class GameOverDialog {
	public static void show(final GameEngine engine) {
		AlertDialog.Builder builder = new AlertDialog.Builder(engine.activity, R.style.ResultDialog);

		LayoutInflater dialogLayout = engine.activity.getLayoutInflater();
		View layout = dialogLayout.inflate(R.layout.advise_dialog_layout, null);

		builder.setView(layout);
		final Dialog alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.ResultDialogAnimation;
		alertDialog.show();

		TextView titleView = (TextView) layout.findViewById(R.id.titleView);
		titleView.setText(R.string.game_over_title);
		titleView.setTypeface(Typeface.createFromAsset(engine.activity.getAssets(), Constants.TITLE_FONT));

		TextView messageView = (TextView) layout.findViewById(R.id.messageView);
		messageView.setText(R.string.game_over_message);
		messageView.setTypeface(Typeface.createFromAsset(engine.activity.getAssets(), Constants.SUBTITLE_FONT));

		Button button = (Button) layout.findViewById(R.id.okButton);
		button.setOnClickListener(view -> {
			alertDialog.dismiss();
			engine.activity.finish();
		});
	}
}
