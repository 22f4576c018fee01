/*
 * Builds a crash report from two sources, files in its own directory and an in-memory store of
 * byte entries and string properties, and zips both for upload. Parts that match a registered
 * prefix are looked up in a SharedPreferences cache. On a hit the part is left out of the zip and
 * recorded as a property instead; on a miss its content hash is kept in hashes. zipDirectory must
 * run before extractZip, since extractZip writes those recorded hashes and the throwable signature
 * back into the cache for the entry names it reads. Parcelling sends only a file path; the whole
 * object is serialized to zipFile and read back from it.
 */
package app.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.crash.report.CrashLogCollector;
import app.crash.report.CrashReport;
import app.crash.report.OomDumpHandler;
import app.fileutil.FileUtils;

import static app.strings.StringDecoders.decodeString;

public class DirectoryCrashReport implements Parcelable, CrashReport {

    /**
     * Path where writeToParcel serializes the entire report object; the Parcel carries only this
     * path.
     */
    @NonNull
    public final File zipFile;
    /**
     * Files here become zip entries when zipDirectory is asked to include them, and FileStore
     * copies files into it.
     */
    public final File directory;
    @Nullable
    public final Throwable error;
    /**
     * Inner (non-static) stores hold a reference to this report, so they are serialized with it.
     */
    public final MemoryStore memory;
    public final FileStore fileStore;
    /**
     * Prefix to strategy; a HashMap, so when several prefixes match one key the order they are
     * tried in is unspecified.
     */
    public Map<String, CrashReport.Strategy> strategies = new HashMap<>();
    /**
     * Key to content hash, filled by resolve on a cache miss and by zipDirectory with the
     * throwable signature; extractZip reads it.
     */
    public Map<String, String> hashes = new HashMap<>();

