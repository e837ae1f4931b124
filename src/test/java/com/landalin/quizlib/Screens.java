package com.landalin.quizlib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.landalin.quizlib.activity.GameActivity;
import com.landalin.quizlib.data.Constants;
import com.landalin.quizlib.data.Letter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: opening screens, waiting for the main thread, reading dialogs. */
public class Screens {

    /** Opens a game screen and waits until its level's photo and letters are shown. */
    public static <T extends GameActivity> T openGame(Class<T> gameClass) {
        T activity = Robolectric.buildActivity(gameClass).setup().get();
        // The letter slots must also be built, not just the photo.
        waitFor(() -> activity.gameEngine.bmpPhoto != null && activity.nameLayout.getChildCount() > 0);
        return activity;
    }

    public static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // The same preferences file the app uses, named by R.string.prefs_name.
        return context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);
    }

    public static Letter[] letterButtons(Activity activity) {
        Letter[] buttons = new Letter[Constants.letters_id.length];
        // findViewById gives null for an id missing from the layout.
        for (int i = 0; i < buttons.length; i++) buttons[i] = activity.findViewById(Constants.letters_id[i]);
        return buttons;
    }

    /** Taps the shown letter button with that letter. */
    public static void tap(Activity activity, char letter) {
        for (Letter button : letterButtons(activity)) {
            // Hidden buttons are skipped, and the first visible one with the letter is tapped.
            if (button.getVisibility() == View.VISIBLE && button.getChar() == letter) {
                button.performClick();
                return;
            }
        }
        fail("no button " + letter);
    }

    public static Letter slot(GameActivity game, int i) {
        return (Letter) game.nameLayout.getChildAt(i);
    }

    /** Runs the main thread's tasks until the condition holds; Glide and Firebase answer there. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms, about 10 s. The sleep lets background threads post their results to
        // the main thread.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The text of the latest dialog's view with that id. */
    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Runs the work the click posted, such as the next dialog, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WorkManager as its startup provider makes it on a device, on the test's own thread. */
    public static void initWorkManager(Context context) {
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }
}
