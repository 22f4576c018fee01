/*
 * Converts between epoch milliseconds and text using SimpleDateFormat instances cached per thread
 * and per pattern, and tests whether a time falls within the current local day. formatDate and
 * defaultFormat get their formats from getFormat, which fills the calling thread's map on first
 * use; parseDefault and parseMillis turn text back into milliseconds.
 */
package app.util;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import app.strings.StringDecoders;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class DateUtils {
  // Per-thread cache of formats keyed by pattern, since SimpleDateFormat is not thread-safe.
  public static final ThreadLocal<Map<String, SimpleDateFormat>> formatCache;

  /**
   * Parses with the decoded default pattern and returns -1 when the text does not match it.
   */
  public static long parseDefault(String value) {
    return parseMillis(value, defaultFormat());
  }

  /**
   * Returns -1 instead of throwing when parsing fails, after printing the stack trace.
   */
  public static long parseMillis(String value, @NonNull DateFormat format) {
    long millis;
    try {
      millis = format.parse(value).getTime();
    } catch (ParseException e) {
      e.printStackTrace();
      millis = -1L;
    }

    return millis;
  }

  public static String formatDate(long timeMillis, @NonNull String formatPattern) {
    SimpleDateFormat format = getFormat(formatPattern);
    return formatWith(timeMillis, format);
  }

  public static String formatWith(long timeMillis, @NonNull DateFormat format) {
    return format.format(new Date(timeMillis));
  }

  public static SimpleDateFormat defaultFormat() {
    return getFormat(StringDecoders.decodeString(""));
  }

  /**
   * Each thread gets its own instance per pattern, created on first request and reused after that,
   * so a returned instance must stay on the calling thread. An invalid pattern makes the
   * constructor throw and leaves the map unchanged.
   */
  @SuppressLint({"SimpleDateFormat"})
  public static SimpleDateFormat getFormat(String formatPattern) {
    Map<String, SimpleDateFormat> formatMap = formatCache.get();
    SimpleDateFormat format = formatMap.get(formatPattern);
    if (format == null) {
      format = new SimpleDateFormat(formatPattern);
      formatMap.put(formatPattern, format);
    }

    return format;
  }

  public static boolean isToday(long dateMillis) {
    long todayMillis = startOfToday();
    // The range is half-open. With local midnight T, T+86,399,999 counts as today but T+86,400,000
    // does not.
    return dateMillis >= todayMillis && dateMillis < todayMillis + android.text.format.DateUtils.DAY_IN_MILLIS;
  }

  public static long startOfToday() {
    // Uses the current time in the default time zone, so the result is local midnight.
    Calendar today = Calendar.getInstance();
    // Clear hour of day, second, minute and millisecond
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MINUTE, 0);
    today.set(Calendar.MILLISECOND, 0);
    return today.getTimeInMillis();
  }

  static {
    // initialValue gives each thread an empty HashMap on its first get, so getFormat never sees a
    // null map.
    formatCache = new ThreadLocal<Map<String, SimpleDateFormat>>() {
      @Override
      public Map<String, SimpleDateFormat> initialValue() {
        return new HashMap<>();
      }
    };
    // Decoded at class load; the results are not kept.
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
    StringDecoders.decodeString("");
  }
}
