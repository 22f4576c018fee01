package app.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/** The JobScheduler job (id 2097187) TransferManager schedules from O on: it starts the download service. */
public class DownloadJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, ReceiverClasses.getDownloadServiceClass());
        intent.setPackage(getPackageName());
        startService(intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