    public DirectoryCrashReport(@NonNull File dir, @NonNull File zip, @Nullable Throwable error) {
        this.zipFile = zip;
        this.memory = new MemoryStore();
        this.fileStore = new FileStore();
        this.directory = dir;
        // The result of mkdirs is not checked; if the directory is missing, listFiles returns null
        // and zipDirectory adds no file entries.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The receiver must be able to open this same path, because the report's state travels
        // through the file, not the Parcel.
        String zipFileName = zipFile.getAbsolutePath();
        parcel.writeString(zipFileName);
        ObjectOutputStream out = null;
        try {
            File file = new File(zipFileName);
            file.getParentFile().mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(this);
        } catch (IOException ignored) {
            // On failure the path has already been written, so createFromParcel will find no
            // readable object and return null.
            Log.e(decodeString(""),
                    decodeString(""), ignored);
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static final Parcelable.Creator<DirectoryCrashReport> CREATOR
            = new Parcelable.Creator<DirectoryCrashReport>() {
        @Override
        public DirectoryCrashReport createFromParcel(Parcel in) {
            // Reads the path written by writeToParcel and deserializes the report from that file;
            // any IO or class error yields null.
            String zipFileName = in.readString();
            DirectoryCrashReport crashReport = null;
            ObjectInputStream inputStream = null;
            try {
                File file = new File(zipFileName);
                inputStream = new ObjectInputStream(new FileInputStream(file));
                crashReport = (DirectoryCrashReport) inputStream.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(inputStream);
            }
            return crashReport;
        }

        @Override
        public DirectoryCrashReport[] newArray(int size) {
            return new DirectoryCrashReport[size];
        }
    };

    /**
     * Tries each prefix that key starts with. PRIMARY looks up the cache by main, the throwable
     * signature, alone; every other strategy first needs a content hash of obj, which must be a
     * File or byte[], computed once and reused. The loop stops at the first hit. Example:
     * strategies {"log_": SECONDARY}, key "log_a.txt": the file is hashed to h and h is looked up
     * in the "log_" preferences; if nothing unexpired is there, hashes gets "log_a.txt" to h and
     * null is returned.
     */
    public final Pair<String, String> resolve(Context ctx, String key, Object obj, String main) {
        String value = null;
        String hash = null;
        String prefix = null;
        Strategy strategy = null;
        for (String itPrefix : strategies.keySet()) {
            if (key.startsWith(itPrefix)) {
                Strategy itStrategy = strategies.get(itPrefix);
                if (itStrategy != null) {
                    switch (itStrategy) {
                        case PRIMARY:
                            value = CacheHelper.readValue(ctx, itPrefix, main, null, Strategy.PRIMARY);
                            break;
                        default:
                            if (hash == null) {
                                if (obj instanceof File) {
                                    hash = CacheHelper.hashFile((File) obj);
                                } else {
                                    hash = CacheHelper.hashBytes((byte[]) obj);
                                }
                            }
                            value = CacheHelper.readValue(ctx, itPrefix, main, hash, itStrategy);
                            break;
                    }
                    strategy = itStrategy;
                }
                // After a hit the loop breaks, so prefix is then the prefix whose lookup
                // succeeded.
                prefix = itPrefix;
                if (value != null) {
                    break;
                }

            }
        }

        if (value != null) {
            return Pair.create(decodeString("") + prefix, value);
        } else if (strategy != null && hash != null) {
            hashes.put(key, hash);
        }

        return null;
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * The whole zip is built in memory. The first entry has no data; the throwable signature rides
     * in its comment. Then come directory files (only when useExistingIdentifier is true), then
     * memory entries, and last the serialized header. Cache hits become properties rather than
     * entries.
     */
    public ZippedReport zipDirectory(Context context, boolean useExistingIdentifier) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zipos = new ZipOutputStream(bos);
        ZipEntry messageEntry = new ZipEntry(decodeString(""));
        String custom = CacheHelper.throwableSignature(error);
        if (custom != null) {
            messageEntry.setComment(decodeString("") + custom);
            // Kept so extractZip can pass the same signature to writeValue as the cache key part.
            hashes.put(decodeString(""), custom);
        }
        zipos.putNextEntry(messageEntry);
        boolean hasAd = false;
        boolean hasLog = false;
        if (useExistingIdentifier) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Empty files are skipped and take part in neither resolve nor the flags
                    // below.
                    if (file.length() > 0) {
                        String fileKey = file.getName();
                        if (OomDumpHandler.isDefaultValue(fileKey)) {
                            hasAd = true;
                        }
                        if (CrashLogCollector.isPackageLogFile(fileKey)) {
                            hasLog = true;
                        }
                        Pair<String, String> pair = resolve(context, fileKey,
                                file, custom);
                        // A hit stores the cached value as a property; the file's bytes are not
                        // zipped.
                        if (pair != null) {
                            memory.putProperty(pair.first, pair.second);
                        } else {
                            ZipEntry entry = new ZipEntry(withPrefix(fileKey));
                            zipos.putNextEntry(entry);
                            FileInputStream stream = new FileInputStream(file);
                            FileUtils.copyStream(stream, zipos);
                            zipos.closeEntry();
                        }
                    }
                }
            }
        }
        // The derived properties below are added only when this property was already set; their
        // values depend on whether a package log file or an OomDumpHandler default file was seen,
        // and on whether the version text contains a fixed substring.
        String version = memory.getProperty(decodeString(""));
        if (version != null) {
            String coroutinesSuppressed = hasLog ? decodeString("") : decodeString("");
            memory.putProperty(decodeString(""), coroutinesSuppressed);
            String classLoader = hasAd ? decodeString("") : decodeString("");
            memory.putProperty(decodeString(""), classLoader);
            if (version.contains(decodeString(""))) {
                memory.putProperty(decodeString(""), decodeString(""));
            } else {
                memory.putProperty(decodeString(""), decodeString(""));
            }
        }
        // putProperty only changes the properties map, so storing hits inside this loop does not
        // alter the entries map being iterated.
        Map<String, byte[]> entries = memory.getEntries();
        for (String key : entries.keySet()) {
            byte[] value = entries.get(key);

            // Null or empty entries are dropped without a cache lookup.
            if (value != null && value.length != 0) {
                Pair<String, String> pair2 = resolve(context, key, value, custom);
                if (pair2 != null) {
                    memory.putProperty(pair2.first, pair2.second);
                    continue;
                }
                ZipEntry entry2 = new ZipEntry(withPrefix(key));
                zipos.putNextEntry(entry2);
                zipos.write(value);
                zipos.closeEntry();
            }
        }
        // Stores the serialized properties into the entries map as well
        memory.takeSnapshot();

