/*
 * Checks that two home-key presses delivered to HomeKeyReceiver's inner receiver produce exactly
 * one local WALK_ACT_HOME broadcast, and only after a full second of main-looper time.
 * HomeBroadcastSender is the receiver's listener, a local receiver counts the broadcasts, and the
 * looper is advanced by hand so the timing is pinned to the millisecond.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeKeyReceiverTest {
  @Test
  public void homeKeyReachesTheLocalHomeBroadcastOnceAfterASecond() {
    Application app = RuntimeEnvironment.getApplication();
    // A one-element array lets the anonymous receiver increment a count that the test then reads;
    // a plain local int could not be changed from inside it.
    int[] homes = {0};
    BroadcastReceiver counter = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        homes[0]++;
      }
    };
    LocalBroadcastManager.getInstance(app).registerReceiver(counter, new IntentFilter("android.intent.action.WALK_ACT_HOME"));

    // wired as App.onCreate wires it
    HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver(app);
    homeKeyReceiver.listener = new HomeBroadcastSender(app);
    Intent press = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
    homeKeyReceiver.receiver.onReceive(app, press);
    // The second press comes straight after the first; the final count of one shows it does not
    // add a second broadcast.
    homeKeyReceiver.receiver.onReceive(app, press);

    // Nothing has arrived at 999 ms, so the broadcast is posted with a delay of at least one
    // second.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
    assertEquals(0, homes[0]);
    // One more millisecond reaches 1000 ms and releases exactly one broadcast.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertEquals(1, homes[0]);
    // Unregister so the counter does not stay attached to the process-wide LocalBroadcastManager
    // after the test.
    LocalBroadcastManager.getInstance(app).unregisterReceiver(counter);
  }
}
