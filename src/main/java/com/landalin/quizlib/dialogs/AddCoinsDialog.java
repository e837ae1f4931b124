/*
 * Reuses the advise dialog with a coins icon; its button shows an interstitial and 2.5 seconds
 * later either adds GameEngine.COINS_MULT coins or opens the no-ads dialog, depending on the saved
 * ad_loaded flag.
 */
package com.landalin.quizlib.dialogs;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;

import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.R;
import com.landalin.quizlib.activity.GameActivity;

/**
 * Offers coins for watching a video ad.
 */
public class AddCoinsDialog {
	public static void show(final GameEngine engine) {
		final GameActivity activity = engine.activity;
		final Dialog alertDialog = AdviseDialog.show(activity, R.string.add_coins_title, activity.getString(R.string.add_coins_message));
		((ImageView) alertDialog.findViewById(R.id.adviseIcon)).setImageResource(R.drawable.ic_coins);

		Button button = alertDialog.findViewById(R.id.okButton);
		button.setText(R.string.watch_video);
		button.setOnClickListener(view -> {
			activity.advert.showInterstitial();
			// Reads "ad_loaded" once the interstitial has had time to report, as NextLevelDialog does
			button.postDelayed(() -> {
				// A missing flag reads as false, so no coins are given unless a shown interstitial
				// has been recorded.
				if (engine.gamePrefs.getBoolean("ad_loaded", false)) {
					engine.addCoins(GameEngine.COINS_MULT);
				} else {
					NoAdsDialog.show(activity, false);
				}
				alertDialog.dismiss();
			}, 2500);
		});
	}
}
