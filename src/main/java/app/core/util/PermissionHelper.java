/*
 * Runs a runtime-permission request for a host object and sends the result back to it, either
 * through PermissionHost methods or through host methods marked with the PermissionGranted,
 * PermissionDenied, PermissionRationale or PermissionNeverAskAgain annotations. request() checks
 * the permission list and answers at once when the platform predates runtime permissions or
 * everything is already granted. Otherwise it asks the host about rationale or never-ask-again
 * before handing off to requestViaService(). That method either starts a proxy activity or binds
 * PermissionService, queuing requests in static lists while a bind is in progress. The binder, the
 * queue, the callback map and an atomic counter are static and shared by every instance; each
 * finished result lowers the counter, and the service is unbound when it reaches zero.
 */
package app.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.didiglobal.booster.instrument.ShadowToast;
import com.welravex.baccts.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.strings.StringDecoders;
import app.core.util.annotation.PermissionDenied;
import app.core.util.annotation.PermissionGranted;
import app.core.util.annotation.PermissionNeverAskAgain;
import app.core.util.annotation.PermissionRationale;

import org.hercules.prm.IResultCallback;
import org.hercules.prm.IServerBinder;
import org.hercules.prm.PermissionService;

public class PermissionHelper {

    /**
     * Receives results: if it implements PermissionHost, the interface methods are called;
     * otherwise PermissionUtils.invokeAnnotatedWithArgs looks up a method by annotation and
     * requestCode.
     */
    public Object host = null;
    public Context context = null;
    /**
     * Must be non-null before request(), or checkArguments throws; an empty array passes the
     * check.
     */
    public String[] permissions = null;
    /**
     * When true, checkArguments rejects more than one entry, and request() checks the rationale
     * state of the first entry only.
     */
    public boolean singlePermission = false;
    /**
     * Only takes effect when the host is a PermissionHost; annotated hosts skip the rationale
     * step.
     */
    public boolean showRationale = false;
    /**
     * Passed to annotation dispatch alongside the annotation class; defaults to 0.
     */
    public int requestCode = 0x00;
    /**
     * Filled by cacheGrantedPermissions with each requested permission whose rationale state is 0;
     * entries are only added, never removed.
     */
    public HashMap<String, Boolean> grantedPermissions = new HashMap<>();
    /**
     * Id of this instance's latest service request; it is the key used for the binder callback,
     * ObjectCache and the pending queue.
     */
    public long requestTime = 0;

    /**
     * Outstanding service results. It is raised once per request sent through the binder and once
     * in onServiceConnected, and lowered once per accept or deny by finishOne.
     */
    public static AtomicInteger pendingCount = new AtomicInteger(0x0);
    /**
     * Requests made while a bind is in progress; dispatchPending sends them once the service
     * connects.
     */
    public static ArrayList<PendingRequest> pendingRequests = new ArrayList<>();
    /**
     * Callbacks for the queued requests, keyed by request id, so each queued entry can be matched
     * to its own helper's callback.
     */
    public static HashMap<Long, IResultCallback> callbacks = new HashMap<>();
    public static IServerBinder binder = null;
    public static volatile boolean binding = false;
    /**
     * The connection that releaseBinding unbinds; each new bind overwrites it.
     */
    public static ServiceConnection boundConnection = null;


