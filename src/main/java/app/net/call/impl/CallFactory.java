/*
 * Turns a Retrofit call-building step into an AsyncCall. toAsyncCall wraps this factory in an
 * EnqueueCall whose createCall hands the Retrofit straight back to the subclass's createCall.
 */
package app.net.call.impl;

import app.net.call.AsyncCall;
import app.strings.StringDecoders;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Retrofit;

public abstract class CallFactory<T> {

   /**
    * Each call makes a new EnqueueCall, which rejects a null Retrofit with a Kotlin null check
    * before delegating.
    */
   public AsyncCall<T> toAsyncCall() {
      return new EnqueueCall<T>() {
         @Override
         public Call<T> createCall(Retrofit request) {
            Intrinsics.checkNotNullParameter(request, StringDecoders.decodeString(""));
            return CallFactory.this.createCall(request);
         }
      };
   }

   public abstract Call<T> createCall(Retrofit request);
}