        // This entry must already exist in entries when read; ZipOutputStream.write with a null
        // array throws NullPointerException. It is zipped last and also returned separately in
        // ZippedReport.
        byte[] header = entries.get(decodeString(""));
        ZipEntry saltEntry = new ZipEntry(withPrefix(decodeString("")));
        zipos.putNextEntry(saltEntry);
        zipos.write(header);
        zipos.closeEntry();
        zipos.flush();
        zipos.close();

        byte[] bytes = bos.toByteArray();
        return new ZippedReport(bytes, header);
    }

    /**
     * Nothing is written to disk; only entry names are used. Each entry's canonical path must stay
     * under the app files directory, or a SecurityException ends the whole loop and is swallowed
     * like IOException. For every prefix the entry's base name starts with (all matches, unlike
     * resolve), the signature and that name's recorded hash are written to the cache with source
     * as the stored value. readValue later parses a timestamp from that value, so a source without
     * a parsable trailing number counts as expired at once.
     */
    public void extractZip(@NonNull Context context, byte[] zip, @NonNull String source) {
        ByteArrayInputStream bis = new ByteArrayInputStream(zip);
        ZipInputStream zis = new ZipInputStream(bis);
        try {
            String appDir = context.getFilesDir().getCanonicalPath();
            String message = hashes.get(decodeString(""));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                File fileIterator = new File(appDir, ze.getName());
                String filePath = fileIterator.getCanonicalPath();
                if (!filePath.startsWith(appDir)) {
                    throw new SecurityException(decodeString("") + ze.getName());
                }

                String entryName = getBaseName(ze.getName());
                String hash = hashes.get(entryName);
                for (String prefix : strategies.keySet()) {
                    if (entryName.startsWith(prefix)) {
                        Strategy strategy = strategies.get(prefix);
                        Log.v(decodeString(""),
                                decodeString("") + strategy
                                        + decodeString("") + entryName);
                        CacheHelper.writeValue(context, prefix, message, hash, strategy, source);
                    }
                }
            }
        } catch (IOException | SecurityException ignored) {
        } finally {
            FileUtils.closeQuietly(zis);
            FileUtils.closeQuietly(bis);
        }
    }

    @Override
    public void setStrategy(String prefix, Strategy strategy) {
        // A null strategy unregisters the prefix instead of storing null.
        if (strategy == null) {
            strategies.remove(prefix);
        } else {
            strategies.put(prefix, strategy);
        }

    }

    /**
     * Returns the part after the last '/': "a/b/c.txt" gives "c.txt", a name without '/' is
     * returned whole, and a name ending in '/' (or an empty one) gives withPrefix("").
     */
    public final String getBaseName(String path) {
        if (path == null) {
            return null;
        }
        try {
            int index = path.lastIndexOf('/') + 1;
            if (index == path.length()) {
                return withPrefix("");
            }
            return path.substring(index);
        } catch (IndexOutOfBoundsException exc) {
            return null;
        }
    }

    /**
     * Failure to delete is ignored; the directory may remain.
     */
    public void clearDirectory() {
        try {
            FileUtils.deleteRecursively(directory);
        } catch (IOException ignored) {
        }
    }

    /**
     * Passes false, so the zip holds only the message entry, memory entries and the header.
     */
    public ZippedReport zipDirectory(Context context) throws IOException {
        return zipDirectory(context, false);
    }

    /**
     * Null passes through as null; any other value gets a fixed prefix.
     */
    public final String withPrefix(String value) {
        return value == null ? null : (decodeString("") + value);
    }

    public static File directoryOf(DirectoryCrashReport report) {
        return report.directory;
    }

    /**
     * SharedPreferences cache with one preferences file per prefix, whose stored values carry a
     * timestamp used for expiry.
     */
    @VisibleForTesting
    public static class CacheHelper {

        /**
         * 30 days in milliseconds, 2,592,000,000; the L suffix makes the product a long, since it
         * exceeds the int maximum 2,147,483,647.
         */
        public static long EXPIRY_MILLIS = 30 * 24 * 60 * 60 * 1000L;

        /**
         * Values shorter than 15 characters give 0. Otherwise the number after the last '_' is
         * read as seconds and turned into milliseconds, with the last four characters dropped when
         * the value ends in a fixed suffix. Example: "upload_1234567890" gives 1234567890000.
         * Parse errors also give 0, which readValue treats as expired.
         */
        public static long parseTimestamp(String value) {
            long result = 0;
            if (value != null && value.length() >= 15) {
                try {
                    int index = value.lastIndexOf('_') + 1;
                    if (value.endsWith(decodeString(""))) {
                        result = Long.parseLong(value.substring(index, value.length() - 4)) * 1000;
                    } else {
                        result = Long.parseLong(value.substring(index)) * 1000;
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                }
            }
            return result;
        }

        @VisibleForTesting
        public static String hashFile(File f) {
            return FileUtils.hashFile(f);
        }

        /**
         * Class and method name plus the file name or a fixed marker; line numbers are not used,
         * so the text does not depend on them.
         */
        public static String describeFrame(StackTraceElement ste) {
            return ste.getClassName()
                    + decodeString("")
                    + ste.getMethodName()
                    + (ste.isNativeMethod() ? decodeString("") :
                    (ste.getFileName() != null ?
                            (decodeString("") + ste.getFileName()
                                    + decodeString("")) :
                            decodeString("")));
        }

        /**
         * Hashes frames 0, 2 and 3, skipping frame 1. Example: with two frames only frame 0 is
         * used; null or no frames gives null.
         */
        @VisibleForTesting
        public static String throwableSignature(@Nullable Throwable t) {
            if (t == null) {
                return null;
            }
            StackTraceElement[] te = t.getStackTrace();
            if (te.length == 0) {
                return null;
            }
            StringBuilder build = new StringBuilder(describeFrame(te[0]));
            if (te.length >= 3) {
                build.append(describeFrame(te[2]));
            }
            if (te.length >= 4) {
                build.append(describeFrame(te[3]));
            }
            return FileUtils.hashString(build.toString());
        }

        @VisibleForTesting
        public static String hashBytes(byte[] b) {
            return FileUtils.hashBytes(b);
        }

        /**
         * key names the preferences file, value is the signature, hash the content hash, val the
         * stored text. PRIMARY stores under the signature, SECONDARY under the hash, FALLBACK
         * under both, CONCATENATED under signature+hash only when both are non-empty. An empty
         * needed part writes no key, but the bookkeeping below is still committed.
         */
        @SuppressLint("ApplySharedPref")
        @VisibleForTesting
        public static void writeValue(@NonNull Context ctx, @NonNull String key, @Nullable String value,
                               @Nullable String hash, @Nullable Strategy strategy, @NonNull String val) {
            if (strategy == null) {
                return;
            }
            String keyPrimary = null;
            String keySecondary = null;
            switch (strategy) {
                case PRIMARY:
                    keyPrimary = TextUtils.isEmpty(value) ? null : value;
                    break;
                case SECONDARY:
                    keyPrimary = TextUtils.isEmpty(hash) ? null : hash;
                    break;
                case FALLBACK:
                    keyPrimary = TextUtils.isEmpty(hash) ? null : hash;
                    keySecondary = TextUtils.isEmpty(value) ? null : value;
                    break;
                case CONCATENATED:
                    if (!TextUtils.isEmpty(hash) && !TextUtils.isEmpty(value)) {
                        keyPrimary = value + hash;
                    } else {
                        keyPrimary = null;
                    }
                    break;
            }

            SharedPreferences prefs = ctx.getSharedPreferences(prefsFileName(key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // A changed app version code wipes the file so cached entries never outlive an update;
            // the -1 default makes the first write record the version.
            int versionCode = FileUtils.getVersionCode(ctx);
            int lastVersionCode = prefs.getInt(decodeString(""), -1);
            if (lastVersionCode != versionCode) {
                editor.clear();
                editor.putInt(decodeString(""), versionCode);
            }
            // The format defaults to 1, equal to the current format, so a clear happens only when
            // a different format number is stored.
            int format = prefs.getInt(decodeString(""), 1);
            int currentFormat = 1;
            if (format != currentFormat) {
                editor.clear();
                editor.putInt(decodeString(""), currentFormat);
            }

            if (keyPrimary != null) {
                editor.putString(keyPrimary, val);
            }
            if (keySecondary != null) {
                editor.putString(keySecondary, val);
            }
            // commit writes synchronously, so the cached entry is on disk when the method returns.
            editor.commit();
        }

        /**
         * Chooses keys the way writeValue stores them; FALLBACK tries main first, then aux. A
         * found value whose timestamp is not newer than now minus EXPIRY_MILLIS is removed and the
         * next key is tried. Example: a value stamped 31 days ago is deleted and, if no other key
         * hits, null is returned.
         */
        @SuppressLint("ApplySharedPref")
        public static String readValue(@NonNull Context ctx, @NonNull String key, @Nullable String main,
                                @Nullable String aux, @Nullable Strategy strategy) {
            if (strategy == null) {
                return null;
            }
            SharedPreferences prefs = ctx.getSharedPreferences(prefsFileName(key), Context.MODE_PRIVATE);
            long expires = System.currentTimeMillis() - EXPIRY_MILLIS;
            String mainKey = null;
            String auxKey = null;
            switch (strategy) {
                case PRIMARY:
                    mainKey = main;
                    break;
                case SECONDARY:
                    mainKey = aux;
                    break;
                case FALLBACK:
                    mainKey = main;
                    auxKey = aux;
                    break;
                case CONCATENATED:
                    mainKey = main + aux;
                    break;
            }
            String[] keys = {mainKey, auxKey};
            for (String keyToTry : keys) {
                if (keyToTry != null) {
                    String value = prefs.getString(keyToTry, null);
                    if (value != null) {
                        long time = parseTimestamp(value);
                        if (time > expires) {
                            return value;
                        } else {
                            //Expired
                            prefs.edit().remove(keyToTry).commit();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * One preferences file per prefix, under a fixed name prefix.
         */
        public static String prefsFileName(@NonNull String slotName) {
            return decodeString("") + slotName;
        }

    }

    /**
     * Returns the live store, so files saved through it land in this report's directory.
     */
    @Override
    public FileStoreApi getFileStore() {
        return fileStore;
    }

    /**
     * Returns the live store; writes through it change this report.
     */
    @Override
    public ReportFields getMemoryStore() {
        return memory;
    }


    /**
     * entries hold raw bytes zipped as separate parts; properties is a LinkedHashMap so serialize
     * emits ordinary properties in insertion order, and a repeated key keeps its first position.
     */
    @VisibleForTesting
    public class MemoryStore implements ReportFields {

        public Map<String, byte[]> entries = new HashMap<>();
        public Map<String, String> properties = new LinkedHashMap<>();

        /**
         * Returns the live map, not a copy.
         */
        public final Map<String, byte[]> getEntries() {
            return entries;
        }

        /**
         * Under the store's lock, serializes properties into the returned copy and also into
         * entries through putBytes; zipDirectory uses only the latter effect.
         */
        public final Map<String, byte[]> takeSnapshot() {
            synchronized (this) {
                HashMap<String, byte[]> out = new HashMap<>(entries);
                out.put(decodeString(""), serialize());
                putBytes(decodeString(""), serialize());
                return out;
            }
        }

        @Override
        public void putFile(String key, File f) throws FileNotFoundException {
            putStream(key, new FileInputStream(f));
        }

        @Override
        public void putStream(String key, @NonNull InputStream p2) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copyStream(p2, out);
            putBytes(key, out.toByteArray());
        }

        @Override
        public void putString(String key, String data) {
            putBytes(key, data.getBytes(Charset.forName(decodeString(""))));
        }

        /**
         * Null data is ignored; anything over 3,072,000 bytes (1024*1000*3) is replaced by a fixed
         * placeholder; a repeated key overwrites.
         */
        public void putBytes(String key, byte[] data) {
            if (data == null) {
                return;
            } else if (data.length > 1024 * 1000 * 3) {
                data = decodeString("").getBytes(Charset.forName(decodeString("")));
            }
            entries.put(key, data);
        }

        @Override
        public void putProperty(String key, String value) {
            if (key == null) {
                return;
            }
            if (key.contains(decodeString(""))) {
                key = key.replace(',', ';');
            }
            if (key.contains(decodeString(""))) {
                key = key.replace('=', '-');
            }
            if (value != null) {
                if (value.contains(decodeString(""))) {
                    value = value.replace(',', ';');
                }
                if (!decodeString("").equals(key)
                        && !decodeString("").equals(key)
                        && value.length() > 500) {
                    value = value.substring(0, 500);
                }
            }
            if (value == null) {
                value = decodeString("");
            }
            properties.put(key, value);
        }

        @Override
        public byte[] getBytes(String key) {
            return entries.get(key);
        }

        public String getProperty(String key) {
            return properties.get(key);
        }

        /**
         * Starts with fixed text, puts three chosen properties first with fixed wrappers, then the
         * rest as key=value in insertion order, skipping four reserved keys, and one chosen
         * property last. The separator after each pair depends on whether the value has at least
         * 15 characters.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        public byte[] serialize() {
            StringBuilder sb = new StringBuilder(decodeString(""));
            String val = properties.get(decodeString(""));
            if (val != null) {
                sb.append(decodeString(""));
                sb.append(val);
                sb.append(decodeString(""));
            }
            val = properties.get(decodeString(""));
            if (val != null) {
                sb.append(decodeString(""));
                sb.append(val);
                sb.append(decodeString(""));
            }
            val = properties.get(decodeString(""));
            if (val != null) {
                sb.append(decodeString(""));
                sb.append(val);
                sb.append(decodeString(""));
            }

            for (String k : properties.keySet()) {
                String v = properties.get(k);
                if (k.equals(decodeString("")) || k.equals(decodeString(""))
                        || k.equals(decodeString("")) || k.equals(decodeString(""))) {
                    continue;
                }
                sb.append(k);
                sb.append('=');
                sb.append(v);
                // Drops a single newline the value ended with, so the separator follows the text
                // directly.
                if (sb.charAt(sb.length() - 1) == '\n') {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.append(v != null && v.length() >= 15 ? decodeString("") : decodeString(""));
            }

            val = properties.get(decodeString(""));
            if (val != null) {
                sb.append(decodeString(""));
                sb.append(val);
                sb.append("\n");
            }

            // Strips every trailing ',' or '\n' before closing, e.g. "a=b,\n" becomes "a=b" and
            // then "a=b}"; the check on index 0 keeps the first character.
            while (true) {
                int last = sb.length() - 1;
                if (last <= 0 || (sb.charAt(last) != ',' && sb.charAt(last) != '\n')) {
                    break;
                }
                sb.deleteCharAt(last);
            }
            sb.append('}');
            return sb.toString().getBytes(Charset.forName(decodeString("")));
        }
    }

    /**
     * Stores files by identifier in the report directory; getFile builds the path without checking
     * that the file exists.
     */
    public class FileStore implements FileStoreApi {

        @Override
        public void saveFile(@NonNull String identifier, @NonNull File file) throws IOException {
            FileUtils.copyFile(file, new File(directoryOf(DirectoryCrashReport.this), identifier));
        }

        @Override
        public File getFile(@NonNull String identifier) {
            return new File(directoryOf(DirectoryCrashReport.this), identifier);
        }


    }


}
