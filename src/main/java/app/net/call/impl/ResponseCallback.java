/*
 * Adapts Retrofit's Callback to two handler functions. The success handler gets the call and the
 * response body; the failure handler gets the call, an integer code and a message. Only HTTP
 * status 200 counts as success: any other status, including other 2xx codes, goes to the failure
 * handler with that status and the reason phrase. Transport errors go to the failure handler with
 * code 3 for socket timeouts and -1000 for anything else. A null exception message is passed on as
 * an empty string. Both handlers must be non-null when constructed.
 */
package app.net.call.impl;

import java.net.SocketTimeoutException;

import app.strings.StringDecoders;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback<T> implements Callback<T> {
   public final Function2<Call<T>, T, Unit> successHandler;
   public final Function3<Call<T>, Integer, String, Unit> failureHandler;

   static {
      new Companion(null);
   }

   public ResponseCallback(Function2<? super Call<T>, ? super T, Unit> successHandler, Function3<? super Call<T>, ? super Integer, ? super String, Unit> failureHandler) {
      Intrinsics.checkNotNullParameter(successHandler, StringDecoders.decodeString(""));
      Intrinsics.checkNotNullParameter(failureHandler, StringDecoders.decodeString(""));
      // The casts drop the wildcard bounds so that the fields can be invoked directly with a
      // Call<T> and a T.
      this.successHandler = (Function2<Call<T>, T, Unit>)(Function2)successHandler;
      this.failureHandler = (Function3<Call<T>, Integer, String, Unit>)(Function3)failureHandler;
   }

   @Override
   public void onFailure(Call<T> call, Throwable throwable) {
      Intrinsics.checkNotNullParameter(call, StringDecoders.decodeString(""));
      Intrinsics.checkNotNullParameter(throwable, StringDecoders.decodeString(""));
      Function3<Call<T>, Integer, String, Unit> handler;
      Integer code;
      String message;
      // 超时使用错误码3，其余异常使用-1000
      if (throwable instanceof SocketTimeoutException) {
         handler = this.failureHandler;
         code = 3;
         message = throwable.getMessage();
         if (message == null) {
            message = "";
         }
      } else {
         handler = this.failureHandler;
         code = -1000;
         message = throwable.getMessage();
         if (message == null) {
            message = "";
         }
      }

      handler.invoke(call, code, message);
   }

   @Override
   public void onResponse(Call<T> call, Response<T> response) {
      Intrinsics.checkNotNullParameter(call, StringDecoders.decodeString(""));
      Intrinsics.checkNotNullParameter(response, StringDecoders.decodeString(""));
      int statusCode = response.code();
      // A 204 or 201 response is not treated as success: it reaches the failure handler with code
      // 204 or 201.
      if (200 == statusCode) {
         this.successHandler.invoke(call, response.body());
      } else {
         Function3<Call<T>, Integer, String, Unit> handler = this.failureHandler;
         Integer code = statusCode;
         String message = response.message();
         // The reason phrase must be non-null before it is handed to the failure handler.
         Intrinsics.checkNotNullExpressionValue(message, StringDecoders.decodeString(""));
         handler.invoke(call, code, message);
      }

   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
