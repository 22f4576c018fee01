package app.net.call.impl;

import app.net.call.AsyncCall;
import app.strings.StringDecoders;
import kt.jvm.internal.Preconditions;
import rest.Call;
import rest.Request;

public abstract class PermissionChecker<T> {

   public AsyncCall<T> toAsyncCall() {
      return new ConfigManager<T>() {
         @Override
         public Call<T> createCall(Request request) {
            Preconditions.checkNotNullParameter(request, StringDecoders.decodeString(""));
            return PermissionChecker.this.createCall(request);
         }
      };
   }

   public abstract Call<T> createCall(Request request);
}
