/*
 * Robolectric tests of adverts inside the game: AdNetwork.setServing switches whether the network
 * has an ad. The tests check the banner, the coins the skip dialog's video button gives, the
 * interstitial on a level change and finishing the screen after an interstitial.
 */
package com.landalin.quizlib;

import static com.landalin.quizlib.Screens.dialogText;
import static com.landalin.quizlib.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.landalin.guessthing.ThingGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvertTest {

    @After
    public void tearDown() {
        // Serving is reset after each test, so a test that never enables it runs without ads.
        AdNetwork.setServing(false);
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; the
        // helper returns null when none matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The close button of the interstitial that the latest dialog shows, or null. */
    private static View shownAd() {
        return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close ad 1007");
    }

    /** Taps the video button twice and Next once, by touch, while the ad loads. */
    private static void watchVideo(ThingGameActivity game) {
        DialogsTest.skipLevel(game);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int id : new int[]{R.id.videoButton, R.id.videoButton, R.id.nextButton}) {
            GameTest.touch(dialog.findViewById(id), MotionEvent.ACTION_DOWN);
            GameTest.touch(dialog.findViewById(id), MotionEvent.ACTION_UP);
            Screens.advance(Duration.ofMillis(100));
        }
        // With the three taps, 3 × 100 + 2500 = 2800 ms pass in all before the checks.
        Screens.advance(Duration.ofMillis(2500));
    }

    @Test
    public void theGameStartsWithTheAdvertOfTheDatabasesNetwork() {
        AdNetwork.setServing(true);
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        // Expects 1007 saved under "adnetwork" and a visible banner showing the same number.
        assertEquals(1007, prefs().getInt("adnetwork", 0));
        assertTrue(withText(game.getWindow().getDecorView(), "Ad 1007").isShown());
    }

    @Test
    public void withoutAnAdTheVideoButtonGivesFiftyAndSaysSo() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        watchVideo(game);
        // Without an ad: 1000 - 250 + 50 = 800 coins expected, so the double tap pays only once.
        assertEquals(1000 - 250 + 50, game.getCoins());
        assertEquals(game.getString(R.string.no_ads_dialog_title), dialogText(R.id.titleView));
        // Waits until the name row holds 7 tiles, one per character of "Red Fox" including the
        // space.
        Screens.waitFor(() -> game.nameLayout.getChildCount() == "Red Fox".length());
        assertEquals("2", game.levelVal.getText().toString());
    }

    @Test
    public void withAnAdTheVideoButtonGivesTwoHundredFifty() {
        AdNetwork.setServing(true);
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        watchVideo(game);
        // With an ad the total is 1000 - 250 + 250 = 1000.
        assertEquals(1000 - 250 + 250, game.getCoins());
        assertTrue(shownAd().isShown());
    }

    @Test
    public void afterTheLastLevelTheVideoButtonEndsTheGame() {
        // Starting at level 4, skipping ends the game, removes "current_level" and shows the
        // game-over dialog.
        prefs().edit().putInt("current_level", 4).commit();
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        watchVideo(game);
        assertFalse(prefs().contains("current_level"));
        assertEquals(game.getString(R.string.game_over_title), dialogText(R.id.titleView));
    }

    @Test
    public void everyThirdLevelShowsAnInterstitial() {
        AdNetwork.setServing(true);
        // From level 2, Next moves to level 3, where an interstitial is expected.
        prefs().edit().putInt("current_level", 2).commit();
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        DialogsTest.skipLevel(game);
        Screens.clickInDialog(R.id.nextButton);
        assertEquals("3", game.levelVal.getText().toString());
        assertTrue(shownAd().isShown());
    }

    @Test
    public void anInterstitialThatEndsTheScreenFinishesItOnceClosedOrWhenNoneIsShown() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        game.advert.showInterstitial(true);
        // No ad is served, so showInterstitial(true) finishes the screen at once.
        assertTrue(game.isFinishing());

        AdNetwork.setServing(true);
        ThingGameActivity other = Screens.openGame(ThingGameActivity.class);
        other.advert.showInterstitial(true);
        // With an ad, the screen stays open until the ad's close button is clicked; waitFor then
        // sees it finishing.
        assertFalse(other.isFinishing());
        shownAd().performClick();
        Screens.waitFor(other::isFinishing);
    }
}
