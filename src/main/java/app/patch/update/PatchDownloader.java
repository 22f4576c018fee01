/*
 * Downloads a patch file to a given location and checks it against the expected hash before
 * telling a listener it is ready. The static download entry point lazily creates a
 * DefaultDownloader, which wraps each request in a DownloadTask and submits it to TaskRunner while
 * holding it in a single running slot. The task retries the fetch, and only a file whose digest
 * matches PatchInfo.getHash reaches Listener.onFileReady; a download that never matches ends
 * without any callback.
 */
package app.patch.update;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.carrier.HexEncoder;
import app.patch.update.api.Listener;
import app.patch.update.api.PatchInfo;
import app.support.io.streams.StreamReader;
import app.strings.StringDecoders;
import tasks.TaskCallback;
import tasks.TaskRunner;

@SuppressLint({"LongLogTag"})
public final class PatchDownloader {
    // Strategy used by the static download method; a value assigned before the first download is
    // used instead of the default.
    public static Downloader downloader;

    public static final class DefaultDownloader implements Downloader {
        /**
         * Holds the task currently in flight, or null when idle; a request that arrives while the
         * slot is taken is dropped, and its listener is never called.
         */
        public final AtomicReference<DownloadTask> running;
        public final OkHttpClient client;

        public DefaultDownloader() {
            this.running = new AtomicReference<>(null);
            // One client is shared by every task this downloader creates.
            this.client = new OkHttpClient.Builder().build();
        }

        @Override
        public final void download(final PatchInfo info, final File file, Listener listener) {
            final DownloadTask task = new DownloadTask(this.client, info, file, listener);
            // Only one download runs at a time; the slot is freed when the task finishes.
            if (this.running.compareAndSet(null, task)) {
                TaskRunner.submit(task).then(new TaskCallback() {
                    @Override
                    public final Object onComplete(TaskRunner runner) {
                        // Compares against this task, so it clears only the slot it claimed
                        // itself.
                        DefaultDownloader.this.running.compareAndSet(task, null);
                        return null;
                    }
                });
            }
        }
    }

    public static final class DownloadTask implements Callable {
        public OkHttpClient client;
        public PatchInfo info;
        public final File file;
        public Listener listener;

        public DownloadTask(OkHttpClient client, PatchInfo info, File file, Listener listener) {
            this.client = client;
            this.info = info;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public final Object call() {
            int attempts = 0;
            boolean downloaded = false;
            // Up to three attempts, waiting a little longer after each failure.
            while (true) {
                if (attempts >= 3) {
                    break;
                } else if (download()) {
                    downloaded = true;
                    break;
                } else {
                    attempts++;
                    // With attempts counted from 1, the waits are 1000, 2000 and 3000 ms; the
                    // third wait comes before the loop sees that attempts has reached 3 and stops.
                    SystemClock.sleep(attempts * 1000);
                }
            }
            if (downloaded) {
                // Runs on the TaskRunner worker thread, and only after a hash match.
                this.listener.onFileReady(this.file);
            }
            return null;
        }

        /**
         * Streams one HTTP response into the file while feeding the same bytes into a digest, then
         * returns true only when the hex form of the digest equals the expected hash.
         */
        public final boolean download() {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoders.decodeString(""));
                // Opening the stream truncates the file, so each retry starts from an empty file
                // instead of appending to a partial one.
                fileOutputStream = new FileOutputStream(this.file);
                // The response status is not inspected; whatever body comes back is written, and
                // the hash comparison alone decides.
                inputStream = this.client.newCall(new Request.Builder().url(this.info.getUrl()).build())
                        .execute().body().byteStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at end of stream, which ends the copy.
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    digest.update(buffer, 0, read);
                }
                String encode = HexEncoder.encode(digest.digest());
                String hash = this.info.getHash();
                return encode != null && encode.equals(hash);
            } catch (IOException | NoSuchAlgorithmException e) {
                // Only I/O and missing-algorithm failures are reported; any other exception just
                // counts as a failed attempt.
                EventReporter.sendSafeReport(StringDecoders.decodeString(""), e.getMessage());
                return false;
            } catch (Exception e) {
                return false;
            } finally {
                // Both streams are closed however the try block exits, including its return
                // statements.
                if (fileOutputStream != null) {
                    StreamReader.closeQuietly(fileOutputStream);
                }
                if (inputStream != null) {
                    StreamReader.closeQuietly(inputStream);
                }
            }
        }
    }

    public interface Downloader {
        void download(PatchInfo patchInfo, File file, Listener listener);
    }

    // Entry point used by PatchUpdater; the first call installs a DefaultDownloader if none was
    // assigned.
    public static void download(PatchInfo patchInfo, File file, Listener listener) {
        if (downloader == null) {
            downloader = new DefaultDownloader();
        }
        downloader.download(patchInfo, file, listener);
    }
}
