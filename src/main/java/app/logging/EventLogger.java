/*
 * Builds a Bundle of event parameters and hands it, with a decoded event name and a numeric code,
 * to EventReporter.log. Each static method stands alone and shares no state. Every key and event
 * name is produced by StringDecoders.decodeString at call time, so nothing is cached between
 * calls.
 */
package app.logging;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.support.events.EventReporter;

/**
 * Logging helper class.
 */
public class EventLogger {


  public static void logState(long playbackState, String extra ){
    Bundle params = new Bundle();
    params.putString(app.strings.StringDecoders.decodeString(""), app.strings.StringDecoders.decodeString(""));

    // Only a playbackState of exactly 1 takes this branch. Any other value goes to the ternary: 0
    // picks the first decoded value and anything else picks the second, so for example 5 and -1
    // both give the second value.
    if(playbackState == 1 ){
      params.putString(app.strings.StringDecoders.decodeString(""),app.strings.StringDecoders.decodeString("") );
    }else{
      params.putString(app.strings.StringDecoders.decodeString(""), playbackState==0 ?
          app.strings.StringDecoders.decodeString("") : app.strings.StringDecoders.decodeString("") );
    }
    // extra is stored exactly as passed, including null, without any check.
    params.putString(app.strings.StringDecoders.decodeString(""), extra);
    // This numeric code is the same one logValued passes, while logDetails uses a different one.
    EventReporter.log(app.strings.StringDecoders.decodeString(""), 84071797, params);
  }

  public static void logScreen(Context context, String customMessage){
    String message = customMessage;
    // TextUtils.isEmpty treats both null and "" as empty. An activity named MainActivity passed
    // with null would therefore be logged as "MainActivity".
    if(TextUtils.isEmpty(customMessage)){
      message = context.getClass().getSimpleName();
    }

    Bundle params = new Bundle();
    params.putString(app.strings.StringDecoders.decodeString(""), message);

    EventReporter.log(app.strings.StringDecoders.decodeString(""), 67297141, params);
  }

  public static void logMessage(String message){
    Bundle params = new Bundle();
    params.putString(app.strings.StringDecoders.decodeString(""), message);

    EventReporter.log(app.strings.StringDecoders.decodeString(""), 67285621, params);
  }
  public static void logValued(String category, String action, String label, long value){
    Bundle params = new Bundle();
    params.putString(app.strings.StringDecoders.decodeString(""), category);
    params.putString(app.strings.StringDecoders.decodeString(""), action);
    params.putString(app.strings.StringDecoders.decodeString(""), label);
    // This is the only parameter in the class stored with putLong rather than putString.
    params.putLong(app.strings.StringDecoders.decodeString(""), value);

    EventReporter.log(app.strings.StringDecoders.decodeString(""), 84071797, params);
  }

  public static void logDetails(String eventName, String itemName, String itemId, String itemCategory, String value ){
    Bundle params = new Bundle();
    params.putString(app.strings.StringDecoders.decodeString(""), eventName);
    params.putString(app.strings.StringDecoders.decodeString(""), itemName);
    params.putString(app.strings.StringDecoders.decodeString(""), itemId);
    params.putString(app.strings.StringDecoders.decodeString(""), itemCategory);
    params.putString(app.strings.StringDecoders.decodeString(""), value);

    EventReporter.log(app.strings.StringDecoders.decodeString(""), 84071285, params);
  }
}