    /**
     * The binder calls accept or deny for this instance's request. Both paths end with finishOne,
     * so the counter drops exactly once per result.
     */
    public IResultCallback resultCallback = new IResultCallback.Stub() {
        @Override
        public void accept(String[] permissions) {
            try {
                // A PermissionHost receives onGranted only while getState() returns 0; annotated
                // hosts are always dispatched. Exceptions are swallowed so the counter is still
                // released.
                if (getHost(PermissionHelper.this) instanceof PermissionHost) {
                    if (((PermissionHost) getHost(PermissionHelper.this)).getState() == 0) {
                        ((PermissionHost)getHost(PermissionHelper.this)).onGranted(permissions);
                    }
                } else {
                    PermissionUtils.invokeAnnotatedWithArgs(getHost(PermissionHelper.this), getRequestCode(PermissionHelper.this), PermissionGranted.class, permissions);
                }
            } catch (Exception ignore) {

            }
            finishOne(PermissionHelper.this);
        }
        @Override
        public void deny(String[] permissions) {
            // Stays 0 unless a PermissionHost handles a non-empty rationale list and then reports
            // a different state.
            int state = 0x0;
            ArrayList<String> rationale = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            // Splits by rationale state: 1 means rationale, any other value means denied. For
            // example, [A, B] with A at 1 and B at 0 gives rationale [A] and denied [B].
            for (String p:permissions) {
                if (PermissionUtils.rationaleState(getContext(PermissionHelper.this), p) == 1) {
                    rationale.add(p);
                } else {
                    denied.add(p);
                }
            }
            if (rationale.size() != 0) {
                if (getHost(PermissionHelper.this) instanceof PermissionHost) {
                    ((PermissionHost) getHost(PermissionHelper.this)).onRationale(rationale.toArray(new String[rationale.size()]));
                    // Read after onRationale, so the host can suppress the onDenied call below by
                    // returning a nonzero state.
                    state = ((PermissionHost)getHost(PermissionHelper.this)).getState();
                } else {
                    PermissionUtils.invokeAnnotatedWithArgs(getHost(PermissionHelper.this), getRequestCode(PermissionHelper.this), PermissionRationale.class, rationale.toArray(new String[rationale.size()]));
                }
            }
            if (denied.size() != 0) {
                if (getHost(PermissionHelper.this) instanceof PermissionHost) {
                    if (state == 0) {
                        ((PermissionHost) getHost(PermissionHelper.this)).onDenied(denied.toArray(new String[denied.size()]));
                    }
                } else {
                    // Annotated hosts receive the denied dispatch even when a rationale dispatch
                    // was just made.
                    PermissionUtils.invokeAnnotatedWithArgs(getHost(PermissionHelper.this), getRequestCode(PermissionHelper.this), PermissionDenied.class, denied.toArray(new String[denied.size()]));
                }
            }
            finishOne(PermissionHelper.this);
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stored statically first, so later requests from any instance go straight to the
            // binder instead of binding again.
            setBinder(IServerBinder.Stub.asInterface(service));
            try {
                // Cleared before dispatch; requests made from now on no longer queue, because
                // binder is already non-null.
                setBinding(false);
                // Counts the request that started the bind. Its id and permissions travelled in
                // the bind intent's extras, so only its callback is registered here.
                getPendingCount().incrementAndGet();
                getBinder().registerCallback(requestTime, getResultCallback(PermissionHelper.this));
                // Flushes requests that other callers queued while the bind was in flight.
                dispatchPending(PermissionHelper.this);
            }
            catch (RemoteException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With binder null and binding false, the next requestViaService binds again.
            setBinder(null);
        }
    };

    /**
     * For each queued request, it raises the counter, then registers that request's stored
     * callback and sends its permissions. A RemoteException is logged and the loop moves on. Both
     * collections are cleared afterwards, whatever the outcome.
     */
    public final void dispatchPending() {
        for (PendingRequest locator:pendingRequests) {
            try {
                pendingCount.incrementAndGet();
                binder.registerCallback(locator.requestId, callbacks.get(locator.requestId));
                binder.requestpermission(locator.requestId, locator.permissions);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.clear();
        pendingRequests.clear();
    }

    /**
     * Static accessors that the anonymous callback and connection classes use to reach this
     * instance's state.
     */
    public static Context getContext(PermissionHelper p) { return p.context; }
    public static Object getHost(PermissionHelper p) { return p.host; }
    public static int getRequestCode(PermissionHelper p) { return p.requestCode; }
    public static IResultCallback getResultCallback(PermissionHelper p) { return p.resultCallback; }
    public static void dispatchPending(PermissionHelper p) { p.dispatchPending(); }
    /**
     * Releases one unit of the shared counter.
     */
    public static void finishOne(PermissionHelper p) { p.releaseBinding(); }

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper create(Context context) {
        return new PermissionHelper(context);
    }

    public static IServerBinder getBinder() {
        return binder;
    }

    public static IServerBinder setBinder(IServerBinder binder) {
        PermissionHelper.binder = binder;
        return binder;
    }

    public static boolean setBinding(boolean binding) {
        PermissionHelper.binding = binding;
        return binding;
    }

    public static AtomicInteger getPendingCount() {
        return pendingCount;
    }

    public PermissionHelper setHost(Object host) {
        this.host = host;
        return this;
    }

    public PermissionHelper setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Throws when permissions is null, or when singlePermission is set and more than one
     * permission is given.
     */
    public final void checkArguments() throws IllegalArgumentException {
        if (null == this.permissions) {
            throw new IllegalArgumentException(StringDecoders.decode(""));
        }

        if (singlePermission && this.permissions.length > 0x1) {
            throw new IllegalArgumentException(StringDecoders.decode(""));
        }
    }

    public final void addPending(long requestTime, String[] permissions) {
        pendingRequests.add(new PendingRequest(requestTime, permissions));
    }

    /**
     * Validates, caches rationale state, then chooses among immediate grant, rationale prompt,
     * never-ask-again handling and a real request.
     */
    public void request() {
        checkArguments();
        cacheGrantedPermissions();

        // Below API 23, permissions are granted at install time, so success is reported without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                if (host instanceof PermissionHost) {
                    ((PermissionHost)host).onGranted(permissions);
                } else {
                    PermissionUtils.invokeAnnotatedWithArgs(host, requestCode, PermissionGranted.class, permissions);
                }
            } catch (Exception ignore) {

            }
            return;
        }

        // A null array counts as all granted; the check stops at the first denied permission.
        if (hasAllPermissions(permissions)) {
            try {
                if (host instanceof PermissionHost) {
                    ((PermissionHost)host).onGranted(permissions);
                } else {
                    PermissionUtils.invokeAnnotatedWithArgs(host, requestCode, PermissionGranted.class, permissions);
                }
            } catch (Exception ignore) {

            }
        } else {
            // The host gets a holder whose accept continues with the real request and whose deny
            // calls closeTask.
            if (showRationale && host instanceof PermissionHost) {
                ((PermissionHost)host).onRationaleNeeded(new CallbackHolder() {
                    @Override
                    protected IResultCallback createCallback() {
                        return new IResultCallback.Stub() {
                            @Override
                            public void accept(final String[] permissions) {
                                requestViaService();
                            }

                            @Override
                            public void deny(String[] permissions) {
                                ((PermissionHost)host).closeTask();
                            }
                        };
                    }
                });
            } else {
                // A single permission with rationale state 0 is treated as never-ask-again. A
                // PermissionHost's accept opens app settings, while an annotated host gets a
                // holder whose callbacks do nothing.
                if (singlePermission && PermissionUtils.rationaleState(context, permissions[0x0]) == 0) {
                    if (host instanceof PermissionHost) {
                        ((PermissionHost)host).onNeverAskAgain(new CallbackHolder() {
                            @Override
                            protected IResultCallback createCallback() {
                                return new IResultCallback.Stub() {
                                    @Override
                                    public void accept(final String[] permissions) {
                                        // 如果不支持APP内获取权限,打开系统设置页面提示自行操作
                                        openAppSettings(context);
                                    }

                                    @Override
                                    public void deny(String[] permissions) {
                                        ((PermissionHost)host).closeTask();
                                    }
                                };
                            }
                        });
                    } else {
                        PermissionUtils.invokeAnnotatedWithArgs(host, requestCode, PermissionNeverAskAgain.class, new CallbackHolder() {
                            @Override
                            protected IResultCallback createCallback() {
                                return new IResultCallback.Stub() {
                                    @Override
                                    public void accept(final String[] permissions) {

                                    }

                                    @Override
                                    public void deny(String[] permissions) {

                                    }
                                };
                            }
                        });
                    }
                } else {
                    // The path for multiple permissions, or for a single permission whose
                    // rationale state is not 0.
                    requestViaService();
                }
            }
        }
    }

