/*
 * Runs one permission request per instance. onCreate reads the request id and the permissions from
 * the intent and asks the system; the answer splits them into granted and denied before the
 * activity finishes. The answer first goes through PermissionService.deliver. Only when that
 * returns false is the host taken out of ObjectCache and called, either through PermissionHost or
 * through its methods carrying the grant or deny annotation.
 */
package app.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import org.hercules.prm.PermissionService;

import java.util.ArrayList;

import app.core.util.annotation.PermissionDenied;
import app.core.util.annotation.PermissionGranted;

/**
 * Proxy activity that asks the system for one request's permissions and hands the answer to the
 * callback registered with {@link PermissionService}, or else to the host kept in {@link ObjectCache}.
 * The request code does not travel with the request: annotated hosts are answered on code 0.
 */
public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final int REQUEST_CODE = 0x10;

    public long requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id reads as 0.
        requestId = getIntent().getLongExtra(ObjectCache.EXTRA_REQUEST_ID, 0L);
        String[] permissions = getIntent().getStringArrayExtra(ObjectCache.EXTRA_PERMISSIONS);
        if (permissions == null) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        String[] deniedArray = denied.toArray(new String[0]);
        if (!PermissionService.deliver(requestId, permissions, deniedArray)) {
            // Removing the entry frees the host from the cache, whichever path follows.
            Object host = ObjectCache.getInstance().remove(requestId);
            if (host instanceof PermissionHost) {
                // The grant callback runs only when nothing was denied, and receives every
                // requested permission; otherwise only the denied ones are passed on.
                if (deniedArray.length == 0) {
                    ((PermissionHost) host).onGranted(permissions);
                } else {
                    ((PermissionHost) host).onDenied(deniedArray);
                }
            } else if (deniedArray.length == 0) {
                PermissionUtils.invokeAnnotatedWithArgs(host, 0, PermissionGranted.class, permissions);
            } else {
                PermissionUtils.invokeAnnotatedWithArgs(host, 0, PermissionDenied.class, deniedArray);
            }
        }
        finish();
    }

    /**
     * An identical subclass, kept as a distinct activity class so that ActivityRotator can
     * alternate between two.
     */
    public static class Second extends PermissionActivity {
    }
}
