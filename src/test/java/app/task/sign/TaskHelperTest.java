/*
 * Tests TaskHelper's two builders on JSON made by TaskInfoJson. buildSignState turns the coin
 * count, rate, leftCount and daily level into a SignState and posts it on the default EventBus. As
 * the asserts on the first returned object show, later calls update that same instance.
 * buildMakeMoneyItems flattens the task groups into a single item list, with negative waits placed
 * after the rest.
 */
package app.task.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeza.bridge.coin.MakeMoneyItemBean;
import com.weldeza.bridge.coin.TaskInfoItemBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskHelperTest {

    public static final class States {
        final List<SignState> seen = new ArrayList<>();

        @Subscribe
        public void on(SignState state) {
            seen.add(state);
        }
    }

    @Test
    public void signStateFromTheCoinsTheRateAndTheFirstDailyLevel() {
        States states = new States();
        // Registered only for this test and unregistered in finally, so the default bus keeps no
        // subscriber after it, even when an assert fails.
        EventBus.getDefault().register(states);
        try {
            // 2900 coins at 100 coins a cent: 0.29, which a double holds as 0.28999…
            SignState state = TaskHelper.buildSignState(TaskInfoJson.entity(TaskInfoJson.of("2900", 100, 3, 100)));
            assertEquals(new BigDecimal("0.29"), state.getAmount());
            // The minimum count equals the leftCount of 3 sent in the JSON.
            assertEquals(10000, state.getMaxCount());
            assertEquals(3, state.getMinCount());
            assertFalse(state.isEnabled());
            assertEquals(List.of(state), states.seen);

            // The return value is ignored: the asserts below read the first state object, which
            // this call updated. 12345 coins at 100 coins a cent is 123.45 cents, shown as 1.23.
            TaskHelper.buildSignState(TaskInfoJson.entity(TaskInfoJson.of("12345", 100, 0, 100)));
            assertEquals(new BigDecimal("1.23"), state.getAmount());
            assertEquals(100, state.getProgress());
            assertTrue(state.isEnabled());
            assertEquals(0, state.getMinCount());
            // The text keeps the raw coin string.
            assertEquals("12345", state.getText());

            // a rate of 0 keeps the last rate instead of dividing by zero
            TaskHelper.buildSignState(TaskInfoJson.entity(TaskInfoJson.of("2900", 0, 3, 100)));
            assertEquals(10000, state.getMaxCount());
            assertEquals(new BigDecimal("0.29"), state.getAmount());
        } finally {
            EventBus.getDefault().unregister(states);
        }
    }

    @Test
    public void makeMoneyItemsPutNegativeWaitsLast() {
        String json = "[{\"id\":1,\"tasks\":[{\"taskName\":\"a\",\"status\":{\"start_hour\":\"8\",\"wait_seconds\":-1}},"
                + "{\"taskName\":\"b\",\"status\":{\"start_hour\":\"8\",\"wait_seconds\":30}}]},"
                + "{\"id\":2,\"tasks\":[{\"taskName\":\"c\",\"status\":{\"start_hour\":\"8\",\"wait_seconds\":-5,\"double_flag\":true}},"
                + "{\"taskName\":\"d\",\"status\":{\"start_hour\":\"8\",\"wait_seconds\":0}}]}]";
        // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
        // TaskInfoItemBean elements.
        ArrayList<TaskInfoItemBean> info = new Gson().fromJson(json, new TypeToken<ArrayList<TaskInfoItemBean>>() {}.getType());
        List<MakeMoneyItemBean> items = TaskHelper.buildMakeMoneyItems(info);
        List<String> names = new ArrayList<>();
        for (MakeMoneyItemBean item : items) {
            names.add(item.getTaskName());
        }
        // Items from both groups form one list: b (30) and d (0) keep their input order, and a
        // (-1) and c (-5), whose waits are negative, come after them.
        assertEquals(List.of("b", "d", "a", "c"), names);
        // c keeps its double flag and its negative wait after the reordering.
        assertTrue(items.get(3).isDouble());
        assertEquals(-5, items.get(3).getWaitSeconds());
    }
}
