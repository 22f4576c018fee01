/*
 * Tests PermissionHelper's request paths under Robolectric. A permission that is already held
 * calls the host's @PermissionGranted method for the matching request code straight away. A
 * permission that is not held goes through a bound service, which starts a PermissionActivity
 * proxy; the proxy's onRequestPermissionsResult answers the host, and the binding is dropped once
 * no request is pending. AnnotatedHost is answered through annotated methods picked by request
 * code, while Host implements PermissionHost and records its callbacks. The never-ask-again route
 * to the app settings and the manufacturer-settings fallback are covered too.
 */
package app.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;

import app.core.util.annotation.PermissionDenied;
import app.core.util.annotation.PermissionGranted;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
  /**
   * One shared array; received arrays are compared against it with assertArrayEquals.
   */
  private static final String[] CAMERA = {Manifest.permission.CAMERA};

  static class AnnotatedHost {
    String[] granted;
    String[] grantedOther;

    @PermissionGranted(7)
    void granted(String[] permissions) { granted = permissions; }

    @PermissionGranted(8)
    void grantedOther(String[] permissions) { grantedOther = permissions; }

    /**
     * Throws so that a test using code 7 fails if the denied path runs instead of the granted one.
     */
    @PermissionDenied(7)
    void denied(String[] permissions) { throw new AssertionError("denied"); }
  }

  /**
   * Records granted, denied and never-ask-again callbacks; the rationale callbacks throw because
   * no test here should reach them.
   */
  static class Host implements PermissionHost {
    String[] granted;
    String[] denied;
    CallbackHolder neverAskAgain;

    public int getState() { return 0; }
    public void onGranted(String[] permissions) { granted = permissions; }
    public void onRationale(String[] permissions) { throw new AssertionError("rationale"); }
    public void onDenied(String[] permissions) { denied = permissions; }
    public void onRationaleNeeded(CallbackHolder holder) { throw new AssertionError("rationale needed"); }
    public void onNeverAskAgain(CallbackHolder holder) { neverAskAgain = holder; }
    public void closeTask() {}
  }

  @After
  public void tearDown() {
    // Clears the property the service tests set, so later tests start without it.
    System.clearProperty("robolectric.bindRealServices");
  }

  @Test
  public void heldPermissionCallsTheGrantedMethodOfItsRequestCode() {
    Application app = RuntimeEnvironment.getApplication();
    // The permission is granted before the request, so the helper answers at once and starts no
    // proxy activity, as the last assertion checks.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    AnnotatedHost host = new AnnotatedHost();
    PermissionHelper helper = PermissionHelper.create(app).setHost(host).setPermissions(CAMERA);
    // Code 7 selects the @PermissionGranted(7) method, which is why grantedOther stays null.
    helper.requestCode = 7;
    helper.request();

    assertArrayEquals(CAMERA, host.granted);
    assertNull(host.grantedOther);
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void deniedWithoutRationaleGoesThroughTheServiceToTheHost() throws Exception {
    // The proxy path needs the service binding to actually run; tearDown removes this property
    // again.
    System.setProperty("robolectric.bindRealServices", "true");
    Application app = RuntimeEnvironment.getApplication();
    Host host = new Host();
    PermissionHelper.create(app).setHost(host).setPermissions(CAMERA).request();
    // Idling the main looper runs the bind and lets the service start the proxy activity.
    shadowOf(Looper.getMainLooper()).idle();

    // the bound service shows the request in a proxy activity
    Intent proxy = shadowOf(app).getNextStartedActivity();
    assertNotNull(proxy);
    // The proxy's class name comes from the intent, so the test builds whichever
    // PermissionActivity subclass the service chose.
    @SuppressWarnings("unchecked")
    Class<? extends PermissionActivity> proxyClass =
        (Class<? extends PermissionActivity>) Class.forName(proxy.getComponent().getClassName());
    PermissionActivity activity = Robolectric.buildActivity(proxyClass, proxy).setup().get();
    // Setting up the activity makes it ask for the permission, and Robolectric records that
    // request.
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(CAMERA, asked.requestedPermissions);

    // Answering with the request's own code and DENIED makes the host receive onDenied and nothing
    // else.
    activity.onRequestPermissionsResult(asked.requestCode, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});

    assertArrayEquals(CAMERA, host.denied);
    assertNull(host.granted);
    // After the last answer no request is pending, and the static binder is released.
    assertEquals(0, PermissionHelper.getPendingCount().get());
    assertNull(PermissionHelper.getBinder());
  }

  @Test
  public void twoRequestsAtOnceAreBothAnsweredAndTheBindingIsReleased() throws Exception {
    System.setProperty("robolectric.bindRealServices", "true");
    Application app = RuntimeEnvironment.getApplication();
    AnnotatedHost first = new AnnotatedHost();
    PermissionHelper binding = PermissionHelper.create(app).setHost(first).setPermissions(CAMERA);
    binding.requestCode = 7;
    binding.showRationale = true; // an annotated host has no rationale step: it is asked straight away
    binding.request();
    ShadowSystemClock.advanceBy(Duration.ofMillis(1)); // each request is told apart by its time
    Host second = new Host();
    PermissionHelper.create(app).setHost(second).setPermissions(CAMERA).request();
    shadowOf(Looper.getMainLooper()).idle();

    // the second helper's answer comes last, so it releases the binding the first one made
    Intent secondProxy = shadowOf(app).getNextStartedActivity();
    for (Intent proxy : new Intent[] {shadowOf(app).getNextStartedActivity(), secondProxy}) {
      @SuppressWarnings("unchecked")
      Class<? extends PermissionActivity> proxyClass =
          (Class<? extends PermissionActivity>) Class.forName(proxy.getComponent().getClassName());
      PermissionActivity activity = Robolectric.buildActivity(proxyClass, proxy).setup().get();
      // Both proxies are answered GRANTED under PermissionActivity.REQUEST_CODE.
      activity.onRequestPermissionsResult(PermissionActivity.REQUEST_CODE, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    assertArrayEquals(CAMERA, first.granted);
    assertArrayEquals(CAMERA, second.granted);
    // The unbound list holds only the first helper's connection: one binding served both requests
    // and was unbound once.
    assertEquals(Collections.singletonList(binding.serviceConnection), shadowOf(app).getUnboundServiceConnections());
    assertNull(PermissionHelper.getBinder());
  }

  @Test
  public void singlePermissionWithoutRationaleOffersSettings() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Host host = new Host();
    PermissionHelper helper = PermissionHelper.create(app).setHost(host).setPermissions(CAMERA);
    // A single permission with no rationale goes to the host's onNeverAskAgain instead of starting
    // the service or a proxy.
    helper.singlePermission = true;
    helper.request();

    assertNotNull(host.neverAskAgain);
    assertNull(shadowOf(app).getNextStartedService());
    assertNull(shadowOf(app).getNextStartedActivity());

    // Running the holder's callback opens the app details screen, whose data URI carries the
    // package name as its scheme-specific part.
    host.neverAskAgain.createCallback().accept(CAMERA);
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());
  }

  @Test
  public void unknownManufacturerFallsBackToAppDetailsOnce() {
    // A manufacturer the helper does not single out, so it takes the fallback to app details.
    ShadowBuild.setManufacturer("Fairphone");
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PermissionHelper.create(activity).openManufacturerSettings(activity);

    ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
    // The helper starts the screen for a result with code 0x98 (152 in decimal).
    assertEquals(0x98, opened.requestCode);
    assertEquals(activity.getPackageName(), opened.intent.getData().getSchemeSpecificPart());
    // One started-activity entry is dropped; none remains after it, so only one settings screen
    // was opened.
    shadowOf(activity).getNextStartedActivity();
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
