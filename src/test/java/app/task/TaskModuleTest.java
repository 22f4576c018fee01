/*
 * Tests the task module that TaskModule.init registers, reached as TaskActions through
 * ModuleAccess. It covers fetching task info from a MockWebServer started by CoinBackend, the
 * SignState and start checks derived from that info, a failed fetch, and launching the home screen
 * with a tab. It also covers the status and delay bookkeeping and the tracking of activities. Each
 * test gets the server and module set up anew in setUp, and tearDown stops the server. Replies are
 * enqueued before fetch is called, so they are waiting when the request arrives.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.weldeza.bridge.coin.TaskInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.carousel.HomeActivity;
import app.coin.dialog.CoinBackend;
import app.main.base.activity.ActivityTracker;
import app.task.api.TaskActions;
import app.task.sign.SignState;
import app.task.sign.TaskInfoJson;
import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import sdk.core.module.ModuleAccess;

@RunWith(RobolectricTestRunner.class)
public class TaskModuleTest {

    final MockWebServer server = new MockWebServer();
    Application app;
    TaskActions tasks;

    @Before
    public void setUp() {
        app = CoinBackend.start(server);
        new TaskModule().init(app);
        tasks = ModuleAccess.instance.getModule(TaskActions.class);
    }

    @After
    public void tearDown() throws Exception {
        CoinBackend.stop(server);
    }

    /**
     * Registers a callback and blocks in CoinBackend.await until it has been called at least once,
     * then returns everything it received.
     */
    List<Object> fetch() throws InterruptedException {
        List<Object> got = new ArrayList<>();
        tasks.setCallback(entity -> {
            // A null entity is stored as the string "null", so a failed fetch still makes the list
            // non-empty, ending the wait, and is visible in the result.
            got.add(entity == null ? "null" : entity);
            return Unit.INSTANCE;
        });
        CoinBackend.await(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void taskInfoFromTheBackEndReachesTheCallbackWithItsSignState() throws Exception {
        // With 15000 coins at a rate of 100 coins a cent, the amount is 150 cents, or 1.50; the
        // progress of 100 is the daily level passed as the last argument.
        server.enqueue(new MockResponse().setBody(TaskInfoJson.reply(TaskInfoJson.of("15000", 100, 2, 100))));
        TaskInfoEntity entity = (TaskInfoEntity) fetch().get(0);

        // Panel 1 is the coin panel, whose value is the coin count sent.
        assertEquals("15000", entity.getUserInfo().getPanels().get(1).getValue());
        assertEquals("1.50", SignState.INSTANCE.getAmount().toPlainString());
        assertEquals(100, SignState.INSTANCE.getProgress());
        assertTrue(tasks.isHomeDialogEnabled());
        assertTrue(tasks.canStart(app));
        // The fetch is sent as a POST.
        assertEquals("POST", server.takeRequest().getMethod());
    }

    @Test
    public void noWithdrawalLeftStopsTheStartWithAToast() throws Exception {
        // A leftCount of 0 means no withdrawal is left, which switches off the home dialog and
        // makes canStart refuse with a toast.
        server.enqueue(new MockResponse().setBody(TaskInfoJson.reply(TaskInfoJson.of("500", 100, 0, 100))));
        fetch();

        assertFalse(tasks.isHomeDialogEnabled());
        assertFalse(tasks.canStart(app));
        assertEquals("No withdrawals left today", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFetchHandsOverNull() throws Exception {
        // A 503 reply leads the callback to receive null.
        server.enqueue(new MockResponse().setResponseCode(503));
        assertEquals(List.of("null"), fetch());
    }

    @Test
    public void startOpensTheHomeScreenWithTheTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts with tab index 2, which the home screen intent carries as an int extra.
        tasks.start(activity, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("", -1));
        assertSame(HomeActivity.class, tasks.getTaskClass());
    }

    @Test
    public void theStatusAndDelayAreKeptAndActivitiesTracked() {
        // A fresh module is not running and counts as finished; status 1 flips both.
        assertFalse(tasks.isRunning());
        assertTrue(tasks.isFinished());
        tasks.setStatus(1);
        assertTrue(tasks.isRunning());
        assertFalse(tasks.isFinished());
        // The delay set is read back unchanged as getTimeMillis, and needsRefresh is true after it
        // is set.
        tasks.setDelay(90000L);
        assertEquals(90000L, tasks.getTimeMillis());
        assertTrue(tasks.needsRefresh());

        // ActivityTracker.Stack adds an activity once it is created and drops it once it is
        // destroyed.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ActivityTracker.Stack stack = ActivityTracker.Stack.getInstance();
        assertTrue(stack.activities.contains(controller.get()));
        controller.pause().stop().destroy();
        assertFalse(stack.activities.contains(controller.get()));
    }
}
