/*
 * Background job, run by WorkManager, that posts the next rotating message as a notification and,
 * for one-time runs, books the following run. doWork takes the next string from not_messages_array
 * via getMessage, which advances the index kept in shared preferences. showNotification then
 * builds a notification on channel "1001" whose tap relaunches the package named by pack_name.
 * After posting, a run whose input data holds "class_name" calls WorkManager.initOneTimeWorker,
 * which enqueues another run 720 minutes later, so one-time runs form a repeating chain.
 */
package com.landalin.adverts.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.landalin.adverts.R;

public class NotificationWorker extends Worker {

    /**
     * Kept apart from the service's "1002", so on API 26 and newer the user can set the two
     * channels separately.
     */
    private final String CHANNEL_ID = "1001";
    Class<?> cls;

    /**
     * WorkManager builds the worker through this constructor; the parameters carry the input data
     * that doWork checks.
     */
    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        Log.d("doWork", "doWork: start");
        try {
            showNotification(getMessage());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Rescheduling runs even if posting failed, so the chain of one-time runs keeps going. Only
        // one-time runs carry "class_name"; a periodic run leaves its unique job in place.
        if (getInputData().getString("class_name") != null) {
            WorkManager.initOneTimeWorker(context);
        }
        // Success is returned even when posting threw, so WorkManager never retries a run; the
        // next message arrives only with the next scheduled run.
        return Result.success();
    }

    public void setClass(Class<?> cls) {
        this.cls = cls;
    }

    private void showNotification(String message) throws PackageManager.NameNotFoundException {
        Context ctx = getApplicationContext();
        String packName = ctx.getString(R.string.pack_name);
        Log.e("packName= ", packName);
        Intent it = ctx.getPackageManager().getLaunchIntentForPackage(packName);
        // NEW_TASK with CLEAR_TASK opens the app in a fresh task, dropping any activities left
        // from before.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_IMMUTABLE);

        createNotificationChannel();

        Bitmap largeIcon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
        // PRIORITY_MAX only affects devices below API 26; on newer ones the channel's default
        // importance governs. Auto-cancel clears the notification on tap.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.white_notification_icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(ctx.getString(R.string.app_name))
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ctx);
        // ID 0 replaces whatever notification the app last posted with ID 0, including one the
        // service posted on its own channel.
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
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        // The service uses the same preference file and key, so both advance one shared rotation.
        // A missing value starts at 0.
        int messageIndex = settings.getInt("not_message_index", 0);
        Log.d("not_message_index", Integer.toString(messageIndex));
        String[] messages = context.getResources().getStringArray(R.array.not_messages_array);
        // An out-of-range stored index, for example after the array shrinks, starts again at 0.
        if (messageIndex >= messages.length) {
            messageIndex = 0;
        }
        message = messages[messageIndex];
        messageIndex++;
        // Example with four messages: a stored 6 resets to 0, shows messages[0] and stores 1. A
        // stored 3 shows messages[3]; the index becomes 4, which is not below 4, so 0 is stored.
        if (messageIndex < messages.length) {
            settings.edit().putInt("not_message_index", messageIndex).apply();
        } else {
            settings.edit().putInt("not_message_index", 0).apply();
        }
        return message;
    }
}
