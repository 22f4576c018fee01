package app.report;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crash2.CrashReporter;
import app.crash3.CrashListener;

/**
 * The crashes the app swallows: a crash is accepted when a class in its cause chain is one of the loaded
 * names. The config holds one class name per line; a load replaces the names.
 */
public class CrashFilter implements CrashListener {
    public final List<String> classNames = new CopyOnWriteArrayList<>();
    public String source;

    public void load(InputStream in, String source) {
        List<String> names = new java.util.ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    names.add(line);
                }
            }
        } catch (java.io.IOException e) {
            return;
        }
        classNames.clear();
        classNames.addAll(names);
        this.source = source;
    }

    public boolean accept(CrashData data) {
        return !Collections.disjoint(data.getCauseClassNames(), classNames);
    }

    @Override
    public boolean accept(Thread thread, Throwable ex) {
        return accept(CrashReporter.buildCrashInfo(thread, ex, Looper.getMainLooper().getThread() == thread));
    }

    @Override
    public void onCrash() {
    }
}
