/*
 * Drives the patch update flow under Robolectric. A config value in shared preferences carries the
 * patch URL and expected hash; PatchUpdater's handler runs the check, PatchDownloader fetches the
 * file from a MockWebServer and verifies its MD5, and a ready file's path reaches TinkerInstaller,
 * seen through receivedPatches. Other tests cover retries on a hash mismatch and on an unreachable
 * server, refusal of a second download while one runs, which config key triggers a check, when an
 * update is needed, and throttling of scheduled checks. PatchUpdater is a singleton, so setUp
 * resets its fields, its pending message 2 and the received list.
 */
package app.patch.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.carrier.HexEncoder;
import app.carrier.Hashes;
import app.device2.AppContext;
import app.strings.StringDecoders;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PatchUpdaterTest {
  /**
   * Fixed patch content; setUp computes its MD5, which names the file and fills the config.
   */
  private static final byte[] PATCH = "patch file bytes".getBytes(StandardCharsets.UTF_8);

  static {
    // The downloader's digest name is a hidden string ("" here): the test names MD5 so.
    Security.addProvider(new Provider("HiddenDigest", "1.0", "MD5 under the hidden name") {
      {
        // Registered under the algorithm name the downloader asks for, so its hash comes out equal
        // to the one setUp computes.
        putService(new Service(this, "MessageDigest", StringDecoders.decodeString(""), "MD5", null, null) {
          @Override
          public Object newInstance(Object parameter) {
            try {
              return MessageDigest.getInstance("MD5");
            } catch (Exception e) {
              // getInstance's checked exception is wrapped, since newInstance may not throw it.
              throw new IllegalStateException(e);
            }
          }
        });
      }
    });
  }

  private final MockWebServer server = new MockWebServer();
  private Application app;
  private PatchUpdater updater;
  private String hash;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    AppContext.attach(app);
    updater = PatchUpdater.getInstance();
    // A null loaded version means no patch is currently loaded.
    updater.applicationLike = appLike(null);
    // Zero clears any throttle left by an earlier test, so scheduleCheck may schedule again.
    updater.lastScheduleTime = 0;
    // Drops a check an earlier test left queued.
    updater.handler.removeMessages(2);
    TinkerInstaller.receivedPatches.clear();
    // Hex form of PATCH's MD5, the value the downloader's check must match.
    hash = HexEncoder.encode(MessageDigest.getInstance("MD5").digest(PATCH));
    server.start();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  @Test
  public void matchingHashReachesFileReadyAndTinker() throws Exception {
    server.enqueue(new MockResponse().setBody(new okio.Buffer().write(PATCH)));
    putConfig(hash);
    drain(updater.handler); // the trigger the app's start registered runs its own check first
    // Waits for any download that check started before starting one here.
    awaitDownloads();
    File file = patchFile(hash);

    // The updater is the ready listener, so a verified file goes back to it.
    PatchDownloader.download(info(server.url("/patch").toString(), hash), file, updater);
    awaitDownloads();
    // Lets the updater hand the file on before receivedPatches is read.
    drain(updater.handler);

    // Exactly one path reached Tinker.
    assertEquals(Collections.singletonList(file.getAbsolutePath()), TinkerInstaller.receivedPatches);
  }

  @Test
  public void wrongHashIsRetriedAndNeverReady() throws Exception {
    // Every request gets PATCH, so retries can be counted by requests.
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().setBody(new okio.Buffer().write(PATCH));
      }
    });
    List<File> ready = new CopyOnWriteArrayList<>();

    // The expected hash belongs to other content, so each attempt fails its check.
    PatchDownloader.download(info(server.url("/patch").toString(), Hashes.hashString("another patch")), patchFile(hash), ready::add);
    awaitDownloads();

    assertTrue(ready.isEmpty());
    // Three requests: the downloader makes three attempts and then gives up without reporting a
    // file.
    assertEquals(3, server.getRequestCount());
  }

  @Test
  public void unreachableServerIsTriedThreeTimesAndEachFailureReported() throws Exception {
    String url = server.url("/patch").toString();
    // Shutting down after taking the URL leaves a port that refuses connections.
    server.shutdown();
    List<File> ready = new CopyOnWriteArrayList<>();

    PatchDownloader.download(info(url, hash), patchFile(hash), ready::add);
    awaitDownloads();

    assertTrue(ready.isEmpty());
    // One log entry under PatchLogger.TAG per failed attempt, three in all.
    assertEquals(3, ShadowLog.getLogsForTag(PatchLogger.TAG).size());
  }

  @Test
  public void secondDownloadWhileOneRunsIsRefused() throws Exception {
    // Holds the first response back so that download is still running when the second is asked
    // for.
    CountDownLatch release = new CountDownLatch(1);
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        // Bounded wait, so a dispatcher never released still returns.
        release.await(10, TimeUnit.SECONDS);
        return new MockResponse().setBody(new okio.Buffer().write(PATCH));
      }
    });
    List<File> first = new CopyOnWriteArrayList<>();
    List<File> second = new CopyOnWriteArrayList<>();
    File file = patchFile(hash);

    PatchDownloader.download(info(server.url("/a").toString(), hash), file, first::add);
    // Refused: it never reaches the server (one request in total) and never calls its listener.
    PatchDownloader.download(info(server.url("/b").toString(), hash), patchFile("other"), second::add);
    release.countDown();
    awaitDownloads();

    assertEquals(Collections.singletonList(file), first);
    assertTrue(second.isEmpty());
    assertEquals(1, server.getRequestCount());
  }

  @Test
  public void onlyThePatchConfigKeyTriggersACheck() throws Exception {
    File file = patchFile(hash);
    // The patch sits on disk under its hash-derived name before any check runs.
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(PATCH);
    }
    putConfig(hash);
    drain(updater.handler);
    TinkerInstaller.receivedPatches.clear(); // the app's start registered the trigger: the new config already ran a check
    PatchConfigReceiver configReceiver = new PatchConfigReceiver();

    // A config result for any other key must not start a check.
    configReceiver.onResult("another key");
    drain(updater.handler);
    assertTrue(TinkerInstaller.receivedPatches.isEmpty());

    // The patch config key starts a check that hands the file already on disk to Tinker.
    configReceiver.onResult(StringDecoders.decodeString(""));
    drain(updater.handler);
    assertEquals(Collections.singletonList(file.getAbsolutePath()), TinkerInstaller.receivedPatches);
  }

  @Test
  public void updateIsNeededOnlyForANewPatch() {
    ApplicationLike loaded = appLike("abc");
    // Loaded "abc", offered "abc": already loaded, so false.
    assertFalse(new PatchUpdater.UpdateInfo(loaded, "u", "abc", null).needsUpdate);
    // The fourth argument equals the offered hash, so false.
    assertFalse(new PatchUpdater.UpdateInfo(appLike(null), "u", "abc", "abc").needsUpdate);
    // An empty URL never needs an update.
    assertFalse(new PatchUpdater.UpdateInfo(appLike(null), "", "abc", null).needsUpdate);
    // Offered "def" differs from loaded "abc" and from "xyz", so true.
    assertTrue(new PatchUpdater.UpdateInfo(loaded, "u", "def", "xyz").needsUpdate);
  }

  @Test
  public void startSchedulesAtMostOneCheckPerTenMinutes() throws Exception {
    // Message 1 queues check message 2.
    updater.handler.sendEmptyMessage(1);
    drain(updater.handler);
    assertTrue(updater.handler.hasMessages(2));

    updater.handler.removeMessages(2);
    // Within ten minutes of the previous schedule, scheduleCheck adds nothing.
    updater.scheduleCheck();
    assertFalse(updater.handler.hasMessages(2));

    // After ten minutes on the shadow clock a new check may be scheduled.
    ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
    updater.scheduleCheck();
    assertTrue(updater.handler.hasMessages(2));
    // Removed so the scheduled check does not run after the test.
    updater.handler.removeMessages(2);
  }

  private ApplicationLike appLike(String loadedPatch) {
    // The loaded patch version travels in the result intent under INTENT_PATCH_NEW_VERSION; null
    // stands for none.
    Intent result = new Intent().putExtra(TinkerApplicationHelper.INTENT_PATCH_NEW_VERSION, loadedPatch);
    return new ApplicationLike(app, 0, false, 0, 0, result) {};
  }

  private PatchUpdater.UpdateInfo info(String url, String expectedHash) {
    // Uses the updater's current ApplicationLike, with null as the fourth argument.
    return new PatchUpdater.UpdateInfo(updater.applicationLike, url, expectedHash, null);
  }

  private File patchFile(String patchHash) {
    // Different hashes give different file names, so patchFile("other") is a separate file.
    return new File(PatchUpdater.getPatchDir(app), Hashes.hashString(patchHash));
  }

  /** The patch URL and hash come from one config value: their hidden keys are both "". */
  private void putConfig(String value) {
    // commit() writes synchronously, so the value is readable before the next step runs.
    app.getSharedPreferences(StringDecoders.decodeString(""), 0).edit()
        .putString(updater.loadUserId() + StringDecoders.decodeString(""), value).commit();
  }

  /**
   * Posts a marker and waits up to 10 s for it; the handler runs messages in order, so everything
   * already due before it has been handled.
   */
  private static void drain(Handler handler) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    handler.post(done::countDown);
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  private static void awaitDownloads() throws InterruptedException {
    // The cast exposes running, which holds a value while a download is in progress.
    PatchDownloader.DefaultDownloader downloader = (PatchDownloader.DefaultDownloader) PatchDownloader.downloader;
    // Polls up to 300 × 100 ms, 30 s in all.
    for (int i = 0; i < 300 && downloader.running.get() != null; i++) {
      Thread.sleep(100);
    }
    // Fails if a download is still running after the wait.
    assertEquals(null, downloader.running.get());
  }
}
