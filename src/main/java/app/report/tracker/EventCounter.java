/*
 * Counts named events per process in a shared Properties map and saves them to a private file,
 * with all counting, saving and reporting done as messages on one Handler. init runs once: it
 * creates the handler, then loads any stored counts. recordEvent posts message 1, which increments
 * a prefixed key and schedules a save (message 2) three seconds later, or at once after ten
 * unsaved increments. scheduleFlush posts message 3 three seconds later; it logs each positive
 * count, clears the map and saves it empty. recordEvent and scheduleFlush calls made before init
 * find no handler and are dropped.
 */
package app.report.tracker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import app.support.io.streams.StreamReader;
import app.cache.store2.ConfigFlags;
import app.strings.StringDecoders;
import app.attr.ProcessHelper;

public class EventCounter implements Handler.Callback {
    public static Handler handler;
    public static boolean initialized = false;
    /**
     * The file name includes the process name, so each process keeps its own counts.
     */
    public static final String storeFileName = ProcessHelper.instance.getProcessName() + StringDecoders.decodeString("");
    public final Context context;
    public static final Properties counts = new Properties();
    /**
     * Increments since the last successful save.
     */
    public int pendingWrites;

    public EventCounter(Context context) {
        this.context = context;
    }

    public static void scheduleFlush() {
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // Removing any queued report first makes repeated calls push the report back to three
            // seconds after the latest call.
            currentHandler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    public static void init(Context context, Looper looper) {
        if (initialized) {
            return;
        }
        initialized = true;
        handler = new Handler(looper, new EventCounter(context));
        FileInputStream fileInputStream = null;
        try {
            // A missing file makes openFileInput throw, which ends in the empty IOException catch
            // and leaves counts empty.
            fileInputStream = context.openFileInput(storeFileName);
            if (fileInputStream != null) {
                counts.load(fileInputStream);
            } else {
                StatsReporter.reportInt(22);
            }
        } catch (IOException e) {
        } catch (IllegalArgumentException e) {
            // A corrupted store file is dropped
            if (e.getMessage() != null && e.getMessage().contains(StringDecoders.decodeString(""))) {
                context.deleteFile(storeFileName);
                StatsReporter.reportInt(21);
            }
        } finally {
            if (fileInputStream != null) {
                StreamReader.closeQuietly(fileInputStream);
            }
        }
    }

    public static void recordEvent(String name) {
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.sendMessage(currentHandler.obtainMessage(1, name));
        }
    }

    // 1: count an event, 2: persist the counts, 3: report the counts and reset them
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:

                String key = (String) message.obj;
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(StringDecoders.decodeString(""));
                keyBuilder.append(key);
                String prefixedKey = keyBuilder.toString();
                int count = 0;
                try {
                    // A missing key or a non-numeric value leaves count at 0, so the first
                    // occurrence is stored as "1"; a stored "4" becomes "5".
                    count = Integer.parseInt(counts.getProperty(prefixedKey, StringDecoders.decodeString("")));
                } catch (NumberFormatException e) {
                }
                Properties properties = counts;
                StringBuilder valueBuilder = new StringBuilder();
                valueBuilder.append(count + 1);
                properties.setProperty(prefixedKey, valueBuilder.toString());
                this.pendingWrites++;
                // Any pending save is replaced. Below ten unsaved increments it waits three
                // seconds; the tenth goes to the front of the queue.
                handler.removeMessages(2);
                if (this.pendingWrites < 10) {
                    handler.sendEmptyMessageDelayed(2, 3000);
                } else {
                    handler.sendMessageAtFrontOfQueue(handler.obtainMessage(2));
                }
                return false;
            case 2:
                FileOutputStream fileOutputStream = null;
                try {
                    // Mode 0 is private and overwrites the file. pendingWrites is reset only after
                    // store succeeds, so after a failed save the next increment triggers an
                    // immediate save.
                    fileOutputStream = this.context.openFileOutput(storeFileName, 0);
                    if (fileOutputStream != null) {
                        counts.store(fileOutputStream, null);
                        this.pendingWrites = 0;
                    }
                } catch (AssertionError e) {
                } catch (Exception e) {
                } finally {
                    if (fileOutputStream != null) {
                        StreamReader.closeQuietly(fileOutputStream);
                    }
                }
                return false;
            case 3:
                Enumeration<Object> keys = counts.keys();
                while (keys.hasMoreElements()) {
                    String storedKey = (String) keys.nextElement();
                    if (storedKey.startsWith(StringDecoders.decodeString(""))) {
                        // The reported name is the stored key with the prefix removed; zero or
                        // unparsable counts are skipped.
                        String name = storedKey.substring(StringDecoders.decodeString("").length());
                        int i = 0;
                        try {
                            i = Integer.parseInt(counts.getProperty(storedKey, StringDecoders.decodeString("")));
                        } catch (NumberFormatException e) {
                        }
                        if (i > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString(StringDecoders.decodeString(""), name);
                            bundle.putInt(StringDecoders.decodeString(""), i);
                            try {
                                // Pauses one millisecond between logged events on the handler
                                // thread; an interrupt only skips the pause.
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                            }
                            StatsReporter.getInstance().logEvent(67297397, bundle);
                        }
                    }
                }
                ConfigFlags.writeLong(System.currentTimeMillis());
                counts.clear();
                // Saving right after clear writes an empty map, so counts already reported are not
                // loaded again on the next init.
                handler.sendEmptyMessage(2);
                break;
        }
        return false;
    }
}
