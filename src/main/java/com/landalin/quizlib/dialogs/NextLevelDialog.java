/*
 * Shows the end-of-level dialog with the solved item's photo and name, and offers two ways to move
 * on: requesting an interstitial for the larger reward, or going straight on with the base reward.
 * Both paths credit coins, call startNextLevel and dismiss the dialog, while a third button opens
 * the link stored for the current level. The video path reads an "ad_loaded" flag from gamePrefs
 * 2.5 seconds after requesting the interstitial, so whatever sets that flag must do so within that
 * window.
 */
package com.landalin.quizlib.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.R;
import com.landalin.quizlib.data.Constants;
import com.landalin.quizlib.utils.Utils;
import com.landalin.quizlib.view.AnimatedButton;
import com.landalin.quizlib.view.AnimatedImgButton;

public class NextLevelDialog {
	
	/**
	 * The bitmap and name are only displayed. The three typefaces are loaded from assets again on
	 * every call.
	 */
	public static void show(final GameEngine gameEngine, final Bitmap bitmap, final String name) {
		Typeface menuTypeface = Typeface.createFromAsset(gameEngine.activity.getAssets(), Constants.MENU_FONT);
		Typeface titleTypeface = Typeface.createFromAsset(gameEngine.activity.getAssets(), Constants.TITLE_FONT);
		Typeface subtitleTypeFace = Typeface.createFromAsset(gameEngine.activity.getAssets(), Constants.SUBTITLE_FONT);
	
		AlertDialog.Builder builder = new AlertDialog.Builder(gameEngine.activity, R.style.RemoveDialog);

	    LayoutInflater inflater = gameEngine.activity.getLayoutInflater();
	    View layout = inflater.inflate(R.layout.next_level_dialog_layout, null);

		builder.setView(layout);
	    final Dialog alertDialog = builder.create();
	    // A transparent window background lets the layout's own shape show instead of the default
	    // dialog frame.
	    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
	    alertDialog.show();
	
	    TextView titleView = layout.findViewById(R.id.titleView);
	    titleView.setTypeface(titleTypeface);
	    titleView.setText(Utils.getTitle(gameEngine.activity));

	    TextView nameView = layout.findViewById(R.id.nameView);
		nameView.setTypeface(subtitleTypeFace);
		nameView.setText(name);

		TextView coinsView = layout.findViewById(R.id.coinsView);
		// Only the font is set here, so the coins text is whatever the layout itself holds.
		coinsView.setTypeface(titleTypeface);

		RoundedImageView photoView = layout.findViewById(R.id.photoView);
	    photoView.setImageBitmap(bitmap);

	    final AnimatedButton videoButton = layout.findViewById(R.id.videoButton);
	    videoButton.setClickable(true);
	    videoButton.setTypeface(menuTypeface);
		videoButton.setOnClickListener(view -> {
			videoButton.click(R.raw.click2);
			// One reward and one level advance: no button takes a tap while the ad loads.
			videoButton.setClickable(false);
			layout.findViewById(R.id.nextButton).setClickable(false);
			// The interstitial request happens before the delayed check below, which is what gives
			// the ad code time to set the flag.
			gameEngine.activity.advert.showInterstitial();
			// Give the interstitial time to report whether it loaded before rewarding
			videoButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					// A missing key reads as false, so the player gets COINS_ADD instead of
					// COINS_MULT and sees NoAdsDialog. That dialog gets false so that it does not
					// start a second level on top of the one started here.
					boolean adsLoaded = gameEngine.gamePrefs.getBoolean("ad_loaded", false);
					if (adsLoaded) {
						Log.e("ADSLOADED", "TRUE");
						gameEngine.activity.addCoins(GameEngine.COINS_MULT);
					} else {
						gameEngine.activity.addCoins(GameEngine.COINS_ADD);
						NoAdsDialog.show(gameEngine.activity, false);
					}
					// This runs in both branches after the coins are credited, so the player moves
					// on whether or not the ad loaded.
					gameEngine.activity.startNextLevel();
					alertDialog.dismiss();
				}
			}, 2500);
			});
		
	    final AnimatedButton nextButton = layout.findViewById(R.id.nextButton);
	    nextButton.setTypeface(menuTypeface);
	    nextButton.setClickable(true);
		nextButton.setOnClickListener(view -> {
				nextButton.click(R.raw.click3);
				// Going on without the ad earns only COINS_ADD, credited through the engine
				// instead of the activity.
				gameEngine.addCoins(GameEngine.COINS_ADD);
				gameEngine.activity.startNextLevel();
				alertDialog.dismiss();
			});

		AnimatedImgButton wikiButton = layout.findViewById(R.id.wikiButton);
		wikiButton.setClickable(true);
		wikiButton.setOnClickListener(v -> {
			wikiButton.click();
			// The index is currentLevel - 1, so level 1 reads gameData entry 0 and level 5 reads
			// entry 4.
			String url = gameEngine.firebaseHelper.gameData.get(gameEngine.currentLevel - 1).link;
			gameEngine.startWikiActivity(url);
		});

	    Utils.showButtons(videoButton, nextButton);
		// The wiki button becomes visible only in onAnimationEnd of the scaleY animation to 1,
		// after the other two buttons have been revealed.
		wikiButton.animate().scaleY(1f).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				wikiButton.setVisibility(View.VISIBLE);
			}
		});
	}
}
