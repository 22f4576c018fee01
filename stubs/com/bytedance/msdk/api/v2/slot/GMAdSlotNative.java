// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): an ad service that
// initialises, loads nothing and answers "no ad" / "not ready".
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    public static class Builder {
        public Builder setAdCount(int count) {
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative();
        }
    }
}
