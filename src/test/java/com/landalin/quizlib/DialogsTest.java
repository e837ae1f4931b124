/*
 * Robolectric tests that drive the guess-a-thing game and its level-complete screen through their
 * dialogs: buying coins with a video ad, retrying without a connection, ending after the last
 * level, opening the wiki page and rating. Each test opens a screen, clicks buttons in the latest
 * dialog through the Screens helpers and then checks dialog titles, coins, saved preferences or
 * started activities. assertShows and draw render a view into a bitmap to prove that it paints
 * something and, for a control, paints a different picture while pressed.
 */
package com.landalin.quizlib;

import static com.landalin.quizlib.Screens.dialogText;
import static com.landalin.quizlib.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.landalin.guessthing.ThingGameActivity;
import com.landalin.quizlib.activity.LevelCompleteActivity;
import com.landalin.quizlib.activity.WikiActivity;
import com.landalin.quizlib.dialogs.RateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {

    /**
     * Opens the hints dialog and pays for a skip, which leaves the level-complete dialog as the
     * latest one, so callers can click its next or wiki buttons straight away.
     */
    static void skipLevel(ThingGameActivity game) {
        game.findViewById(R.id.tipsButton).performClick();
        Screens.clickInDialog(R.id.skipLevelButton);
    }

    /**
     * AdNetwork keeps its serving flag in a static field, so a test that turns it on would leave
     * later tests with ads unless it is reset here.
     */
    @After
    public void tearDown() {
        AdNetwork.setServing(false);
    }

    /**
     * Starts from 1000 coins. With no ad served, the balance stays at 1000 and a no-ads dialog
     * follows. Once serving is on, the same flow, opened from the coin count instead of the icon,
     * adds exactly COINS_MULT.
     */
    @Test
    public void theCoinsDialogGivesCoinsForAVideoAd() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        game.findViewById(R.id.coinsIcon).performClick();
        assertEquals(game.getString(R.string.add_coins_title), dialogText(R.id.titleView));
        Screens.clickInDialog(R.id.okButton);
        // The 2.5 s of main-thread time lets the delayed work after OK run before the balance is
        // read.
        Screens.advance(Duration.ofMillis(2500));
        assertEquals(1000, game.getCoins());
        assertEquals(game.getString(R.string.no_ads_dialog_title), dialogText(R.id.titleView));

        AdNetwork.setServing(true);
        game.findViewById(R.id.coinsVal).performClick();
        Screens.clickInDialog(R.id.okButton);
        Screens.advance(Duration.ofMillis(2500));
        assertEquals(1000 + GameEngine.COINS_MULT, game.getCoins());
    }

    @Test
    public void withoutAConnectionTheInternetDialogTriesAgain() {
        // The original network info is kept so that it can be put back, which makes the retry find
        // a connection.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        ThingGameActivity game = Robolectric.buildActivity(ThingGameActivity.class).setup().get();
        Screens.advance(Duration.ofSeconds(1));
        assertEquals(game.getString(R.string.internet_title), dialogText(R.id.titleView));
        // With no connection no level is loaded, so the game's level list stays empty while the
        // dialog is up.
        assertTrue(game.gameEngine.firebaseHelper.gameData.isEmpty());

        shadowOf(manager).setActiveNetworkInfo(network);
        Screens.clickInDialog(R.id.okButton);
        // The retry must go on to load the level's photo; waitFor fails the test if that never
        // happens.
        Screens.waitFor(() -> game.gameEngine.bmpPhoto != null);
    }

    @Test
    public void afterTheLastLevelTheGameOverDialogEndsTheGame() {
        // The English data has four levels (Apple, Red Fox, Guitar, Clock), so a saved level of 4
        // makes the skipped level the last one. Finishing it removes the saved level and shows the
        // game-over dialog, and only its OK finishes the activity.
        prefs().edit().putInt("current_level", 4).commit();
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        skipLevel(game);
        Screens.clickInDialog(R.id.nextButton);
        assertFalse(prefs().contains("current_level"));
        assertEquals(game.getString(R.string.game_over_title), dialogText(R.id.titleView));
        assertFalse(game.isFinishing());
        Screens.clickInDialog(R.id.okButton);
        assertTrue(game.isFinishing());
    }

    @Test
    public void theWikiButtonShowsTheLevelsPage() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        // Level 1 is Apple, so the intent sent to the wiki screen must lead to the Apple article.
        skipLevel(game);
        Screens.clickInDialog(R.id.wikiButton);
        Intent wiki = shadowOf(game).getNextStartedActivity();
        assertEquals(WikiActivity.class.getName(), wiki.getComponent().getClassName());

        WikiActivity page = Robolectric.buildActivity(WikiActivity.class, wiki).setup().get();
        // The WebView is expected as the first child of the content frame, so this cast fails if
        // the wiki screen lays out anything else first.
        WebView view = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://en.wikipedia.org/wiki/Apple", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void theLevelCompleteScreenTakesTheWikiTap() {
        // Built with no intent extras, so both taps must work without a level's data, and the
        // photo must still be drawn afterwards.
        LevelCompleteActivity screen = Robolectric.buildActivity(LevelCompleteActivity.class).setup().get();
        screen.findViewById(R.id.wikiButton).performClick();
        screen.findViewById(R.id.nextButton).performClick();
        assertShows(screen.findViewById(R.id.photoView), false);
    }

    @Test
    public void aHighRatingWithoutAStoreClosesTheScreen() {
        LevelCompleteActivity screen = Robolectric.buildActivity(LevelCompleteActivity.class).setup().get();
        // With checkActivities on, Robolectric throws when an intent matches no activity, as when
        // no store app is installed. A rating of 5 must still be saved as rated and close the
        // screen.
        shadowOf(screen.getApplication()).checkActivities(true);
        RateDialog.show(screen);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar)).setRating(5);
        Screens.clickInDialog(R.id.okButton);
        assertTrue(prefs().getBoolean("rated", false));
        assertTrue(screen.isFinishing());
    }

    /** The view draws something, and, if it is a control, draws otherwise while pressed. */
    private static void assertShows(View view, boolean control) {
        // A freshly created ARGB_8888 bitmap of the same size is fully transparent, so matching it
        // means the view drew nothing.
        Bitmap still = draw(view, false);
        assertFalse(still.sameAs(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        if (control) assertFalse(still.sameAs(draw(view, true)));
    }

    /**
     * Leaves the view in the given pressed state. createBitmap throws for a width or height of 0,
     * so the view must already be laid out.
     */
    static Bitmap draw(View view, boolean pressed) {
        view.setPressed(pressed);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theImageControlsShowTheirArtAndAPress() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        assertShows(game.findViewById(R.id.menuButton), true);
        assertShows(game.findViewById(R.id.coinsIcon), true);
        assertShows(game.findViewById(R.id.tipsButton), true);
        game.findViewById(R.id.tipsButton).performClick();
        // Runs 100 ms of posted main-thread work before the dialog's close button is drawn.
        Screens.advance(Duration.ofMillis(100));
        assertShows(ShadowDialog.getLatestDialog().findViewById(R.id.closeButton), true);
        assertShows(Robolectric.buildActivity(LevelCompleteActivity.class).setup().get().findViewById(R.id.wikiButton), true);
    }
}
