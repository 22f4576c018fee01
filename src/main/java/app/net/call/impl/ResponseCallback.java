package app.net.call.impl;

import java.net.SocketTimeoutException;

import app.strings.StringDecoders;
import kt.KotlinUnit;
import kt.jvm.functions.Action2;
import kt.jvm.functions.Action3;
import kt.jvm.internal.DefaultArgsMarker;
import kt.jvm.internal.Preconditions;
import rest.Call;
import rest.ConfigSettings;
import rest.DigestUtils;

public final class ResponseCallback<T> implements ConfigSettings<T> {
   public final Action2<Call<T>, T, KotlinUnit> successHandler;
   public final Action3<Call<T>, Integer, String, KotlinUnit> failureHandler;

   static {
      new Companion(null);
   }

   public ResponseCallback(Action2<? super Call<T>, ? super T, KotlinUnit> successHandler, Action3<? super Call<T>, ? super Integer, ? super String, KotlinUnit> failureHandler) {
      Preconditions.checkNotNullParameter(successHandler, StringDecoders.decodeString(""));
      Preconditions.checkNotNullParameter(failureHandler, StringDecoders.decodeString(""));
      this.successHandler = (Action2<Call<T>, T, KotlinUnit>)(Action2)successHandler;
      this.failureHandler = (Action3<Call<T>, Integer, String, KotlinUnit>)(Action3)failureHandler;
   }

   @Override
   public void onFailure(Call<T> call, Throwable throwable) {
      Preconditions.checkNotNullParameter(call, StringDecoders.decodeString(""));
      Preconditions.checkNotNullParameter(throwable, StringDecoders.decodeString(""));
      Action3<Call<T>, Integer, String, KotlinUnit> handler;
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
   public void onResponse(Call<T> call, DigestUtils<T> response) {
      Preconditions.checkNotNullParameter(call, StringDecoders.decodeString(""));
      Preconditions.checkNotNullParameter(response, StringDecoders.decodeString(""));
      int statusCode = response.code();
      if (200 == statusCode) {
         this.successHandler.invoke(call, response.body());
      } else {
         Action3<Call<T>, Integer, String, KotlinUnit> handler = this.failureHandler;
         Integer code = statusCode;
         String message = response.message();
         Preconditions.checkNotNullExpressionValue(message, StringDecoders.decodeString(""));
         handler.invoke(call, code, message);
      }

   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultArgsMarker marker) {
         this();
      }
   }
}
