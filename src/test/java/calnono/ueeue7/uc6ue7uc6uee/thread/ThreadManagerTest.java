/*
 * Checks that ThreadManager runs a submitted task and that, once its pool threads are busy and its
 * queue is full, the next task runs on the thread that submitted it. It also checks that the
 * handler thread is alive.
 */
package calnono.ueeue7.uc6ue7uc6uee.thread;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {
  @Test
  public void runsATaskAndOnePastItsQueueOnTheCaller() throws Exception {
    ThreadManager manager = ThreadManager.getInstance();
    CountDownLatch ran = new CountDownLatch(1);
    assertNotNull(manager.submit(ran::countDown));
    assertTrue(ran.await(5, TimeUnit.SECONDS));

    CountDownLatch release = new CountDownLatch(1);
    Thread caller = Thread.currentThread();
    // A one-element array, so the submitted lambdas can set the flag.
    boolean[] ranOnCaller = {false};
    try {
      // 16 threads and a queue of 8 (less what the app's start submitted): the task past them runs here
      for (int i = 1; i <= 25 && !ranOnCaller[0]; i++) {
        assertNotNull("task " + i, manager.submit(() -> {
          try {
            if (Thread.currentThread() == caller) ranOnCaller[0] = true;
            else release.await();
          } catch (InterruptedException ignored) {
          }
        }));
        // wait until no idle thread is left to take a queued task
        long end = System.currentTimeMillis() + 5000;
        // Waits until the busy thread count reaches min(poolSize, i), so the next task cannot go
        // to an idle thread. The wait gives up after 5 s.
        while (manager.executor.getActiveCount() < Math.min(manager.executor.getPoolSize(), i)
            && System.currentTimeMillis() < end) {
          Thread.sleep(1);
        }
      }
      assertTrue(ranOnCaller[0]);
    } finally {
      // Releasing in finally lets the blocked pool threads end even when an assert fails.
      release.countDown();
    }
    assertTrue(ThreadManager.getHandlerThread().isAlive());
  }
}
