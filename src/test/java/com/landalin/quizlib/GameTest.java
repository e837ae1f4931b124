/*
 * Robolectric tests of play on the game screen: how the saved level opens, filling and clearing
 * the answer slots, winning and losing a guess, paid hints, scratching the mask, the blur mode,
 * and restoring progress after a restart. setUp gives every sound a short duration and records
 * each created media player, so the tests can check which sound played. The small helpers read the
 * letter buttons, the slots and the coin label as strings or numbers for the assertions, and
 * BlurGameActivity turns on blur mode.
 */
package com.landalin.quizlib;

import static com.landalin.quizlib.Screens.dialogText;
import static com.landalin.quizlib.Screens.letterButtons;
import static com.landalin.quizlib.Screens.prefs;
import static com.landalin.quizlib.Screens.slot;
import static com.landalin.quizlib.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.landalin.guessthing.ThingGameActivity;
import com.landalin.quizlib.activity.GameActivity;
import com.landalin.quizlib.data.GameColor;
import com.landalin.quizlib.data.Letter;
import com.landalin.quizlib.view.AnimatedButton;
import com.landalin.quizlib.view.AnimatedImgButton;
import com.landalin.quizlib.view.MaskView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /**
     * Filled by the create listener in setUp, and a new list for each test, so each test sees only
     * the players it caused.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** A game in blur mode, as a subclass sets it before onCreate. */
    public static class BlurGameActivity extends ThingGameActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so that the value is already in place while the base class
            // builds the screen.
            isBlurGame = true;
            super.onCreate(savedInstanceState);
        }
    }

    @Before
    public void setUp() {
        // Robolectric's media player rejects a data source it has no info for. This reports every
        // source as 100 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private String buttonLetters(GameActivity game) {
        StringBuilder letters = new StringBuilder();
        for (Letter button : letterButtons(game)) letters.append(button.getText());
        return letters.toString();
    }

    /**
     * Each slot's text is followed by a bar, so empty slots show as adjacent bars. For example,
     * Apple with A and P placed reads "A|P||||".
     */
    private String slots(GameActivity game) {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < game.nameLayout.getChildCount(); i++) word.append(slot(game, i).getText()).append('|');
        return word.toString();
    }

    private int coins(GameActivity game) {
        return Integer.parseInt(((TextView) game.findViewById(R.id.coinsVal)).getText().toString());
    }

    @Test
    public void opensTheSavedLevelWithItsSlotsAndLetters() {
        // Level 2 is "Red Fox". Its seven slots include the space at index 3, which is tagged -1
        // and painted black instead of taking a letter.
        prefs().edit().putInt("current_level", 2).putInt("total_coins", 700).commit();
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);

        assertEquals("2", game.levelVal.getText().toString());
        assertEquals(700, coins(game));
        assertEquals(0xFFFF7043, game.gameEngine.bmpPhoto.getPixel(120, 120));
        assertEquals("Red Fox".length(), game.nameLayout.getChildCount());
        assertEquals(-1, slot(game, 3).getTag());
        assertEquals(Color.BLACK, ((ColorDrawable) slot(game, 3).getBackground()).getColor());
        String letters = buttonLetters(game);
        for (char letter : "REDFOX".toCharArray()) assertTrue(letters, letters.indexOf(letter) >= 0);
        // The count of distinct characters must equal the length, so no letter appears on two
        // buttons for this name.
        assertEquals(letters, letters.length(), letters.chars().distinct().count());
    }

    @Test
    public void tapsFillTheSlotsFromTheLeftAndASlotGivesItsLetterBack() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        tap(game, 'A');
        tap(game, 'P');
        assertEquals("A|P||||", slots(game));

        // Clearing slot 0 leaves P in slot 1, and the next tap fills the leftmost empty slot, not
        // the one after P.
        slot(game, 0).performClick();
        assertEquals("|P||||", slots(game));
        tap(game, 'A');
        assertEquals("A|P||||", slots(game));
    }

    @Test
    public void theRightWordWinsAndAWrongOneShakes() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        // APPL and one decoy letter fill all five slots with a wrong word, so every slot turns red
        // and gets a shake animation.
        for (char letter : "APPL".toCharArray()) tap(game, letter);
        Letter extra = null;
        for (Letter button : letterButtons(game)) if (button.isExtra && extra == null) extra = button;
        extra.performClick();
        for (int i = 0; i < 5; i++) {
            assertEquals(GameColor.RED, ((ColorDrawable) slot(game, i).getBackground()).getColor());
            assertNotNull(slot(game, i).getAnimation());
        }

        // Removing the decoy from slot 4 and tapping E completes "Apple". The win dialog shows the
        // name, and some player must have been created with the win sound.
        slot(game, 4).performClick();
        tap(game, 'E');
        assertEquals("Apple", dialogText(R.id.nameView));
        boolean won = false;
        for (ShadowMediaPlayer player : players) won |= player.getSourceResId() == R.raw.win;
        assertTrue(won);
    }

    @Test
    public void hintsCostCoinsOrOfferMoreCoins() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        game.findViewById(R.id.tipsButton).performClick();
        Screens.clickInDialog(R.id.showLetterButton);
        // Prices from 1000 coins: showing a letter costs 50, removing letters 150, skipping 250.
        // Remove letters hides exactly the decoy buttons.
        assertEquals(1000 - 50, coins(game));
        assertTrue(slot(game, 0).isRight);
        assertEquals("A", slot(game, 0).getText().toString());

        game.findViewById(R.id.tipsButton).performClick();
        Screens.clickInDialog(R.id.removeLettersButton);
        assertEquals(1000 - 50 - 150, coins(game));
        for (Letter button : letterButtons(game)) {
            assertEquals(button.isExtra, button.getVisibility() == View.INVISIBLE);
        }

        game.findViewById(R.id.tipsButton).performClick();
        Screens.clickInDialog(R.id.skipLevelButton);
        assertEquals(1000 - 50 - 150 - 250, coins(game));
        assertEquals("Apple", dialogText(R.id.nameView));

        int[] hints = {R.id.showLetterButton, R.id.removeLettersButton, R.id.skipLevelButton};
        for (int i = 0; i < hints.length; i++) {
            // Each balance is one coin short of that hint's price, so every hint must open the
            // add-coins dialog instead of being applied.
            game.setCoins(new int[]{49, 149, 249}[i]);
            game.findViewById(R.id.tipsButton).performClick();
            Screens.clickInDialog(hints[i]);
            assertEquals(game.getString(R.string.add_coins_title), dialogText(R.id.titleView));
        }
    }

    /**
     * Sends one synthetic event at (100, 100) stamped with the current uptime.
     */
    static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, 100, 0));
    }

    @Test
    public void scratchingTheMaskCostsCoinsUntilNoneAreLeft() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        // Pressing down costs 5 coins (1000 to 995). The first move is free, and the second move
        // costs 1 (995 to 994).
        touch(game.maskView, MotionEvent.ACTION_DOWN);
        assertEquals(995, coins(game));
        touch(game.maskView, MotionEvent.ACTION_MOVE);
        assertEquals(995, coins(game));
        touch(game.maskView, MotionEvent.ACTION_MOVE);
        assertEquals(994, coins(game));

        // With only 3 coins, a press and a move leave exactly 0, not a negative balance. The 0 is
        // also saved, and the mask stops drawing.
        game.setCoins(3);
        touch(game.maskView, MotionEvent.ACTION_DOWN);
        touch(game.maskView, MotionEvent.ACTION_MOVE);
        assertEquals(0, coins(game));
        assertEquals(0, prefs().getInt("total_coins", -1));
        assertTrue(game.maskView.noDraw);
    }

    @Test
    public void theMaskStaysWholeAfterAResize() {
        MaskView mask = Screens.openGame(ThingGameActivity.class).maskView;
        // After shrinking the layout to half its size, pixel (10, 10) must still be fully opaque,
        // so the mask still covers it.
        mask.layout(0, 0, mask.getWidth() / 2, mask.getHeight() / 2);
        assertEquals(0xFF, Color.alpha(DialogsTest.draw(mask, false).getPixel(10, 10)));
    }

    @Test
    public void viewsMadeInCodeLoadTheMaskAndJumpBeforeTheirTimerIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        // Views made with only a context skip any layout attributes. These calls must not throw,
        // even though no timer has been set yet.
        new MaskView(context).loadPhotoToBitmap(10, 10);
        new AnimatedButton(context).jump();
        new AnimatedImgButton(context).jump();
    }

    @Test
    public void aBlurGameSharpensThePhotoForCoins() {
        BlurGameActivity game = Screens.openGame(BlurGameActivity.class);
        // bmp[0] holds the photo before blurring. At the start, the shown photo differs from it at
        // (30, 120), so it is blurred.
        Bitmap photo = game.gameEngine.bmp[0];
        int edge = photo.getPixel(30, 120);
        assertFalse(game.gameEngine.bmpPhoto.getPixel(30, 120) == edge);

        // Moving to 50 leaves 950 of 1000 coins and sets radius 12. At 2, the radius becomes 0 and
        // the original bitmap itself is shown. A later move to 60 is refused, and the bar stays at
        // 2.
        game.blurSeekBar.setProgress(50);
        assertEquals(950, coins(game));
        assertEquals(12, game.gameEngine.blurRadius);
        assertNotSame(photo, game.gameEngine.bmpPhoto);
        game.blurSeekBar.setProgress(2);
        assertEquals(0, game.gameEngine.blurRadius);
        assertSame(photo, game.gameEngine.bmpPhoto);
        game.blurSeekBar.setProgress(60);
        assertEquals(2, game.blurSeekBar.getProgress());
    }

    @Test
    public void reopeningTheGameRestoresLevelCoinsAndHints() {
        prefs().edit().putInt("current_level", 2).commit();
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        // On "Red Fox", four shown letters fill R, E and D, skip the space and fill F. That costs
        // 4 × 50, plus 150 for removing letters, leaving 650 coins.
        for (int i = 0; i < 4; i++) {
            game.findViewById(R.id.tipsButton).performClick();
            Screens.clickInDialog(R.id.showLetterButton);
        }
        game.findViewById(R.id.tipsButton).performClick();
        Screens.clickInDialog(R.id.removeLettersButton);
        game.finish();

        // The reopened game must rebuild the slots, the coins and the hidden decoys from what the
        // first one saved.
        ThingGameActivity again = Screens.openGame(ThingGameActivity.class);
        assertEquals("2", again.levelVal.getText().toString());
        assertEquals(1000 - 4 * 50 - 150, coins(again));
        assertEquals("R|E|D||F|||", slots(again));
        for (Letter button : letterButtons(again)) {
            if (button.isExtra) assertEquals(View.INVISIBLE, button.getVisibility());
        }
    }
}
