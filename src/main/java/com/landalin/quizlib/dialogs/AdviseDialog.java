/*
 * Builds the shared themed dialog: it inflates the advise layout, shows it with a transparent
 * window and the result animation, then fills in the title and message in the title and subtitle
 * fonts.
 */
package com.landalin.quizlib.dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.landalin.quizlib.R;
import com.landalin.quizlib.data.Constants;

/**
 * The advise layout shown as a dialog with a title and a message; its callers wire the OK button.
 */
class AdviseDialog {
	static Dialog show(final AppCompatActivity activity, int titleID, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ResultDialog);

		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.advise_dialog_layout, null);

		builder.setView(layout);
		final Dialog alertDialog = builder.create();
		// Replaces the window's themed background, so only the inflated layout draws.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Set before show(), so the animation applies when the window first appears.
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.ResultDialogAnimation;
		alertDialog.show();

		TextView titleView = layout.findViewById(R.id.titleView);
		// titleID is a string resource, while message arrives as ready text, so callers can append
		// to it.
		titleView.setText(titleID);
		titleView.setTypeface(Typeface.createFromAsset(activity.getAssets(), Constants.TITLE_FONT));

		TextView messageView = layout.findViewById(R.id.messageView);
		messageView.setText(message);
		messageView.setTypeface(Typeface.createFromAsset(activity.getAssets(), Constants.SUBTITLE_FONT));
		return alertDialog;
	}
}
