/*
 * Schedules NotificationWorker through the androidx WorkManager in one of two ways. One is a
 * self-renewing one-time job; the other is a single unique periodic job. Both are tagged
 * "not_worker" and both need a network connection. initOneTimeWorker first cancels every job of
 * the app, then enqueues one run delayed by 720 minutes; the worker calls it again after each such
 * run. initPeriodicWorker enqueues a 720-minute periodic job under a unique name and logs the
 * state of all tagged jobs while the given lifecycle owner is active.
 */
package com.landalin.adverts.notifications;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkManager {

    private static final String WORKER_TAG = "not_worker";
    /**
     * 720 minutes is 12 hours, used both as the delay before a run and as the period.
     */
    private static final int WORK_PERIOD_MINUTES = 720;

    public static void initOneTimeWorker(Context ctx) {
        Data data = new Data.Builder()
                .putString("class_name", ctx.getClass().getName())
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest
                .Builder(NotificationWorker.class)
                .setInitialDelay(WORK_PERIOD_MINUTES, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(data)
                .addTag(WORKER_TAG)
                .build();

        androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(ctx);
        // Cancelling all of the app's work, not just this tag, means repeat calls leave only one
        // pending one-time run. It also drops any periodic job from initPeriodicWorker.
        workManager.cancelAllWork();
        workManager.enqueue(request);
        Log.d("doWork", "doWork: start");
    }

    public static void stopAllWorkers(Context ctx) {
        androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(ctx);
        workManager.cancelAllWork();
    }

    public static void initPeriodicWorker(Context ctx) {

        Data data = new Data.Builder()
                .putString("messsage", "Викторина ждет тебя, ты близок к победе!")
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // With a 720-minute interval and a 719-minute flex window, each run may fall anywhere from
        // minute 1 to minute 720 of its period. The first period begins after the initial
        // 720-minute delay.
        PeriodicWorkRequest request = new PeriodicWorkRequest
                .Builder(NotificationWorker.class,WORK_PERIOD_MINUTES,TimeUnit.MINUTES, WORK_PERIOD_MINUTES-1, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInitialDelay(WORK_PERIOD_MINUTES, TimeUnit.MINUTES)
                .setInputData(data)
                .addTag(WORKER_TAG)
                .build();

        Observer<List<WorkInfo>> observer = workInfos -> {
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            if (workInfos != null) {
                for (WorkInfo workInfo : workInfos) {
                    // Each entry logs its position, ID, tag set and state on its own line.
                    stringBuilder.append(" \n").append(i).append(". ").append(workInfo.getId()).append(" ").append(workInfo.getTags()).append(" ").append(workInfo.getState()).append(" ");
                    i++;
                }
            }
            Log.e("WRK status", stringBuilder.toString());
        };

        androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(ctx);
        workManager
                .getWorkInfosByTagLiveData(WORKER_TAG)
                .observe((LifecycleOwner) ctx, observer);
        // KEEP leaves an existing unfinished job with this name untouched and discards the new
        // request, so calling this on each launch does not reset the schedule.
        workManager.enqueueUniquePeriodicWork(WORKER_TAG, ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
