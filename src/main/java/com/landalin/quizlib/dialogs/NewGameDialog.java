package com.landalin.quizlib.dialogs;

import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.landalin.quizlib.R;
import com.landalin.quizlib.activity.GameActivity;
import com.landalin.quizlib.data.Constants;

/**
 * Warns that a new game loses the saved progress; confirming clears it and starts the game.
 */
public class NewGameDialog {
	public static void show(final AppCompatActivity activity, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ResultDialog);

		LayoutInflater dialogLayout = activity.getLayoutInflater();
		View layout = dialogLayout.inflate(R.layout.advise_dialog_layout, null);

		builder.setView(layout);
		final Dialog alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.ResultDialogAnimation;
		alertDialog.show();

		TextView titleView = (TextView) layout.findViewById(R.id.titleView);
		titleView.setText(R.string.new_game_title);
		titleView.setTypeface(Typeface.createFromAsset(activity.getAssets(), Constants.TITLE_FONT));

		TextView messageView = (TextView) layout.findViewById(R.id.messageView);
		messageView.setText(activity.getString(R.string.new_game_message) + text);
		messageView.setTypeface(Typeface.createFromAsset(activity.getAssets(), Constants.SUBTITLE_FONT));

		Button button = (Button) layout.findViewById(R.id.okButton);
		button.setOnClickListener(view -> {
			alertDialog.dismiss();
			activity.getSharedPreferences(activity.getString(R.string.prefs_name), MODE_PRIVATE).edit().clear().apply();
			activity.startActivity(new Intent(activity, GameActivity.class));
		});
	}
}
