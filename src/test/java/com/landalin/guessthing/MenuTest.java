/*
 * Robolectric tests of the menu screen's buttons against the shared preferences: New game, Exit,
 * and a Continue button that shows only while a current level is saved and is checked again on
 * resume.
 */
package com.landalin.guessthing;

import static com.landalin.quizlib.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.landalin.quizlib.Screens;
import com.landalin.quizlib.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() {
        Screens.initWorkManager(RuntimeEnvironment.getApplication());
    }

    private String nextActivity(ThingMenuActivity menu) {
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each call
        // sees the next launch.
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMenuShowsItsButtonsAndStartsTheGame() {
        // "rated" is set first, so its removal after New game shows that the preferences were
        // cleared.
        prefs().edit().putBoolean("rated", true).commit();
        ThingMenuActivity menu = Robolectric.buildActivity(ThingMenuActivity.class).setup().get();
        assertEquals("New game", menu.newGameButton.getText().toString());
        assertEquals("Exit", menu.exitButton.getText().toString());
        // No level is saved yet, so Continue takes no space.
        assertEquals(View.GONE, menu.continueButton.getVisibility());

        menu.newGameButton.performClick();
        assertEquals(ThingGameActivity.class.getName(), nextActivity(menu));
        assertFalse(prefs().contains("rated"));
        menu.exitButton.performClick();
        assertEquals(true, menu.isFinishing());
    }

    @Test
    public void continueAppearsOnResumeAfterProgressAndGoesAfterAGameOver() {
        ActivityController<ThingMenuActivity> controller = Robolectric.buildActivity(ThingMenuActivity.class).setup();
        ThingMenuActivity menu = controller.get();
        assertEquals(View.GONE, menu.continueButton.getVisibility());

        // Progress written after the menu opened is picked up only once the screen pauses and
        // resumes.
        prefs().edit().putInt("current_level", 3).commit();
        controller.pause().resume();
        assertEquals(View.VISIBLE, menu.continueButton.getVisibility());
        menu.continueButton.performClick();
        assertEquals(ThingGameActivity.class.getName(), nextActivity(menu));
        // Continue keeps the saved level rather than resetting it.
        assertEquals(3, prefs().getInt("current_level", 1));

        prefs().edit().clear().commit();
        controller.pause().resume();
        assertEquals(View.GONE, menu.continueButton.getVisibility());
    }

    @Test
    public void newGameAfterProgressMadeSinceTheMenuOpenedAsksFirst() {
        ThingMenuActivity menu = Robolectric.buildActivity(ThingMenuActivity.class).setup().get();
        prefs().edit().putInt("current_level", 3).commit();

        // With progress made since the menu opened, New game shows the confirm dialog instead of
        // starting at once, and the level is kept until OK is pressed.
        menu.newGameButton.performClick();
        assertEquals(menu.getString(R.string.new_game_title), Screens.dialogText(R.id.titleView));
        assertEquals(3, prefs().getInt("current_level", 1));
        Screens.clickInDialog(R.id.okButton);
        assertFalse(prefs().contains("current_level"));
        // Confirming goes through the dialog, which starts GameActivity, whereas New game without
        // progress started ThingGameActivity directly.
        assertEquals(GameActivity.class.getName(), nextActivity(menu));
    }
}
