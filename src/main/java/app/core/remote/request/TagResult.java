package app.core.remote.request;

import java.util.Map;

/** The tag service's reply: the user's tags, a message, the status code and an error text. */
public class TagResult {
    public Map<String, String> params;
    public String message;
    public int statusCode;
    public String error;
}
