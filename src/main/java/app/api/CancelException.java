/*
 * Marks a load stopped by cancellation, as an IOException so it can travel through OkHttp failure
 * callbacks.
 */
package app.api;

import java.io.IOException;

public class CancelException extends IOException {
}
