package sdk.core.guard.detect;

/**
 * Hidden markers of a hooking framework, decoded through app.carrier.StringDecoder.
 */
public final class HookSignatures {
    public static final byte[] HOOK_CLASS_NAME = {};
    public static final byte[] HOOK_STACK_MARKER = {};
}
