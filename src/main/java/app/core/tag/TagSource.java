package app.core.tag;

/**
 * Where the user tags are asked for: whether it is on, and the channel, token and user id sent.
 */
public interface TagSource {
    boolean isAvailable();

    String getChannel();

    String getToken();

    String getUserId();
}
