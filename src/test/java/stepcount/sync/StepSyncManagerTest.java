/*
 * Runs the step sync under Robolectric with a fake step counter sensor. BuglyInitializer.init sets
 * the sync going, which starts StepCountService, binds to it and registers the StepSyncApi module
 * that reports the steps. The tests feed cumulative sensor totals and advance the main looper's
 * clock. They show that the first reading applies at once and later ones only at the next sync,
 * whose interval can be changed. They also show that an unbound service still posts a refreshed
 * event on schedule.
 */
package stepcount.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.weldeza.bridge.stepcounter.event.StepsCountRefreshedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.carousel.StepCountService;
import app.crash.bootstrap.BuglyInitializer;
import app.sdk.core.api.StepSyncApi;
import app.storage.kv.KvStore;
import sdk.core.module.ModuleAccess;
import sdk.core.module.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class StepSyncManagerTest {
  // the hidden bonus key is the same "" as the record key, so after the first record the
  // bonus read falls back to its default
  private static final int BONUS = 450;

  public static final class Subscriber {
    /**
     * Collects each delivered event so the test can count them and read their steps.
     */
    final List<StepsCountRefreshedEvent> events = new ArrayList<>();

    /**
     * EventBus finds subscriber methods by this annotation and calls only public ones.
     */
    @Subscribe
    public void on(StepsCountRefreshedEvent event) {
      events.add(event);
    }
  }

  private Application app;
  private SensorManager sensors;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    KvStore.INSTANCE.initialize(app);
    KvStore.setInstance(new MMKV());
    // StepSyncManager keeps its state in static fields that outlive a test. They are reset here to
    // a fresh start: unbound, no sensor, no steps and the 30-minute default interval of 1,800,000
    // ms.
    StepSyncManager.bindStarted = false;
    StepSyncManager.stepCounter = null;
    StepSyncManager.steps = 0;
    StepSyncManager.intervalMillis = 30 * 60 * 1000L;
    sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    // Without a registered step counter, getDefaultSensor would find none for walk to use.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
  }

  @After
  public void tearDown() {
    ModuleRegistry.modules.clear();
  }

  private StepSyncApi startWithBoundService() {
    StepCountService service = Robolectric.buildService(StepCountService.class).create().get();
    // Lets bindService to StepCountService connect to this created service's binder instead of
    // failing.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, StepCountService.class), service.onBind(new Intent()));
    new BuglyInitializer().init(app);
    // The lookup works only once init has registered the StepSyncApi module.
    return ModuleAccess.instance.getModule(StepSyncApi.class);
  }

  private void walk(float total) {
    Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    // A step counter reports the total since boot, so each event carries a running total, not an
    // increment.
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {total}).build());
  }

  private void idleFor(Duration duration) {
    shadowOf(Looper.getMainLooper()).idleFor(duration);
  }

  @Test
  public void statusFollowsTheSensorThroughTheBoundService() {
    StepSyncApi steps = startWithBoundService();
    assertEquals(StepCountService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());

    walk(100);
    shadowOf(Looper.getMainLooper()).idle();
    // The first reading applies at once: 100 + 450 = 550.
    assertEquals(100 + BONUS, steps.getSteps());

    walk(250);
    // The new total waits for the next sync, 30 minutes after the last one.
    idleFor(Duration.ofMinutes(29));
    assertEquals(100 + BONUS, steps.getSteps());
    idleFor(Duration.ofMinutes(1));
    // At 30 minutes the reading becomes 250 + 450 = 700.
    assertEquals(250 + BONUS, steps.getSteps());
  }

  @Test
  public void reportIntervalReschedulesTheNextRead() {
    StepSyncApi steps = startWithBoundService();
    walk(100);
    shadowOf(Looper.getMainLooper()).idle();

    // Shortening the interval to 60,000 ms reschedules the pending read to one minute from now.
    steps.setSyncInterval(60_000L);
    walk(400);
    idleFor(Duration.ofSeconds(59));
    assertEquals(100 + BONUS, steps.getSteps());
    idleFor(Duration.ofSeconds(1));
    // At 60 s the read shows 400 + 450 = 850.
    assertEquals(400 + BONUS, steps.getSteps());
  }

  @Test
  public void refreshedEventReachesSubscriberAfterTheIntervalWhenTheServiceCannotBind() {
    // Makes binding fail, so no service connection brings in sensor readings.
    shadowOf(app).declareComponentUnbindable(new ComponentName(app, StepCountService.class));
    Subscriber subscriber = new Subscriber();
    EventBus.getDefault().register(subscriber);
    try {
      new BuglyInitializer().init(app);
      // One millisecond before the 30-minute sync, nothing has been posted.
      idleFor(Duration.ofMinutes(30).minusMillis(1));
      assertTrue(subscriber.events.isEmpty());
      idleFor(Duration.ofMillis(1));
      assertEquals(1, subscriber.events.size());
      // With no sensor reading the steps stay at 0, so the event carries only the bonus, 450.
      assertEquals(BONUS, subscriber.events.get(0).getSteps());
    } finally {
      // Unregistering in finally keeps the default bus from holding this subscriber after a failed
      // assertion.
      EventBus.getDefault().unregister(subscriber);
    }
  }
}
