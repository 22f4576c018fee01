package app.strings.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringTableTest {
  @Test
  public void tableTakesTheRepeatedHiddenKeys() {
    // every hidden key is "" here: the pairs collapse into one entry instead of failing
    assertEquals(1, StringTable.getTable().size());
  }
}
