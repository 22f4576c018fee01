package app.device;

import app.device2.AppContext;
import stepcount.sync.StepSyncManager;

/**
 * The step counter as the home screens drive it when they come on screen: started once, its
 * scheduled sync dropped, and the steps read again at once.
 */
public final class StepSyncControl {
    public static void init() {
        StepSyncManager.instance.start(AppContext.getContext());
    }

    public static void stop() {
        StepSyncManager.getHandler().removeMessages(1);
    }

    public static void refresh() {
        StepSyncManager.getHandler().sendEmptyMessage(1);
    }
}
