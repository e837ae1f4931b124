/*
 * Robolectric tests that load levels from the Firebase database through FirebaseHelper and check
 * what the game shows and what the helper writes. Two tests open the game, in English and with the
 * "ru" qualifier, and compare the loaded level names, the photo and the letter buttons. A third
 * uses a helper on a bare activity to add levels, overwrite the English node and build a wiki
 * link, reading the nodes back with read.
 */
package com.landalin.quizlib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.google.firebase.database.DataSnapshot;
import com.landalin.guessthing.ThingGameActivity;
import com.landalin.quizlib.data.Data;
import com.landalin.quizlib.data.Letter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirebaseTest {

    /**
     * Keeps the levels' order, so the assertions also check the order in which levels were loaded.
     */
    private static List<String> names(List<Data> levels) {
        List<String> names = new ArrayList<>();
        for (Data level : levels) names.add(level.name);
        return names;
    }

    @Test
    public void theEnglishLevelsAndTheLevelsPhotoAreLoaded() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        assertEquals(Arrays.asList("Apple", "Red Fox", "Guitar", "Clock"), names(game.gameEngine.firebaseHelper.gameData));
        // The centre pixel of the first level's photo must have this exact colour, which proves
        // the photo was loaded into the view and not just a placeholder.
        assertEquals(0xFFD32F2F, ((BitmapDrawable) game.photo.getDrawable()).getBitmap().getPixel(120, 120));
    }

    @Test
    @Config(qualifiers = "ru")
    public void aRussianDeviceGetsTheRussianLevelsAndLetters() {
        ThingGameActivity game = Screens.openGame(ThingGameActivity.class);
        assertEquals(Arrays.asList("Кошка", "Белый медведь", "Часы"), names(game.gameEngine.firebaseHelper.gameData));
        // Each letter button, decoys included, must hold a Cyrillic character on a Russian device.
        for (Letter button : Screens.letterButtons(game)) {
            assertEquals(Character.UnicodeBlock.CYRILLIC, Character.UnicodeBlock.of(button.getChar()));
        }
    }

    /**
     * Takes getResult without waiting, so it relies on get handing back a task that is already
     * complete.
     */
    private static List<Data> read(FirebaseHelper helper, String node) {
        List<Data> levels = new ArrayList<>();
        for (DataSnapshot child : helper.mDatabaseReference.child(node).get().getResult().getChildren()) {
            levels.add(child.getValue(Data.class));
        }
        return levels;
    }

    @Test
    public void theHelperWritesLevelsAndReadsThemBack() {
        FirebaseHelper helper = new FirebaseHelper(Robolectric.buildActivity(Activity.class).get());
        // The four-argument form stores a link and a question. The two-argument form stores only a
        // name and a photo. Both appear in node "data" ahead of the three Russian levels already
        // stored there.
        helper.createGameData("https://example.org/Owl", "Owl", "owl.png", "It hoots");
        helper.createGameData("Bee", "bee.png");
        List<Data> data = read(helper, "data");
        assertEquals(Arrays.asList("Owl", "Bee", "Кошка", "Белый медведь", "Часы"), names(data));
        assertEquals("It hoots", data.get(0).question);
        assertEquals("https://example.org/Owl", data.get(0).link);
        assertEquals("bee.png", data.get(1).photo);

        Data kite = new Data();
        kite.name = "Kite";
        helper.createFirebaseDatabase(Arrays.asList(kite, kite));
        // Its keys are those of the first levels, which it overwrites.
        assertEquals(Arrays.asList("Kite", "Kite", "Guitar", "Clock"), names(read(helper, "data_en")));

        // data.get(3) is "Белый медведь". Its wiki link uses the Russian Wikipedia and turns the
        // space into an underscore.
        helper.gameData.add(data.get(3));
        helper.createWikiLinks();
        assertEquals("https://ru.wikipedia.org/wiki/Белый_медведь", helper.gameData.get(0).link);
    }
}
