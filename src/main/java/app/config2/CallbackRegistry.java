package app.config2;

/** Where the stats side registers to receive events named by tracker. */
public final class CallbackRegistry {

    public interface Listener {
        void onEvent(String code, int isImage, android.os.Bundle address);
    }

    public static Listener listener;

    public static void register(Listener l) {
        listener = l;
    }
}
