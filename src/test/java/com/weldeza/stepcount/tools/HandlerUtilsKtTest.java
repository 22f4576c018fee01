/*
 * Checks that a block queued with runDelayed on the main looper can be withdrawn with
 * cancelDelayed, stepping Robolectric's virtual clock through the delay.
 */
package com.weldeza.stepcount.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerUtilsKtTest {
  @Test
  public void cancelDelayedLeavesTheBlockUnrun() {
    List<String> ran = new ArrayList<>();
    // A Kotlin () -> Unit block written in Java must return Unit.INSTANCE.
    Function0<Unit> kept = () -> { ran.add("kept"); return Unit.INSTANCE; };
    Function0<Unit> cancelled = () -> { ran.add("cancelled"); return Unit.INSTANCE; };
    HandlerUtilsKt.runDelayed(1000, kept);
    HandlerUtilsKt.runDelayed(1000, cancelled);
    // The block to cancel is named by the same instance that was passed to runDelayed.
    HandlerUtilsKt.cancelDelayed(cancelled);

    // 999 ms is one short of the delay, so nothing has run yet.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
    assertEquals(Collections.emptyList(), ran);
    // The last millisecond reaches 1000 ms, and only the kept block runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertEquals(Collections.singletonList("kept"), ran);
  }
}
