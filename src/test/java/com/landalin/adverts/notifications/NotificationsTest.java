/*
 * Robolectric tests of the reminder notifications. The menu screen and a periodic worker enqueue
 * work tagged "not_worker", each run posts one notification with the next string of
 * not_messages_array, and the index kept under "not_message_index" wraps back to the first
 * message. The helpers query WorkManager by tag, run the single enqueued item and read back the
 * one posted notification.
 */
package com.landalin.adverts.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.landalin.adverts.R;
import com.landalin.guessthing.ThingMenuActivity;
import com.landalin.quizlib.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String[] messages;

    @Before
    public void setUp() {
        // Runs before every test, because each test reaches WorkManager through the application.
        Screens.initWorkManager(app);
        messages = app.getResources().getStringArray(R.array.not_messages_array);
    }

    private List<WorkInfo> reminders(WorkInfo.State state) throws Exception {
        List<WorkInfo> found = new ArrayList<>();
        // get() blocks until WorkManager answers, so the list reflects every enqueue made so far.
        for (WorkInfo info : androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("not_worker").get()) {
            if (info.getState() == state) found.add(info);
        }
        return found;
    }

    /** The one reminder shown, which opens the app's launcher screen. */
    private String shownMessage() {
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is expected even after several runs, so each run replaces the
        // previous notification rather than adding one.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ThingMenuActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private WorkInfo runTheEnqueuedReminder() throws Exception {
        List<WorkInfo> enqueued = reminders(WorkInfo.State.ENQUEUED);
        assertEquals(1, enqueued.size());
        // startWork starts the item directly by its id; idling the main looper lets everything it
        // posts finish before the checks.
        WorkManagerImpl.getInstance(app).startWork(enqueued.get(0).getId().toString());
        shadowOf(Looper.getMainLooper()).idle();
        return enqueued.get(0);
    }

    @Test
    public void theMenusReminderPostsTheMessagesInTurnAndSchedulesTheNextRun() throws Exception {
        Robolectric.buildActivity(ThingMenuActivity.class).setup();
        WorkInfo first = runTheEnqueuedReminder();
        assertEquals(messages[0], shownMessage());
        WorkInfo second = runTheEnqueuedReminder();
        // A different id shows that each run enqueues a fresh item rather than rerunning the
        // first.
        assertNotEquals(first.getId(), second.getId());
        assertEquals(messages[1], shownMessage());
        assertEquals(1, reminders(WorkInfo.State.ENQUEUED).size());
    }

    @Test
    public void eachStartOfTheServicePostsTheNextMessage() {
        NotificationService service = Robolectric.setupService(NotificationService.class);
        // i runs up to messages.length inclusive, so the last call wraps: with three messages the
        // expected order is 0, 1, 2, 0.
        for (int i = 0; i <= messages.length; i++) {
            service.onHandleIntent(null);
            assertEquals(messages[i % messages.length], shownMessage());
        }
    }

    @Test
    public void aStoredIndexPastTheMessagesStartsAgainAtTheFirst() throws Exception {
        Screens.prefs().edit().putInt("not_message_index", messages.length).commit();
        Robolectric.setupService(NotificationService.class).onHandleIntent(null);
        assertEquals(messages[0], shownMessage());

        // Set again because the service run above advanced the stored index.
        Screens.prefs().edit().putInt("not_message_index", messages.length).commit();
        Robolectric.buildActivity(ThingMenuActivity.class).setup();
        runTheEnqueuedReminder();
        assertEquals(messages[0], shownMessage());
        assertEquals(1, reminders(WorkInfo.State.ENQUEUED).size());
    }

    @Test
    public void thePeriodicReminderIsEnqueuedOnceAndStoppingLeavesNone() throws Exception {
        ThingMenuActivity menu = Robolectric.buildActivity(ThingMenuActivity.class).setup().get();
        // WorkManager here is this package's class, hence the fully qualified androidx name below;
        // calling it twice checks that the unique work stays single.
        WorkManager.initPeriodicWorker(menu);
        WorkManager.initPeriodicWorker(menu);
        List<WorkInfo> periodic = androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("not_worker").get();
        assertEquals(1, periodic.size());
        // The tag matches two items: the one periodic work and the reminder that the menu's setup
        // enqueues, as runTheEnqueuedReminder finds after setup.
        assertEquals(2, reminders(WorkInfo.State.ENQUEUED).size());

        WorkManager.stopAllWorkers(menu);
        assertEquals(0, reminders(WorkInfo.State.ENQUEUED).size());
    }
}
