/*
 * Posts one notification per handled intent, cycling through the not_messages_array strings.
 * onHandleIntent asks getMessage for the next text. getMessage also advances an index stored in
 * shared preferences. showNotification then builds a notification whose tap reopens the package
 * named by the pack_name resource. createNotificationChannel runs before every post so that
 * channel "1002" exists on API 26 and newer. IntentService runs onHandleIntent on its own worker
 * thread and stops itself once no intents are left.
 */
package com.landalin.adverts.notifications;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.landalin.adverts.R;

public class NotificationService extends IntentService {

    /**
     * This channel ID is used both to register the channel and by the builder, so the two must
     * match. It differs from the worker's "1001", so the service and the worker post to separate
     * channels.
     */
    private final String CHANNEL_ID = "1002";

    public NotificationService() {
        super("mainservice");
    }

    /**
     * IntentService uses the name for its worker thread.
     */
    public NotificationService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        showNotification(getMessage());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("LOG_TAG", "onCreate");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("LOG_TAG", "onDestroy");
    }

    private void showNotification(String message) {
        Context ctx = getApplicationContext();
        String packName = ctx.getString(R.string.pack_name);
        Log.e("packName= ", packName);
        Intent it = ctx.getPackageManager().getLaunchIntentForPackage(packName);
        // NEW_TASK together with CLEAR_TASK makes a tap start the app in a fresh task, discarding
        // any activities it already had open.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with an equal intent yields the same pending intent on later calls rather
        // than a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_IMMUTABLE);

        createNotificationChannel();

        Bitmap largeIcon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
        // PRIORITY_MAX decides ordering before API 26; from API 26 the channel's
        // IMPORTANCE_DEFAULT applies instead. Auto-cancel removes the notification once it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.white_notification_icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(ctx.getString(R.string.app_name))
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ctx);
        // ID 0 is fixed, so each post replaces the app's previous notification with that ID
        // instead of stacking another one.
        notificationManager.notify(0, builder.build());
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "my_chanel_name";
            String description = "my_chanel_description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            Context ctx = getApplicationContext();
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private String getMessage() {
        String message;
        Context context = getApplicationContext();
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.prefs_name), MODE_PRIVATE);
        // A missing key reads as 0, so the very first call shows the first message.
        int messageIndex = settings.getInt("not_message_index", 0);
        Log.d("not_message_index", Integer.toString(messageIndex));
        String[] messages = context.getResources().getStringArray(R.array.not_messages_array);
        // A stored index at or beyond the array length, for example after the array shrinks,
        // starts again at 0.
        if (messageIndex >= messages.length) {
            messageIndex = 0;
        }
        message = messages[messageIndex];
        messageIndex++;
        // Example with three messages: a stored 2 shows messages[2] and the index becomes 3. That
        // is not below 3, so 0 is stored and the next call starts over. A stored 0 shows
        // messages[0] and stores 1.
        if (messageIndex < messages.length) {
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // new value, so a read right after in this process sees it.
            settings.edit().putInt("not_message_index", messageIndex).apply();
        } else {
            settings.edit().putInt("not_message_index", 0).apply();
        }
        return message;
    }
}
