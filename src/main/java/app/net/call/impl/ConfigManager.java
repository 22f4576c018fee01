package app.net.call.impl;

import app.strings.StringDecoders;
import kt.KotlinUnit;
import kt.jvm.functions.Action2;
import kt.jvm.functions.Action3;
import kt.jvm.internal.Preconditions;
import kt.jvm.internal.ResultKt;
import rest.Call;

public abstract class ConfigManager<T> extends BaseCall<T> {
   @Override
   public void start() {
      final class SuccessHandler extends ResultKt implements Action2 {
         public SuccessHandler() {
            super(2);
         }

         @Override
         public Object invoke(Object call, Object response) {
            this.handleSuccess((Call)call, (T)response);
            return KotlinUnit.INSTANCE;
         }

         public final void handleSuccess(Call<T> call, T response) {
            Preconditions.checkNotNullParameter(call, StringDecoders.decodeString(""));
            ConfigManager.this.getCallback().onSuccess(response);
         }
      }
      final class FailureHandler extends ResultKt implements Action3 {
         public FailureHandler() {
            super(3);
         }

         @Override
         public Object invoke(Object call, Object errorCode, Object message) {
            this.handleFailure((Call)call, ((Number)errorCode).intValue(), (String)message);
            return KotlinUnit.INSTANCE;
         }

         public final void handleFailure(Call<T> call, int errorCode, String message) {
            Preconditions.checkNotNullParameter(call, StringDecoders.decodeString(""));
            Preconditions.checkNotNullParameter(message, StringDecoders.decodeString(""));
            ConfigManager.this.getCallback().onError(null, errorCode, message);
         }
      }
      Call<T> rawCall = this.getRawCall();
      Action2<Call<T>, T, KotlinUnit> successHandler = new SuccessHandler();
      Action3<Call<T>, Integer, String, KotlinUnit> errorHandler = new FailureHandler();
      rawCall.enqueue(new ResponseCallback<>(successHandler, errorHandler));
   }
}
