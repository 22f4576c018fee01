/*
 * Expects an intent carrying a CrashReportInfo; a missing intent, info or report stops the service
 * at once. Otherwise the upload runs on TaskRunner and stops this start id when it ends. The
 * upload zips the report directory, posts the bytes to the SDK's server URL and passes any
 * non-empty reply to extractZip with the report tag. The directory is cleared only after a
 * successful response.
 */
package org.crashrecovery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.Callable;

import app.crash.ZippedReport;
import app.crash.DirectoryCrashReport;
import app.info.CrashReportInfo;
import app.strings.StringDecoders;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sdk.core.Sdk;
import tasks.TaskRunner;

/**
 * Uploads a crash report: zips it, posts the zip to the app's server, keeps the server's dedup answer
 * and deletes the report's directory.
 */
public class CrashRecoveryService extends Service {
    public static OkHttpClient client = new OkHttpClient();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // the key CrashHandler.attachReport writes the info under
        final CrashReportInfo info = intent != null
                ? (CrashReportInfo) intent.getParcelableExtra(StringDecoders.decodeString("")) : null;
        if (info == null || info.report == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        TaskRunner.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    return upload(info);
                } finally {
                    // stopSelf(startId) sits in finally so that it runs even if upload throws. It
                    // stops the service only if this was the latest start, so a newer report keeps
                    // the service running.
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    public boolean upload(CrashReportInfo info) throws Exception {
        DirectoryCrashReport report = info.report;
        ZippedReport zip = report.zipDirectory(this, true);
        Request request = new Request.Builder()
                .url(Sdk.instance.getServerUrl())
                .post(RequestBody.create(zip.zipBytes, null))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx reply returns false before clearDirectory, so the report files stay on
                // disk.
                return false;
            }
            byte[] answer = response.body() != null ? response.body().bytes() : new byte[0];
            if (answer.length > 0) {
                report.extractZip(this, answer, info.reportTag);
            }
        }
        report.clearDirectory();
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
