// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): an ad service that
// initialises, loads nothing and answers "no ad" / "not ready".
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_NO_AD = 20005;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
