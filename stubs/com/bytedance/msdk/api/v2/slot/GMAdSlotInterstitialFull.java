// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): an ad service that
// initialises, loads nothing and answers "no ad" / "not ready".
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull {

    public static class Builder {
        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull();
        }
    }
}
