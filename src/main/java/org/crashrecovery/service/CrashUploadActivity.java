/*
 * Reads the CrashReportInfo from the launch intent and closes at once if it is missing. It shows
 * the app icon when that is non-zero and a title built from the app label. Send forwards the
 * launch intent's extras to CrashRecoveryService, Cancel deletes the report directory, and both
 * close the screen.
 */
package org.crashrecovery.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravex.baccts.R;

import app.info.CrashReportInfo;
import app.strings.StringDecoders;

/**
 * Tells the user the app crashed and offers to send the report.
 */
public class CrashUploadActivity extends Activity {
    public CrashReportInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the key CrashHandler.attachReport writes the info under
        info = getIntent().getParcelableExtra(StringDecoders.decodeString(""));
        if (info == null) {
            finish();
            return;
        }
        setContentView(R.layout.crash_upload_activity);
        if (info.appIcon != 0) {
            ((ImageView) findViewById(R.id.crash_upload_icon)).setImageResource(info.appIcon);
        }
        ((TextView) findViewById(R.id.crash_upload_title))
                .setText(getString(R.string.crash_upload_title, info.appLabel));
        findViewById(R.id.crash_upload_send).setOnClickListener(v -> {
            Intent service = new Intent(this, CrashRecoveryService.class);
            // Copying every extra passes the info under the same key the service reads, so neither
            // side has to name it here.
            service.putExtras(getIntent());
            startService(service);
            finish();
        });
        findViewById(R.id.crash_upload_cancel).setOnClickListener(v -> {
            if (info.report != null) {
                info.report.clearDirectory();
            }
            finish();
        });
    }
}
