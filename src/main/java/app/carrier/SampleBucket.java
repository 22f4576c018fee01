package app.carrier;

import android.content.Context;

import app.device2.AppContext;

/** Whether this device falls in a sample of {@code rate} percent (by a stable device bucket 0..99). */
public final class SampleBucket {

    public static boolean isInSample(Context context, int rate) {
        int bucket = Math.abs(AppContext.getDeviceId().hashCode() % 100);
        return bucket < rate;
    }
}
