/*
 * Starts an asynchronous Retrofit call and sends its outcome to the callback held by BaseCall.
 * start takes the raw call from getRawCall and wraps two Kotlin function objects in a
 * ResponseCallback, one for a success value and one for an error code and message. It then
 * enqueues that callback, so start returns at once and the result arrives later through
 * ResponseCallback.
 */
package app.net.call.impl;

import app.strings.StringDecoders;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

public abstract class EnqueueCall<T> extends BaseCall<T> {
   @Override
   public void start() {
      final class SuccessHandler extends Lambda implements Function2 {
         public SuccessHandler() {
            // Arity 2 matches Function2's invoke(call, response).
            super(2);
         }

         @Override
         public Object invoke(Object call, Object response) {
            this.handleSuccess((Call)call, (T)response);
            return Unit.INSTANCE;
         }

         public final void handleSuccess(Call<T> call, T response) {
            Intrinsics.checkNotNullParameter(call, StringDecoders.decodeString(""));
            // Only the response value is passed on; the call object is null-checked and then
            // dropped.
            EnqueueCall.this.getCallback().onSuccess(response);
         }
      }
      final class FailureHandler extends Lambda implements Function3 {
         public FailureHandler() {
            super(3);
         }

         @Override
         public Object invoke(Object call, Object errorCode, Object message) {
            // The error code arrives boxed as a Number and is unboxed to an int here.
            this.handleFailure((Call)call, ((Number)errorCode).intValue(), (String)message);
            return Unit.INSTANCE;
         }

         public final void handleFailure(Call<T> call, int errorCode, String message) {
            Intrinsics.checkNotNullParameter(call, StringDecoders.decodeString(""));
            Intrinsics.checkNotNullParameter(message, StringDecoders.decodeString(""));
            // onError is given null as its first argument, followed by the code and message from
            // ResponseCallback.
            EnqueueCall.this.getCallback().onError(null, errorCode, message);
         }
      }
      Call<T> rawCall = this.getRawCall();
      Function2<Call<T>, T, Unit> successHandler = new SuccessHandler();
      Function3<Call<T>, Integer, String, Unit> errorHandler = new FailureHandler();
      // The raw call must be fresh, because Retrofit throws IllegalStateException when a Call is
      // enqueued a second time.
      rawCall.enqueue(new ResponseCallback<>(successHandler, errorHandler));
   }
}
