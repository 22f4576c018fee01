package app.request;

import android.util.Log;

import app.api.LoadResult;

import java.io.IOException;

import okhttp3.Response;

public class SuccessResponseParser extends app.api.parser.SimpleResponseParser<Boolean> {

  @Override
  public LoadResult<Boolean> parseResponse(Response response) {
    boolean isSuccess = response.code() == 200;

    try {
      response.body().string();
    } catch (IOException e) {
      Log.e(app.strings.StringDecoders.decodeString(""), app.strings.StringDecoders.decodeString(""), e);
    }
    return new LoadResult<>(isSuccess);
  }
}
