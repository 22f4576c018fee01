/*
 * Exercises the step page FootmarkFragment as the first tab of HomeActivity. It covers picking a
 * step target, starting the count through a bound StepService fed by a shadow step-counter sensor,
 * and the progress text and bar. It also covers stopping at the target, the recorded day, medals
 * shown from stored records, the first-open medal dialog, both permission outcomes and the three
 * feature buttons. Helpers build up state in steps: open and openSeen start the activity,
 * openWithCounter adds the permission, sensor and bindable service, and askPermission drives the
 * page to the permission request. setUp empties the step_record table, so each test starts without
 * stored days.
 */
package com.renrenia.jbbaccts.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.carousel.HomeActivity;

import com.renrenia.jbbaccts.ui.activity.HotWordActivity;
import com.renrenia.jbbaccts.ui.activity.NearByMedalActivity;
import com.renrenia.jbbaccts.ui.activity.TimekeeperActivity;
import com.renrenia.jbbaccts.ui.service.StepService;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.step.counter.R;
import app.step.counter.data.SpUtil;
import app.step.counter.data.db.StepDatabase;
import app.step.counter.data.db.StepRecord;
import app.step.counter.ui.widget.StepPicker;
import app.step.counter.util.StepPageUtils;

@RunWith(RobolectricTestRunner.class)
public class FootmarkFragmentTest {
  /**
   * The same one-permission array is used to grant the permission, to compare against the request
   * and to report the result.
   */
  private static final String[] RECOGNITION = {Manifest.permission.ACTIVITY_RECOGNITION};

