package app.sdk.core.channel;

/** Makes sure the channel token is read before a registration. */
public final class ChannelResolver {
    public static void resolve() {
        if (ChannelCache.getToken() == null) {
            ChannelCache.refresh();
        }
    }
}
