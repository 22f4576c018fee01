/*
 * Maps a response to a Boolean result that is true only when the status code is exactly 200.
 */
package app.request;

import android.util.Log;

import app.api.LoadResult;

import java.io.IOException;

import okhttp3.Response;

public class SuccessResponseParser extends app.api.parser.ResponseParser<Boolean> {

  @Override
  public LoadResult<Boolean> parse(Response response) {
    boolean isSuccess = response.code() == 200;

    try {
      // Reads the body to its end; a read failure is logged and does not change the result.
      response.body().string();
    } catch (IOException e) {
      Log.e(app.strings.StringDecoders.decodeString(""), app.strings.StringDecoders.decodeString(""), e);
    }
    return new LoadResult<>(isSuccess);
  }
}
