package org.adoto.xut.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.core.tag.worker.TagUploadTask;

/**
 * The app's user-tag worker: uploads the tags through {@link TagUploadTask}; WorkManager runs it
 * for long delays, {@link DelayedTask} on the tag handler thread for short ones.
 */
public class AdotoUserTagWorker extends Worker {

    public AdotoUserTagWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        return Boolean.TRUE.equals(new TagUploadTask(getInputData()).upload()) ? Result.success() : Result.retry();
    }

    public static class DelayedTask implements Runnable {
        public final String name;
        public final Data data;

        public DelayedTask(String name, Data data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public void run() {
            new TagUploadTask(data).upload();
        }
    }
}
