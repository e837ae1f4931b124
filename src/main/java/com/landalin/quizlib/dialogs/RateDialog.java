/*
 * Asks the player for a star rating out of five. OK is ignored until at least one star is set. Any
 * accepted rating stores "rated" in the app preferences. Ratings of 4 or more open the store page
 * for the package named in resources, and lower ones just close the dialog. In every accepted case
 * the hosting activity is finished afterwards.
 */
package com.landalin.quizlib.dialogs;

import static android.content.Context.MODE_PRIVATE;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landalin.quizlib.R;

public class RateDialog {
	public static void show (final AppCompatActivity activity) {

		AlertDialog.Builder builder  = null;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        builder = new AlertDialog.Builder(activity, R.style.ResultDialog);
	    } 

	    LayoutInflater inflater = activity.getLayoutInflater();
	    View layout = inflater.inflate(R.layout.rate_dialog_layout, null);

		builder.setView(layout);
	    final Dialog alertDialog = builder.create();
	    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
	    alertDialog.show();

	    Typeface titleTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/CrashCTT.ttf");      
	    TextView titleTextView = layout.findViewById(R.id.titleTextView);
	    titleTextView.setTypeface(titleTypeface);

	    Typeface messageTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AVA_B.TTF");      
	    TextView descriptionTextView = layout.findViewById(R.id.rateMessage);
	    descriptionTextView.setTypeface(messageTypeface);

	    RatingBar ratingBar = layout.findViewById(R.id.ratingBar);
	    // Starting at zero stars keeps the OK button inert until the player taps the bar. The
	    // animated reset is used only from API 24, where setProgress takes an animate flag.
	    ratingBar.setNumStars(5);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    	ratingBar.setProgress(0, true);
		} else {
	    	ratingBar.setProgress(0);
		}
	    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
			}
		});

	    Button button = layout.findViewById(R.id.okButton);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A zero rating returns without dismissing, so the dialog stays open until the
				// player picks a rating.
				if (ratingBar.getRating() == 0) {
					return;
				}

				SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), MODE_PRIVATE);
				// The flag is written before the branch, so low and high ratings both count as
				// rated.
				prefs.edit().putBoolean("rated", true).apply();

				// Only high ratings are sent on to the store page
				if (ratingBar.getRating() < 4) {
					// A 3.5-star rating ends here: it is saved as rated and the dialog closes
					// without opening the store.
					alertDialog.dismiss();
				} else {
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					// The market scheme is handled by an installed store app, with the package
					// name read from a string resource.
					intent.setData(Uri.parse("market://details?id=" + activity.getString(R.string.pack_name)));
					try {
						activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app store on the device; the rating is saved and the dialog closes.
					}
					alertDialog.dismiss();
				}
				// finish runs in both branches, so the activity that opened the dialog closes
				// after any accepted rating.
				activity.finish();
			}
		});
	}
}
