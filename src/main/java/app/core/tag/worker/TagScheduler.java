package app.core.tag.worker;

import android.os.Bundle;
import android.os.Handler;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import org.adoto.xut.core.AdotoUserTagWorker;

import app.device2.AppContext;
import calnono.ueeue7.uc6ue7uc6uee.thread.ThreadManager;
import app.report2.EventReporter;
import app.strings.StringDecoders;

public class TagScheduler {

    public static Handler handler = new Handler(ThreadManager.getHandlerThread().getLooper());

    public static void enqueue(Data data, long delay) {
        // delays below 15 minutes run on the handler thread, longer ones go through WorkManager
        if(delay < 1000 * 60 * 15) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new AdotoUserTagWorker.DelayedTask(StringDecoders.decodeString(""), data), delay);
        } else {
            final Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(false)
                    .setRequiresCharging(false)
                    .setRequiresStorageNotLow(false)
                    .build();
            try {
                WorkManager.getInstance(AppContext.getContext()).cancelUniqueWork(StringDecoders.decodeString(""));
                final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AdotoUserTagWorker.class)
                        .setInputData(data)
                        .setConstraints(constraints)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                        .build();
                WorkManager.getInstance(AppContext.getContext()).enqueueUniqueWork(StringDecoders.decodeString(""), ExistingWorkPolicy.KEEP, request);
            } catch (Exception e) {
                Bundle params = new Bundle();
                params.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
                params.putString(StringDecoders.decodeString(""), e.getMessage());
                EventReporter.sendEvent(84037493, params, false);
            }
        }
    }

}