    public final void requestViaService() {

        // Above API 17, elapsedRealtimeNanos is used; otherwise currentTimeMillis. The value
        // serves only as a unique request key.
        requestTime = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 ? SystemClock.elapsedRealtimeNanos() : System.currentTimeMillis();
        // When the current process name equals the package name, the host is cached under the id
        // in ObjectCache and a proxy activity carries the id and permissions. This path does not
        // touch the binder or the counter.
        if (isHostPackage()) {
            ObjectCache.getInstance().put(requestTime, host);
            Intent activityForProxy = new Intent();
            activityForProxy.setClass(context, ActivityRotator.acquire());
            activityForProxy.setPackage(context.getPackageName());
            activityForProxy.putExtra(ObjectCache.EXTRA_REQUEST_ID, requestTime);
            activityForProxy.putExtra(ObjectCache.EXTRA_PERMISSIONS, permissions);
            // NEW_TASK is needed because the context may not be an activity.
            activityForProxy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityForProxy);
        } else {
            if (null == binder) {
                // A bind is already in flight, so the callback and request are queued for
                // dispatchPending instead of binding twice.
                if (binding) {
                    callbacks.put(requestTime, resultCallback);
                    addPending(requestTime, permissions);
                    return;
                }

                // Set before the asynchronous bind, so any request arriving before
                // onServiceConnected takes the queue branch above.
                binding = true;
                Intent intent = new Intent();
                intent.setClass(context, PermissionService.class);
                Bundle bundle = new Bundle();
                bundle.putLong(ObjectCache.EXTRA_REQUEST_ID, requestTime);
                bundle.putStringArray(ObjectCache.EXTRA_PERMISSIONS, permissions);
                intent.putExtras(bundle);
                boundConnection = serviceConnection;
                // Bound through the application context so the connection is not tied to the
                // host's lifetime; releaseBinding unbinds through the same context.
                context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                try {
                    // The counter is raised before the request is sent, matching the single
                    // finishOne call in resultCallback.
                    pendingCount.incrementAndGet();
                    binder.registerCallback(requestTime, resultCallback);
                    binder.requestpermission(requestTime, permissions);
                }
                catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final boolean hasAllPermissions(String[] permissions) {
        if (null == permissions) {
            return true;
        }
        for (String permission:permissions) {
            if (ContextCompat.checkSelfPermission(this.context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records only permissions whose PermissionUtils.rationaleState is 0; a null or empty list
     * records nothing.
     */
    public final void cacheGrantedPermissions() {
        if (permissions != null && permissions.length > 0x0) {
            for (String p:permissions) {
                if (PermissionUtils.rationaleState(context, p) == 0) {
                    this.grantedPermissions.put(p, true);
                }
            }
        }
    }

    /**
     * Unbinds and clears the binder when the last outstanding result arrives. For example, two
     * requests sent give a count of 2; the first result brings it to 1, and the second brings it
     * to 0 and unbinds.
     */
    public final void releaseBinding() {
        if (pendingCount.decrementAndGet() == 0x0) {
            // 解除绑定,释放资源
            context.getApplicationContext().unbindService(boundConnection);
            binder = null;
        }
    }

    /**
     * Builds an intent whose data is a URI made from the package name. An activity context starts
     * it for a result; any other context starts it in a new task.
     */
    public final void openAppSettings(Context context, int... requestCode) {
        Intent intent = new Intent(StringDecoders.decode(""));
        Uri uri = Uri.fromParts(StringDecoders.decode(""), context.getPackageName(), null);
        intent.setData(uri);
        if (isActivity(context)) {
            // The code is taken only when exactly one is given: openAppSettings(ctx, 5) uses 5,
            // while openAppSettings(ctx) or openAppSettings(ctx, 1, 2) use 0x98.
            int code = requestCode.length == 0x1 ? requestCode[0x0] : 0x98;
            ((Activity)context).startActivityForResult(intent, code);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public final boolean isActivity(Context context) { return context instanceof Activity; }

    /**
     * Compares the current process name from PermissionUtils.readProcessName with the package
     * name.
     */
    public final boolean isHostPackage() {
        if (context.getPackageName().equals(PermissionUtils.readProcessName())) {
            return true;
        }
        return false;
    }

    /**
     * Chooses an intent by comparing the system property value with two groups of constants; a
     * value matching neither group goes straight to app settings. Any launch failure also falls
     * back to app settings.
     */
    public final void openVendorPermissionPage(Context context, int[] requestCode, String packageName) {
        String type = readSystemProperty();
        Intent intent = new Intent();
        if (!StringDecoders.decode("").equals(type) && !StringDecoders.decode("").equals(type)) {
            if (!StringDecoders.decode("").equals(type) && !StringDecoders.decode("").equals(type) && !StringDecoders.decode("").equals(type)) {
                openAppSettings(context, requestCode);
                return;
            } else {
                intent.setAction(StringDecoders.decode(""));
                intent.setClassName(StringDecoders.decode(""), StringDecoders.decode(""));
                intent.putExtra(StringDecoders.decode(""), packageName);
            }
        } else {
            intent.setAction(StringDecoders.decode(""));
            intent.setClassName(StringDecoders.decode(""), StringDecoders.decode(""));
            intent.putExtra(StringDecoders.decode(""), packageName);
        }
        try {
            // The toast is shown before the launch, so it still appears when the launch fails and
            // the fallback runs.
            ShadowToast.show(Toast.makeText(this.context, this.context.getString(R.string.permission_settings_toast), Toast.LENGTH_SHORT));
            if (isActivity(context) && requestCode.length == 0x1) {
                ((Activity)context).startActivityForResult(intent, requestCode[0x0]);
            } else {
                context.startActivity(intent);
            }
        }
        catch (Exception e) {
            openAppSettings(context, requestCode);
        }
    }

    /**
     * Only ActivityNotFoundException is caught and falls back to app settings; other exceptions
     * propagate to the caller.
     */
    public final void startCategoryIntent(Context context, int[] requestCode, String packageName) {
        try {
            Intent intent = new Intent(StringDecoders.decode(""));
            intent.addCategory(StringDecoders.decode(""));
            intent.putExtra(StringDecoders.decode(""), packageName);
            if (isActivity(context) && requestCode.length == 0x1) {
                ((Activity)context).startActivityForResult(intent, requestCode[0x0]);
            } else {
                context.startActivity(intent);
            }
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppSettings(context, requestCode);
        }
    }

    /**
     * The packageName argument becomes the intent action, and a fixed component is set; any
     * exception falls back to app settings.
     */
    public final void startComponentSafely(Context context, int[] requestCode, String packageName) {
        try {
            Intent intent = new Intent(packageName);
            intent.setComponent(new ComponentName(StringDecoders.decode(""), StringDecoders.decode("")));
            if (isActivity(context) && requestCode.length == 0x1) {
                ((Activity)context).startActivityForResult(intent, requestCode[0x0]);
            } else {
                context.startActivity(intent);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            openAppSettings(context, requestCode);
        }
    }

    /**
     * Same as startComponentSafely but with NEW_TASK set, even on the startActivityForResult path.
     */
    public final void startAppDetails(Context context, int[] requestCode, String packageName) {
        try {
            Intent intent = new Intent(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(StringDecoders.decode(""), StringDecoders.decode("")));
            if (isActivity(context) && requestCode.length == 0x1) {
                ((Activity)context).startActivityForResult(intent, requestCode[0x0]);
            } else {
                context.startActivity(intent);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            openAppSettings(context, requestCode);
        }
    }

    /**
     * Like startComponentSafely, but the exception is not logged before the fallback.
     */
    public final void startComponent(Context context, int[] requestCode, String packageName) {
        try {
            Intent intent = new Intent(packageName);
            intent.setComponent(new ComponentName(StringDecoders.decode(""), StringDecoders.decode("")));
            if (isActivity(context) && requestCode.length == 0x1) {
                ((Activity)context).startActivityForResult(intent, requestCode[0x0]);
            } else {
                context.startActivity(intent);
            }
        }
        catch (Exception e) {
            openAppSettings(context, requestCode);
        }
    }

    /**
     * Runs a command built from the property name and returns the first line of its output. It
     * returns null on IOException or when there is no output, since readLine returns null at end
     * of stream.
     */
    public final String readSystemProperty() {
        String strName = StringDecoders.decode("");
        String strValue = null;
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec(StringDecoders.decode("") + strName);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            strValue = bufferedReader.readLine();
            bufferedReader.close();
            process.destroy();
        }
        catch (IOException e) {
            e.printStackTrace();
            strValue = null;
        }
        finally {
            // Closing a second time after the close in the try block is harmless for a
            // BufferedReader.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strValue;
    }

    /**
     * An inner class, so each instance holds a reference to the helper that created it.
     */
    public class PendingRequest {
        public long requestId;
        public String[] permissions;
        public PendingRequest(long requestId, String[] permissions) {
            this.requestId = requestId;
            this.permissions = permissions;
        }
    }


    /**
     * Thin wrapper that asks the platform directly, bypassing the service flow.
     */
    public void requestPermissions(Activity context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    public void requestPermissions(Fragment activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Maps Build.MANUFACTURER to a branch index, then launches the matching settings entry.
     */
    public void openManufacturerSettings(Context context, int... requestCode) {
        String manufacturer = Build.MANUFACTURER;
        String pkgname = context.getApplicationInfo().packageName;
        // Pick the vendor-specific settings entry for this manufacturer
        int index;
        // The hash chooses a case, and equals confirms the exact string, so a different name with
        // the same hash gets -1.
        switch (manufacturer.hashCode()) {
            case -1678088054:
                index = manufacturer.equals(StringDecoders.decode("")) ? 3 : -1;
                break;
            case -1675632421:
                index = manufacturer.equals(StringDecoders.decode("")) ? 5 : -1;
                break;
            case 2427:
                index = manufacturer.equals(StringDecoders.decode("")) ? 8 : -1;
                break;
            case 2432928:
                index = manufacturer.equals(StringDecoders.decode("")) ? 2 : -1;
                break;
            case 2582855:
                index = manufacturer.equals(StringDecoders.decode("")) ? 7 : -1;
                break;
            case 3620012:
                index = manufacturer.equals(StringDecoders.decode("")) ? 1 : -1;
                break;
            case 74224812:
                index = manufacturer.equals(StringDecoders.decode("")) ? 4 : -1;
                break;
            case 1864941562:
                index = manufacturer.equals(StringDecoders.decode("")) ? 6 : -1;
                break;
            case 2141820391:
                index = manufacturer.equals(StringDecoders.decode("")) ? 0 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Indices 1, 2, 3 and 6 and unmatched manufacturers all open the generic app settings
        // page, and index 6 logs first. The other indices use the specific launchers, each of
        // which falls back to app settings on failure.
        switch (index) {
            case 0:
                startAppDetails(context, requestCode, pkgname);
                break;
            case 1:
                openAppSettings(context, requestCode);
                break;
            case 2:
                openAppSettings(context, requestCode);
                break;
            case 3:
                openAppSettings(context, requestCode);
                break;
            case 4:
                startCategoryIntent(context, requestCode, pkgname);
                break;
            case 5:
                openVendorPermissionPage(context, requestCode, pkgname);
                break;
            case 6:
                Log.d(StringDecoders.decode(""), StringDecoders.decode(""));
                openAppSettings(context, requestCode);
                break;
            case 7:
                startComponentSafely(context, requestCode, pkgname);
                break;
            case 8:
                startComponent(context, requestCode, pkgname);
                break;
            default:
                openAppSettings(context, requestCode);
                break;
        }

    }
}
