/*
 * Tests CoinDialogManager in its role as the SignTaskActions module. It covers sign requests
 * answered by a MockWebServer and the dialogs the manager shows in an activity. setUp starts
 * CoinBackend, initializes the manager with the application, fetches the module and registers a
 * subscriber that counts SignSuccessEvent. tearDown unregisters it, calls destroy so open sign
 * dialogs close, then stops the backend. Calls records callback names in the order they run.
 */
package app.coin.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welravex.baccts.R;
import com.weldeza.bridge.coin.SignRelationTaskBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.task.sign.SignSuccessEvent;
import app.core.task.sign.dialog.DialogType;
import app.task.sign.SignTaskActions;
import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sdk.core.module.ModuleAccess;

@RunWith(RobolectricTestRunner.class)
public class CoinDialogManagerTest {

    /** Counts the sign events posted on the bus. */
    public static final class SignEvents {
        /**
         * The counter is atomic because the event may be posted from whatever thread handles the
         * network response.
         */
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void onSigned(SignSuccessEvent event) {
            count.incrementAndGet();
        }
    }

    final MockWebServer server = new MockWebServer();
    final SignEvents events = new SignEvents();
    SignTaskActions actions;

    @Before
    public void setUp() {
        CoinDialogManager.INSTANCE.init(CoinBackend.start(server));
        // The module fetched here must be the manager singleton itself, as the first test asserts.
        actions = ModuleAccess.instance.getModule(SignTaskActions.class);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        actions.destroy();
        CoinBackend.stop(server);
    }

    @Test
    public void signRelationTaskWithCodeOnePostsTheEventAndHandsOverTheBean() throws Exception {
        assertSame(CoinDialogManager.INSTANCE, actions);
        // A response with code 1 carries data, so the callback receives a bean built from it and
        // one sign event is posted.
        server.enqueue(new MockResponse().setBody(
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"submitTaskCode\":\"T7\",\"submitTaskMessage\":\"signed\"}}"));
        AtomicReference<Object[]> got = new AtomicReference<>();
        // The bean is wrapped in an array so that a callback called with null can be told apart
        // from one that has not run yet.
        actions.showSignRelationTask(0.3, "sign", "daily", "k1", "home", 2, "x", bean -> {
            got.set(new Object[]{bean});
            return Unit.INSTANCE;
        });
        CoinBackend.await(() -> got.get() != null);

        SignRelationTaskBean bean = (SignRelationTaskBean) got.get()[0];
        assertEquals("T7", bean.getSubmitTaskCode());
        assertEquals(1, events.count.get());
        JSONObject body = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("daily", body.getString("name"));
        assertEquals(2, body.getInt("count"));
        // Mode 4 is not among the arguments, so showSignRelationTask sets it by itself.
        assertEquals(4, body.getInt("mode"));
    }

    @Test
    public void otherCodesAndFailuresGiveNullAndNoEvent() throws Exception {
        // MockWebServer answers in queue order: the code 0 body goes to showSignRelation and the
        // 500 goes to showSignRelationByName. Each gives the callback null and posts no event.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"limit\",\"data\":{\"submitTaskCode\":\"T7\"}}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        List<Object> got = new ArrayList<>();
        actions.showSignRelation(0.3, "sign", "daily", "k1", "home", 2, bean -> {
            got.add(bean == null ? "null" : bean);
            return Unit.INSTANCE;
        });
        // Waiting for the first result before the second call keeps the two requests in a known
        // order on the server.
        CoinBackend.await(() -> got.size() == 1);
        actions.showSignRelationByName("daily", 0.5, "k2", bean -> {
            got.add(bean == null ? "null" : bean);
            return Unit.INSTANCE;
        });
        CoinBackend.await(() -> got.size() == 2);

        assertEquals("null", got.get(0));
        assertEquals("null", got.get(1));
        assertEquals(0, events.count.get());
        // The first recorded request is discarded; the second belongs to showSignRelationByName
        // and carries key k2.
        server.takeRequest();
        RecordedRequest byName = server.takeRequest();
        assertEquals("k2", new JSONObject(byName.getBody().readUtf8()).getString("key"));
    }

    static final class Calls {
        final List<String> seen = new ArrayList<>();

        /**
         * Returns a no-argument callback that records its name each time it runs.
         */
        kotlin.jvm.functions.Function0<Unit> f0(String name) {
            return () -> {
                seen.add(name);
                return Unit.INSTANCE;
            };
        }

        /**
         * Returns a callback that records its name together with whether the dialog was showing at
         * the moment of the call.
         */
        kotlin.jvm.functions.Function1<Dialog, Unit> f1(String name) {
            return dialog -> {
                seen.add(name + (dialog.isShowing() ? ":shown" : ":hidden"));
                return Unit.INSTANCE;
            };
        }
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the click runs anything the click handler posted, before the caller asserts.
     */
    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardCardConfirmAndTipDialogsRunTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();

