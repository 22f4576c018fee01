package app.core.tag.worker;

import androidx.work.Data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.core.tag.TagSource;

/**
 * The tag work manager: the tag source, the executor and the tag work asked for by name,
 * scheduled through {@link TagScheduler}.
 */
public final class TagWorkManager {
    public static final String KEY_DELAY = "delay";
    private static final TagWorkManager INSTANCE = new TagWorkManager();

    private final Map<String, Data> pending = new LinkedHashMap<>();
    private ExecutorService executor;
    private TagSource source;

    public static TagWorkManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the latest input of the work {@code workName} and schedules it after its delay. */
    public synchronized void put(String workName, Data data) {
        pending.put(workName, data);
        TagScheduler.enqueue(data, data.getLong(KEY_DELAY, 0L));
    }

    /** The input of the work {@code workName} last asked for, or null. */
    public synchronized Data get(String workName) {
        return pending.get(workName);
    }

    public synchronized void setExecutor(ExecutorService executorService) {
        executor = executorService;
    }

    public synchronized void setSource(TagSource tagSource) {
        source = tagSource;
    }

    public synchronized TagSource getSource() {
        return source;
    }
}
