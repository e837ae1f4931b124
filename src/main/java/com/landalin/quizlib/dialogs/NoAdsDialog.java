/*
 * Tells the player that no ad was available, using the shared advice layout with a fixed icon,
 * title and message taken from resources. Each show writes a preference flag keyed by the icon's
 * resource ID. The boolean argument decides whether OK also advances the game: with true it treats
 * the activity as a GameActivity and either starts the next level or shows game over.
 */
package com.landalin.quizlib.dialogs;

import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.landalin.quizlib.R;
import com.landalin.quizlib.activity.GameActivity;

public class NoAdsDialog {
	/**
	 * When start_next_level is true, the activity must be a GameActivity, or the cast in the OK
	 * handler throws.
	 */
	public static void show (final AppCompatActivity activity, boolean start_next_level) {
		final int resID = R.drawable.advise_top;
		final String message = activity.getString(R.string.no_ads_dialog_message);
		final String title = activity.getString(R.string.no_ads_dialog_title);
		SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.prefs_name), MODE_PRIVATE);
		// The key is the drawable ID as a decimal string. RulesDialog uses the same keying, so
		// both dialogs write the same preference for the same icon.
		sharedPreferences.edit().putBoolean(String.valueOf(resID), true).apply();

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
	    
	    
	    Typeface messageTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Black.ttf");
	    TextView messageView = layout.findViewById(R.id.messageView);
	    messageView.setText(message);
        messageView.setTypeface(messageTypeface);
        
	    ImageView iconImageView = layout.findViewById(R.id.adviseIcon);
	    if (resID != 0) {
	    	iconImageView.setImageResource(resID);
    	}
	    

	    Button button = layout.findViewById(R.id.okButton);
	    button.setClickable(true);
		button.setOnClickListener(view -> {
				// The dialog closes first, and only then does the game continue or end.
				alertDialog.dismiss();
				if (start_next_level) {
					GameActivity ga = (GameActivity) activity;
					// For example, with levelsCount 10, a currentLevel of 10 still starts a level,
					// while 11 shows GameOverDialog.
					if (ga.gameEngine.currentLevel <= ga.gameEngine.levelsCount){
						ga.startNextLevel();
					} else {
						GameOverDialog.show(ga.gameEngine);
					}
				}
			});
	}
}
