/*
 * Shows a caller-supplied title, message and icon in the shared advice layout, with the message
 * fixed at 20 dip. It writes two flags to the app preferences. The flag keyed by the icon's ID is
 * set as soon as the dialog is shown. "rules_dialog_showed" is set only when OK is tapped, so
 * closing the dialog any other way leaves it unset.
 */
package com.landalin.quizlib.dialogs;

import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.landalin.quizlib.R;

public class RulesDialog {
	/**
	 * An iconID of 0 leaves the layout's own icon in place, yet the flag key "0" is still written.
	 */
	public static void show (final AppCompatActivity activity, final String title, final String message, int iconID) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.prefs_name), MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(String.valueOf(iconID), true).apply();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ResultDialog);

	    LayoutInflater inflater = activity.getLayoutInflater();
	    View layout = inflater.inflate(R.layout.advise_dialog_layout, null);

		builder.setView(layout);
	    final Dialog alertDialog = builder.create();
	    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    alertDialog.getWindow().getAttributes().windowAnimations = R.style.ResultDialogAnimation;
	    alertDialog.show();
	    
	    Typeface titleTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/CrashCTT.ttf");      
	    TextView titleView = layout.findViewById(R.id.titleView);
	    titleView.setText(title);
	    titleView.setTypeface(titleTypeface);
	    
	    
	    Typeface messageTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");      
	    TextView messageView = layout.findViewById(R.id.messageView);
	    messageView.setText(message);
        messageView.setTypeface(messageTypeface);
		// Dip units fix the size at 20 density-independent pixels, so the user's system font scale
		// does not enlarge it.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);

	    ImageView iconImageView = layout.findViewById(R.id.adviseIcon);
	    if (iconID != 0) {
	    	iconImageView.setImageResource(iconID);
    	}

	    Button button = layout.findViewById(R.id.okButton);
	    button.setClickable(true);
		button.setOnClickListener(view -> {
			// The flag is saved before the dismiss, and apply writes it without blocking the
			// click.
			sharedPreferences.edit().putBoolean("rules_dialog_showed", true).apply();
			alertDialog.dismiss();
			});
	}
}