        // The reward dialog shows the amount as given. The dialog callback runs while the dialog
        // is showing, and btnAction runs collect and dismisses the dialog.
        actions.showRewardDialog(activity, 0.88, calls.f1("reward"), calls.f0("collect"));
        Dialog reward = latest();
        assertEquals("0.88", ((TextView) reward.findViewById(R.id.tvAmount)).getText().toString());
        click(reward, R.id.btnAction);
        assertFalse(reward.isShowing());

        actions.showSignCard(activity, calls.f0("card"));
        click(latest(), R.id.btnConfirm);
        actions.showSignCardWithCallback(activity, calls.f0("confirm"), calls.f1("confirmDialog"));
        click(latest(), R.id.btnConfirm);
        actions.showConfirm(activity, calls.f0("tip"));
        click(latest(), R.id.btnConfirm);

        // Dialog callbacks run when their dialog is shown, before any click. Each btnConfirm click
        // runs that dialog's own callback.
        assertEquals(List.of("reward:shown", "collect", "card", "confirmDialog:shown", "confirm", "tip"), calls.seen);
    }

    @Test
    public void signPanelsShowProgressAndOnlyOneOfEachStaysOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();

        actions.showSignPanel(activity, DialogType.PROGRESS, calls.f0("first"), calls.f0("never"));
        Dialog first = latest();
        // Opening a second PROGRESS panel dismisses the first without running its callbacks, which
        // is why "never" is absent below.
        actions.showSignPanel(activity, DialogType.PROGRESS, calls.f0("sign"), calls.f0("later"));
        Dialog panel = latest();
        assertFalse(first.isShowing());
        TextView progress = panel.findViewById(R.id.tvProgress);
        actions.setProgress(42);
        assertEquals("42", progress.getText().toString());
        // At 42 the text is "42" and the width is -2, which is
        // ViewGroup.LayoutParams.WRAP_CONTENT; setProgress(0) then clears the text.
        assertEquals(-2, progress.getLayoutParams().width);
        actions.setProgress(0);
        assertEquals("", progress.getText().toString());
        // btnSecondary runs the panel's second callback, "later".
        click(panel, R.id.btnSecondary);

        actions.showSignPanelWithBonus(activity, DialogType.PROGRESS, calls.f0("sign2"), calls.f0("later2"), calls.f0("bonus"));
        Dialog bonus = latest();
        actions.setBonusPanelProgress(30);
        assertEquals(30, ((ProgressBar) bonus.findViewById(R.id.pbProgress)).getProgress());
        // btnBonus runs the third callback, "bonus"; setBonusPanelProgress sets the panel's
        // ProgressBar to 30.
        click(bonus, R.id.btnBonus);

        actions.showSignPanel(activity, DialogType.PROGRESS, calls.f0("sign3"), calls.f0("later3"));
        actions.showSignPanelWithBonus(activity, DialogType.PROGRESS, calls.f0("a"), calls.f0("b"), calls.f0("c"));
        // With both panel kinds open, the two static fields each hold an open dialog. destroy
        // dismisses both and clears currentSignDialog without running any of their callbacks.
        Dialog open1 = CoinDialogManager.currentSignDialog;
        Dialog open2 = CoinDialogManager.currentProgressDialog;
        actions.destroy();
        assertFalse(open1.isShowing());
        assertFalse(open2.isShowing());
        assertNull(CoinDialogManager.currentSignDialog);
        assertEquals(List.of("later", "bonus"), calls.seen);
    }

    @Test
    public void timedDialogsFinishAfterTheirTimeAndReportTheClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();

        // The 3000 ms dialog's callback runs at show time. Advancing 4 s lets its timer end and
        // run "finished", and the click on btnAction then runs "action".
        actions.showTimedDialog(activity, false, 3000L, calls.f1("timer"), calls.f0("finished"), calls.f0("action"));
        Dialog timer = latest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(timer, R.id.btnAction);

        List<Object> closed = new ArrayList<>();
        // No dialog callback is given here. Closing after 1 of the 5 seconds reports done as
        // false, dismisses the dialog, and never runs finished2.
        actions.showTimedDialogWithClose(activity, true, 5000L, null, calls.f0("finished2"), calls.f0("action2"), (dialog, done) -> {
            closed.add(done);
            return Unit.INSTANCE;
        });
        Dialog countdown = latest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(countdown, R.id.btnClose);

        assertEquals(List.of("timer:shown", "finished", "action"), calls.seen);
        assertEquals(List.of(false), closed);
        assertFalse(countdown.isShowing());
    }
}