  private Application app;
  private FragmentActivity activity;
  private FootmarkFragment fragment;
  private StepService service;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Deletes every row, since the database instance outlives a single test.
    StepDatabase.Companion.getInstance(app).getWritableDatabase().delete("step_record", null, null);
  }

  // The step page as the home screen shows it: its first tab.
  private void open() {
    // The main looper is idled after setup, so posted work has run before the fragment is looked
    // up in fragment_container.
    activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    idle();
    fragment = (FootmarkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    // Services started at app start-up are cleared, so getNextStartedService later returns only
    // those the page starts.
    shadowOf(app).clearStartedServices(); // the app's own start-up services
  }

  private void openSeen() {
    // Storing "Sense" under "first" is what the first open writes, as the dialog test shows; with
    // it set, the medal dialog stays closed.
    SpUtil.INSTANCE.put(app, "first", "Sense");
    open();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Unchecked cast, so the caller picks the view type.
   */
  private <T> T view(int id) {
    return (T) fragment.requireView().findViewById(id);
  }

  private void click(int id) {
    fragment.requireView().findViewById(id).performClick();
    idle();
  }

  /**
   * Opens the target picker and confirms its current choice, 2000 when untouched, then asserts the
   * dialog closed.
   */
  private void pickFirstTarget() {
    click(R.id.stepCountButton);
    Dialog picker = ShadowDialog.getLatestDialog();
    picker.findViewById(R.id.confirmButton).performClick();
    idle();
    assertFalse(picker.isShowing());
  }

  private boolean shows(ImageView image, int drawable) {
    Drawable expected = app.getDrawable(drawable);
    // Drawables loaded from the same resource share a ConstantState, so comparing the states
    // checks which image is shown.
    return image.getDrawable().getConstantState() == expected.getConstantState();
  }

  /**
   * A step counter reports a running total, so walk sends a total and the page counts from its
   * first reading.
   */
  private void walk(SensorManager sensors, float total) {
    Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {total}).build());
    idle();
  }

  // The permission granted, a step sensor and a step service to bind; the page opened.
  private SensorManager openWithCounter() {
    shadowOf(app).grantPermissions(RECOGNITION);
    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
    service = Robolectric.buildService(StepService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, StepService.class), service.onBind(null));
    openSeen();
    return sensors;
  }

  // The target set, Start pressed, the rationale agreed to: the permission is asked for.
  private void askPermission() {
    openSeen();
    pickFirstTarget();
    click(R.id.startButton);
    AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
    // Agreeing to the rationale leads on to the system permission request.
    rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  @Test
  public void targetAndStartBindTheServiceAndProgressReachesTextAndBar() {
    SensorManager sensors = openWithCounter();

    pickFirstTarget();
    TextView text = view(R.id.stepCountText);
    ProgressBar bar = view(R.id.stepProgress);
    // The confirmed target of 2000 sets both the text and the bar's maximum.
    assertEquals("0/2000", text.getText().toString());
    assertEquals(2000, bar.getMax());

    // Start shows the started toast, binds the service and starts it.
    click(R.id.startButton);
    assertEquals(app.getString(R.string.step_started), ShadowToast.getTextOfLatestToast());
    assertSame(service, fragment.getStepService());
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(StepService.class.getName(), started.getComponent().getClassName());

    // 5000 is the baseline and 5120 adds 120 steps, giving 120/2000.
    walk(sensors, 5000);
    walk(sensors, 5120);
    assertEquals("120/2000", text.getText().toString());
    assertEquals(120, bar.getProgress());

    // a jump past the target stops the service at the target
    walk(sensors, 7150);
    assertEquals("2000/2000", text.getText().toString());
    assertEquals(2000, bar.getProgress());
    assertEquals(StepService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertEquals(null, fragment.getStepService());
    // the day of counting is recorded
    assertNotNull(StepDatabase.Companion.getInstance(app).getStepDao()
        .getStepRecord(StepPageUtils.INSTANCE.getToday()));
  }

  @Test
  public void countingGoesOnToTheTargetWhileTheViewIsAway() {
    SensorManager sensors = openWithCounter();
    pickFirstTarget();
    click(R.id.startButton);
    walk(sensors, 5000);
    // Detaching the fragment removes its view while the bound service keeps counting.
    activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
    walk(sensors, 5120);
    // 7000 - 5000 = 2000 reaches the target exactly, which still stops the service.
    walk(sensors, 7000);
    assertEquals(StepService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void cancelledPickerKeepsTheTarget() {
    openSeen();
    pickFirstTarget();
    click(R.id.stepCountButton);
    Dialog picker = ShadowDialog.getLatestDialog();
    StepPicker wheel = picker.findViewById(R.id.stepPicker);
    // setValue does not call the listener, so the value change is sent to it by hand.
    wheel.setValue(2); // scrolled to 6000
    ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener().onValueChange(wheel, 0, 2);
    // Cancel throws the scrolled choice away, and the confirm that follows keeps 2000.
    picker.findViewById(R.id.cancelButton).performClick();
    idle();
    pickFirstTarget(); // confirmed with no new choice
    assertEquals("0/2000", ((TextView) view(R.id.stepCountText)).getText().toString());
  }

  @Test
  public void storedTotalShowsTheMedalsItEarns() {
    StepDatabase.StepDao dao = StepDatabase.Companion.getInstance(app).getStepDao();
    for (int day = 1; day <= 10; day++) {
      StepRecord record = new StepRecord();
      // Only the dates are set, one record for each of ten days.
      record.setDate("2026-01-" + day);
      dao.insert(record);
    }
    openSeen();
    RecyclerView medals = view(R.id.medalList);
    // The medal list shows six slots, with the images below in this order.
    assertEquals(6, medals.getChildCount());
    int[] expected = {R.drawable.medal_6, R.drawable.medal_7, R.drawable.medal_8,
        R.drawable.medal_3, R.drawable.medal_4, R.drawable.medal_5};
    for (int i = 0; i < expected.length; i++) {
      assertTrue("slot " + i, shows((ImageView) medals.getChildAt(i), expected[i]));
    }
  }

  @Test
  public void firstOpenShowsTheMedalDialogWhosePagesPickTheMedal() {
    // Without the seen flag, the medal dialog opens and the flag is stored.
    open();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Sense", SpUtil.INSTANCE.get(app, "first"));

    ViewPager2 pager = dialog.findViewById(R.id.medalPager);
    // Moving the pager to page 52 selects tab 2 alone among the five tabs.
    pager.setCurrentItem(52, false);
    idle();
    int[] tabs = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
    for (int i = 0; i < tabs.length; i++) {
      assertEquals("tab " + i, i == 2, dialog.findViewById(tabs[i]).isSelected());
    }
    // Confirming closes the dialog and shows the matching medal icon on the page.
    dialog.findViewById(R.id.confirmButton).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertTrue(shows(view(R.id.medalImage), R.drawable.medal_icon_2));
  }

  @Test
  public void deniedPermissionShowsItsToast() {
    askPermission();
    // askPermission ended in a request for the activity-recognition permission.
    assertEquals(RECOGNITION[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

    // the user refuses; the system may still ask again
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RECOGNITION[0], true);
    // The result is delivered to the fragment directly, with request code 100.
    fragment.onRequestPermissionsResult(100, RECOGNITION, new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    // A denial starts no service.
    assertFalse(shadowOf(app).getAllStartedServices().iterator().hasNext());
  }

  @Test
  public void grantedPermissionStartsCounting() {
    askPermission();
    shadowOf(app).grantPermissions(RECOGNITION);
    // With the permission granted, the result starts counting, shows the started toast and starts
    // StepService.
    fragment.onRequestPermissionsResult(100, RECOGNITION, new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals(app.getString(R.string.step_started), ShadowToast.getTextOfLatestToast());
    assertEquals(StepService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void buttonsOpenTheirScreensWithTitles() {
    openSeen();
    int[] buttons = {R.id.hotWordButton, R.id.timekeeperButton, R.id.nearbyButton};
    List<Class<? extends FragmentActivity>> screens =
        Arrays.asList(HotWordActivity.class, TimekeeperActivity.class, NearByMedalActivity.class);
    int[] titles = {R.string.hot_word_title, R.string.timekeeper_title, R.string.nearby_medal_title};
    // Each button opens its own screen; the first passes type "0".
    for (int i = 0; i < buttons.length; i++) {
      click(buttons[i]);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
      if (i == 0) assertEquals("0", intent.getStringExtra("type"));
      // Each screen, built from the intent it was sent, shows its title both as the window title
      // and in featureTitle.
      FragmentActivity screen = Robolectric.buildActivity(screens.get(i), intent).setup().get();
      assertEquals(app.getString(titles[i]), screen.getTitle().toString());
      assertEquals(app.getString(titles[i]),
          ((TextView) screen.findViewById(com.renrenia.jbbaccts.R.id.featureTitle)).getText().toString());
    }
  }
}
