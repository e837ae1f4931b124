package com.landalin.quizlib.dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.R;
import com.landalin.quizlib.activity.GameActivity;
import com.landalin.quizlib.data.Constants;

/**
 * Offers coins for watching a video ad.
 */
public class AddCoinsDialog {
	public static void show(final GameEngine engine) {
		final GameActivity activity = engine.activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ResultDialog);

		LayoutInflater dialogLayout = activity.getLayoutInflater();
		View layout = dialogLayout.inflate(R.layout.advise_dialog_layout, null);

		builder.setView(layout);
		final Dialog alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.ResultDialogAnimation;
		alertDialog.show();

		TextView titleView = (TextView) layout.findViewById(R.id.titleView);
		titleView.setText(R.string.add_coins_title);
		titleView.setTypeface(Typeface.createFromAsset(activity.getAssets(), Constants.TITLE_FONT));

		TextView messageView = (TextView) layout.findViewById(R.id.messageView);
		messageView.setText(R.string.add_coins_message);
		messageView.setTypeface(Typeface.createFromAsset(activity.getAssets(), Constants.SUBTITLE_FONT));

		ImageView iconImageView = (ImageView) layout.findViewById(R.id.adviseIcon);
		iconImageView.setImageResource(R.drawable.ic_coins);

		Button button = (Button) layout.findViewById(R.id.okButton);
		button.setText(R.string.watch_video);
		button.setOnClickListener(view -> {
			activity.advert.showInterstitial();
			// Reads "ad_loaded" once the interstitial has had time to report, as NextLevelDialog does
			button.postDelayed(() -> {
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
