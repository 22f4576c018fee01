/*
 * Checks DateUtils parsing, formatting and the today checks around midnight.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilsTest {
  @Test
  public void parsesTodayAndStartOfDay() {
    // Text that cannot be parsed yields -1.
    assertEquals(-1L, DateUtils.parseMillis("not a date", DateUtils.getFormat("yyyy-MM-dd")));
    assertEquals("2024-03-05", DateUtils.formatDate(DateUtils.parseMillis("2024-03-05", DateUtils.getFormat("yyyy-MM-dd")), "yyyy-MM-dd"));

    long start = DateUtils.startOfToday();
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(start);
    // None of the four fields can be negative, so a sum of 0 means each one is 0 and start is
    // exactly midnight.
    assertEquals(0, c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) + c.get(Calendar.SECOND) + c.get(Calendar.MILLISECOND));
    assertTrue(DateUtils.isToday(System.currentTimeMillis()));
    assertTrue(DateUtils.isToday(start));
    // One millisecond before the start is yesterday, and one day of 86400000 ms later is tomorrow.
    assertFalse(DateUtils.isToday(start - 1));
    assertFalse(DateUtils.isToday(start + 86400000L));
  }
}
