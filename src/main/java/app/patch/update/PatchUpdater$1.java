package app.patch.update;

import app.common.device.carrier.LogDispatcher;
import app.patch.update.PatchLogger;

public final class PatchUpdater$1 implements LogDispatcher.LogSink {
    public PatchUpdater$1(PatchUpdater updater) {
    }

    @Override
    public final void onLog(String str) {
        PatchLogger.log(str);
    }
}
