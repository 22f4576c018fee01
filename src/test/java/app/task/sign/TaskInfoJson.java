package app.task.sign;

import com.google.gson.Gson;
import com.weldeza.bridge.coin.TaskInfoEntity;

/** Task info as the back end sends it: the coin panel and the withdrawal task (its name is hidden, so ""). */
public final class TaskInfoJson {

    public static String of(String coins, int rate, int leftCount, int level) {
        return "{\"userInfo\":{\"isWthdrawed\":false,\"panels\":[{\"name\":\"cash\",\"type\":3,\"value\":\"9\"},"
                + "{\"name\":\"coin\",\"type\":1,\"value\":\"" + coins + "\"}]},"
                + "\"taskInfo\":[{\"id\":1,\"tasks\":["
                + "{\"taskName\":\"\",\"status\":{\"rate\":" + rate + ",\"leftCount\":" + leftCount + ",\"wait_seconds\":5,"
                + "\"withdrawn\":{\"d1\":1},\"withdrawInfo\":{\"daily\":[{\"level\":" + level + "}]}}}]}]}";
    }

    public static String reply(String data) {
        return "{\"code\":1,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    public static TaskInfoEntity entity(String json) {
        return new Gson().fromJson(json, TaskInfoEntity.class);
    }
}
