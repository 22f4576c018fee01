package app.patch.update;

import app.device2.AppContext;
import app.strings.StringDecoders;

public final class ConfigManager implements AppContext.ResultReceiver {
    public ConfigManager() {
    }

    @Override
    public final void onResult(String str) {
        if (StringDecoders.decodeString("").equals(str)) {
            PatchUpdater.getInstance().handler.sendEmptyMessage(3);
        }
    }
}
