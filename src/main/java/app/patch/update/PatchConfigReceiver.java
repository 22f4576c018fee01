package app.patch.update;

import app.device2.AppContext;
import app.strings.StringDecoders;

/** Asks the patcher for a check when the patch config's key changes. */
public final class PatchConfigReceiver implements AppContext.ResultReceiver {
    public PatchConfigReceiver() {
    }

    @Override
    public final void onResult(String str) {
        if (StringDecoders.decodeString("").equals(str)) {
            PatchUpdater.getInstance().handler.sendEmptyMessage(3);
        }
    }
}
