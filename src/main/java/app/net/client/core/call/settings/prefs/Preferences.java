/*
 * Keeps a String-to-Serializable map in one file under the app's private prefs directory. The map
 * is read lazily on first access and then cached, and each put rewrites the whole file with Java
 * serialization. get and put are synchronized on the instance. Read and write failures are
 * swallowed, and an unreadable file leaves the map empty.
 */
package app.net.client.core.call.settings.prefs;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A named file of serializable values in the app's files dir.
 */
public class Preferences {
    public final File file;
    public HashMap<String, Serializable> values;

    public Preferences(File file) {
        this.file = file;
    }

    public static Preferences open(Context context, String name) {
        // getDir creates app_prefs in the app's data directory when needed, so a name of "x" maps
        // to app_prefs/x.ser.
        return new Preferences(new File(context.getDir("prefs", Context.MODE_PRIVATE), name + ".ser"));
    }

    public synchronized Object get(String key) {
        return load().get(key);
    }

    public synchronized void put(String key, Serializable value) {
        // The value is in memory before the write happens, so after a failed write get still
        // returns it for as long as this instance lives.
        load().put(key, value);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Serializable> load() {
        // Only the first call reads the disk, so later writes to the same file by other instances
        // are not seen.
        if (values == null) {
            values = new HashMap<>();
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    values = (HashMap<String, Serializable>) in.readObject();
                } catch (Exception e) {
                }
            }
        }
        return values;
    }
}
