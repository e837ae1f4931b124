package com.landalin.adverts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import adnetwork.AdNetwork;

/**
 * Shows the ad network's banner and interstitials for an activity, and saves in the app
 * preferences ("ad_loaded") whether the last interstitial was shown.
 */
public class Advert {
    private final Activity activity;
    private final int adNetwork;
    private final SharedPreferences prefs;

    public Advert(Activity activity, int adNetwork) {
        this.activity = activity;
        this.adNetwork = adNetwork;
        prefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), Context.MODE_PRIVATE);
    }

    public void showBanner() {
        AdNetwork.showBanner(activity, adNetwork);
    }

    public void showInterstitial() {
        showInterstitial(false);
    }

    /**
     * With finishActivity the activity ends once the ad is closed, or at once when none could be
     * shown.
     */
    public void showInterstitial(boolean finishActivity) {
        // The callback runs once the ad is closed, so with finishActivity the activity ends only
        // after the user dismisses the ad.
        boolean shown = AdNetwork.showInterstitial(activity, adNetwork, () -> {
            if (finishActivity) activity.finish();
        });
        // Written on every call, shown or not, so "ad_loaded" always holds the latest attempt for
        // readers that check it later.
        prefs.edit().putBoolean("ad_loaded", shown).apply();
        // No close callback is expected without a shown ad, so the activity ends here instead.
        if (!shown && finishActivity) activity.finish();
    }
}
