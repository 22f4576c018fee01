/*
 * Keeps small persistent values in a key/value text file, and a one-line token in a separate file,
 * under the app's no-backup files directory; numbers are stored as decimal text. A singleton
 * serves all of this. The static initializer creates it, and its constructor starts a background
 * thread that builds both stores and runs startup work. Static accessors go through
 * instance.getKeyValueStore(). Its KeyValueStore loads the file on a worker thread, makes reads
 * wait for that load, and batches writes onto a new thread 500 ms after the last put. Several
 * getters fall back to SharedPreferences and then to the token.
 */
package app.identity.meta;

import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import app.strings.StringDecoders;
import app.device2.AppContext;
import app.carrier.EnvironmentCheck;
import app.carrier.PrefStore;

public class LocalStore {

    /**
     * Key under which getRecentList and addRecent keep their separator-joined list of recent
     * values.
     */
    public static final String KEY_LIST;

    /**
     * Built in the static initializer, so the first use of the class constructs it and starts the
     * background preparation thread.
     */
    public static volatile LocalStore instance;

    /**
     * Created lazily with double-checked locking in getKeyValueStore; volatile so a thread that
     * sees a non-null reference also sees a fully built store.
     */
    public volatile KeyValueStore keyValueStore;

    /**
     * Resolved once by getStoreDir under the same double-checked locking, and shared by both
     * stores as their parent directory.
     */
    public volatile File storeDir;

    /**
     * Created lazily by getTokenStore; volatile for the same double-checked locking reason as
     * keyValueStore.
     */
    public volatile TokenStore tokenStore;

    static {
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        // KEY_LIST is assigned before the instance is created below, so the constructor's thread
        // can already read it.
        KEY_LIST = StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        // Runs last in the initializer, so every static field above is set before the
        // constructor's thread starts.
        instance = new LocalStore();
    }

    /**
     * Returns at once; the work runs on a named background thread. Static getters called meanwhile
     * may build the stores themselves, and the double-checked locking in the getters keeps exactly
     * one of each.
     */
    public LocalStore() {
        // 后台线程中预先初始化存储
        Thread thread = new Thread(StringDecoders.decodeString("")) {
            @Override
            public void run() {
                // Android priorities run from lower numbers (more urgent) to higher; -2 is
                // slightly ahead of the default 0.
                Process.setThreadPriority(-2);
                // Building the key/value store first also starts its file load, so the later
                // startup steps find both stores in place.
                LocalStore.this.getKeyValueStore();
                LocalStore.this.getTokenStore();
                new StartupTask().execute();
                AppContext.onStoreReady();
                new LegacyPrefsMigrator().checkAndMigrate();
                // PrefStore is initialised only when the environment check does not pass.
                if (!EnvironmentCheck.isPassed()) {
                    PrefStore.init(AppContext.getContext());
                }
            }
        };
        ShadowThread.setThreadName(thread, StringDecoders.decodeString(""));
        thread.start();
    }

    /**
     * Has no body; calling it only forces class initialisation, which creates the instance and
     * starts the preparation thread.
     */
    public static void prepare() {
    }

    /**
     * Null or empty messages are ignored, so the existing stored value is kept.
     */
    public static void putNonEmpty(String message) {
        if (!TextUtils.isEmpty(message)) {
            LocalStore.putString(StringDecoders.decodeString(""), message);
        }
    }

    /**
     * Stored as decimal text, e.g. 42 becomes "42"; getLong parses it back.
     */
    public static void putInt(String key, int value) {
        LocalStore.putString(key, "" + value);
    }

    /**
     * Stores 1 for true and 0 for false as text under a fixed key.
     */
    public static void putFlag(boolean flag) {
        if (flag) {
            LocalStore.putLongValue(StringDecoders.decodeString(""), 1);
        } else {
            LocalStore.putLongValue(StringDecoders.decodeString(""), 0);
        }
    }

    /**
     * The cast keeps only the low 32 bits, so 4294967297 comes back as 1.
     */
    public static int getInt(String key, long defValue) {
        return (int) LocalStore.getLong(key, defValue);
    }

    public static void saveInt(int jobType) {
        LocalStore.putInt(StringDecoders.decodeString(""), jobType);
    }

    /**
     * Returns -1 when the key is missing or its text does not parse as a number.
     */
    public static int getCount() {
        return LocalStore.getInt(StringDecoders.decodeString(""), -1);
    }

    /**
     * A stored 0 counts as missing, so 0 and absence both lead to the SharedPreferences lookup.
     */
    public static long getLongFallback() {
        long value = LocalStore.getLong(StringDecoders.decodeString(""), 0);
        if (value == 0) {
            value = AppContext.getContext().getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE).getLong(StringDecoders.decodeString(""), 0);
        }

        return value;
    }

    /**
     * Zero and negative values are ignored, leaving any earlier value in place.
     */
    public static void saveLong(long value) {
        if (value > 0) {
            LocalStore.putLongValue(StringDecoders.decodeString(""), value);
        }

    }

    /**
     * Falls back to getLastStartTime only when the stored value is 0 and hasStoredValue finds a
     * non-empty value in the store or SharedPreferences.
     */
    public static long getTimestamp() {
        long rawValue = LocalStore.getLong(StringDecoders.decodeString(""), 0);
        if (rawValue == 0L) {
            if (LocalStore.hasStoredValue()) {
                rawValue = LocalStore.getLastStartTime();
            }

        }
        return rawValue;
    }

    /**
     * Writes only once: if the key is already present, later lists are ignored. Items are joined
     * with a separator, so ["a","b"] becomes "a", separator, "b". A null item is appended as the
     * text "null".
     */
    public static void saveList(List<String> list) {
        if ((list != null) && !list.isEmpty()) {
            if (!LocalStore.containsKey(StringDecoders.decodeString(""))) {
                StringBuilder builder = new StringBuilder();
                boolean first = true;

                for (String item : list) {
                    if (first) {
                        first = false;
                    } else {
                        builder.append(StringDecoders.decodeString(""));
                    }
                    builder.append(item);
                }

                LocalStore.putString(StringDecoders.decodeString(""), builder.toString());
            }
        }

    }

    public static List<String> listEntries() {
        return ApkChannelReader.getChannels(AppContext.getContext());
    }

    /**
     * Three-step fallback: key/value store, then SharedPreferences, then getOrCreateToken with an
     * empty message, which reads the token file or generates a new token.
     */
    public static String getStoredId() {
        String value = LocalStore.getStringOr(StringDecoders.decodeString(""), "");
        if (TextUtils.isEmpty(value)) {
            value = AppContext.getContext().getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE).getString(StringDecoders.decodeString(""), "");
            if (TextUtils.isEmpty(value)) {
                value = LocalStore.getOrCreateToken("");
            }
        }
        return value;
    }

    /**
     * True only when both the store and SharedPreferences hold nothing; unlike getStoredId it
     * never consults the token.
     */
    public static boolean isMissing() {
        String value = LocalStore.getStringOr(StringDecoders.decodeString(""), "");
        if (TextUtils.isEmpty(value)) {
            value = AppContext.getContext().getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE).getString(StringDecoders.decodeString(""), "");
        }
        return TextUtils.isEmpty(value);
    }

    public static long getLastStartTime() {
        return LocalStore.getLong(StringDecoders.decodeString(""), 0);
    }

    /**
     * Synchronized on the LocalStore class, which orders it against other callers of this method
     * only.
     */
    public static synchronized void saveValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            LocalStore.putString(StringDecoders.decodeString(""), value);
        }
    }

    public static final void saveKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            LocalStore.putString(StringDecoders.decodeString(""), key);
        }
    }

    /**
     * Returns null when no list is stored. String.split treats its argument as a regular
     * expression and drops trailing empty entries.
     */
    public static String[] getRecentList() {
        String recent = LocalStore.getStringOr(KEY_LIST, null);
        return TextUtils.isEmpty(recent) ? null : recent.split(StringDecoders.decodeString(""));
    }

    /**
     * Returns false for an empty message or one already in the list; otherwise stores the updated
     * list and returns true. The list never grows past five entries.
     */
    public static boolean addRecent(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        } else {
            // 先从存储里读取原有列表
            String list = LocalStore.getStringOr(KEY_LIST, null);
            // 如果已经有列表了
            if (!TextUtils.isEmpty(list)) {
                String[] listStr = list.split(StringDecoders.decodeString(""));
                // 遍历看列表中有没有已经包含该值,如果包含直接提前结束
                for (String item : listStr) {
                    if (TextUtils.equals(message, item)) {
                        return false;
                    }
                }
                // 如果列表中本来已经有5个记录了，则保留列表头、最近的3个记录和当前插入值，其余舍弃
                if (listStr.length >= 5) {
                    String[] newAry = new String[5];
                    newAry[0] = listStr[0];
                    newAry[4] = message;
                    System.arraycopy(listStr, listStr.length - 3, newAry, 1, 3);
                    StringBuilder sb = new StringBuilder();
                    for (String str : newAry) {
                        if (sb.length() > 0) {
                            sb.append(StringDecoders.decodeString(""));
                        }
                        sb.append(str);
                    }
                    list = sb.toString();
                } else {
                    // 列表中本来没有5个值，则直接追加
                    list += StringDecoders.decodeString("") + message;
                }
            } else {
                list = message;
            }
            // The change is in memory at once and reaches the file on the delayed flush.
            LocalStore.putString(KEY_LIST, list);
            return true;
        }
    }

    /**
     * State 1 returns true only when the channel lacks the suffix or the manufacturer matches;
     * otherwise it falls through to false. State 0 returns false. Any other state, including the
     * -1 default for a missing key, is decided by the elapsed time since the stored timestamp.
     */
    public static boolean needsRefresh() {
        if (!AppContext.isReady()) {
            return true;
        } else {
            long state = LocalStore.getLong(StringDecoders.decodeString(""), -1);
            if (1 == state) {
                if (!ApkChannelReader.getChannel(AppContext.getContext()).endsWith(StringDecoders.decodeString("")) || StringDecoders.decodeString("").equalsIgnoreCase(Build.MANUFACTURER)) {
                    return true;
                }
            } else if (0 == state) {
                return false;
            } else {
                long lastActivateTime = LocalStore.getLong(StringDecoders.decodeString(""), 0);
                // A missing or non-positive timestamp skips the time check and ends in false.
                if (lastActivateTime > 0) {
                    long now = System.currentTimeMillis();
                    // 判断上次时间是否超过 15 分钟
                    boolean flag = now - lastActivateTime > 900000;
                    if (flag) {
                        boolean endWith = ApkChannelReader.getChannel(AppContext.getContext()).endsWith(StringDecoders.decodeString(""));
                        if (endWith && !StringDecoders.decodeString("").equalsIgnoreCase(Build.MANUFACTURER)) {
                            flag = false;
                        }
                        // When active, this stores state 1, so later calls take the state-1 branch
                        // instead of the time check.
                        if (AppContext.isActive()) {
                            putFlag(true);
                        }
                    }
                    return flag;
                }
            }
            return false;
        }
    }

    /**
     * Four sources in order: key/value store, first SharedPreferences file, second
     * SharedPreferences file, then the APK channel.
     */
    public static String getPreferredId() {
        String value = LocalStore.getStringOr(StringDecoders.decodeString(""), "");
        if (TextUtils.isEmpty(value)) {
            Context context = AppContext.getContext();
            String cached = context.getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE).getString(StringDecoders.decodeString(""), "");
            value = TextUtils.isEmpty(cached)
                    ? context.getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE).getString(StringDecoders.decodeString(""), "")
                    : cached;
            if (TextUtils.isEmpty(value)) {
                value = ApkChannelReader.getChannel(AppContext.getContext());
            }
        }
        return value;
    }

    /**
     * True while the key is absent; any stored value, even an empty one, makes it false.
     */
    public static boolean isAllowed() {
        return !LocalStore.containsKey(StringDecoders.decodeString(""));
    }

    /**
     * Convenience form of readSnapshot with the flag set to true.
     */
    public static StoreSnapshot readDefaultSnapshot() {
        return LocalStore.readSnapshot(true);
    }

    /**
     * Store first, then SharedPreferences; returns an empty string when both are empty.
     */
    public static final String getCachedKey() {
        String cached = LocalStore.getStringOr(StringDecoders.decodeString(""), "");
        if (TextUtils.isEmpty(cached)) {
            cached = AppContext.getContext().getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE).getString(StringDecoders.decodeString(""), "");
        }
        return cached;
    }

    /**
     * Missing numbers read as 0 through getLong, and a missing key reads as an empty string.
     */
    public static StoreSnapshot readSnapshot(boolean refreshKeyCache) {
        String key = LocalStore.getStringOr(StringDecoders.decodeString(""), "");
        long createTime = LocalStore.getLong(StringDecoders.decodeString(""), 0);
        long updateTime = LocalStore.getLong(StringDecoders.decodeString(""), 0);
        return new StoreSnapshot(key, createTime, updateTime);
    }

    /**
     * Each put restarts the 500 ms flush timer, so all three values reach the file in the same
     * write.
     */
    public static void putSnapshot(String key, long createTime, long updateTime) {
        LocalStore.putString(StringDecoders.decodeString(""), key);
        LocalStore.putLongValue(StringDecoders.decodeString(""), createTime);
        LocalStore.putLongValue(StringDecoders.decodeString(""), updateTime);
    }

    /**
     * Blocks until the store's file load has finished.
     */
    public static boolean containsKey(String key) {
        return LocalStore.instance.getKeyValueStore().containsKey(key);
    }

    /**
     * Checks the store, then SharedPreferences; true when either holds a non-empty value.
     */
    public static boolean hasStoredValue() {
        String value = LocalStore.getStringOr(StringDecoders.decodeString(""), "");
        if (TextUtils.isEmpty(value)) {
            value = AppContext.getContext().getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE).getString(StringDecoders.decodeString(""), "");
        }
        return !TextUtils.isEmpty(value);
    }

    /**
     * A missing key yields "", which fails to parse, so the default comes back; any non-numeric
     * text does the same.
     */
    public static long getLong(String key, long defValue) {
        long result = defValue;
        String value = LocalStore.instance.getKeyValueStore().getValue(key, "");
        try {
            result = Long.parseLong(value);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * An empty key makes the token store generate a token when none exists yet.
     */
    public static String getOrCreateToken(String key) {
        TokenStore store = LocalStore.instance.getTokenStore();
        return store.getOrCreateToken(key);
    }

    /**
     * Blocks until the file load has finished; returns defValue only when the key has no entry.
     */
    public static String getStringOr(String key, String defValue) {
        KeyValueStore configStore = LocalStore.instance.getKeyValueStore();
        return configStore.getValue(key, defValue);
    }

    /**
     * Same three-step fallback as getStoredId.
     */
    public static String getStoredToken() {
        String auth = LocalStore.getStringOr(StringDecoders.decodeString(""), "");
        if (TextUtils.isEmpty(auth)) {
            auth = AppContext.getContext().getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE).getString(StringDecoders.decodeString(""), "");
            if (TextUtils.isEmpty(auth)) {
                auth = LocalStore.getOrCreateToken("");
            }
        }
        return auth;
    }

    /**
     * Does not wait for the load; the value goes into the in-memory map and a flush is scheduled.
     */
    public static void putString(String key, String data) {
        KeyValueStore configStore = LocalStore.instance.getKeyValueStore();
        configStore.putValue(key, data);
    }

    /**
     * Null or empty messages are ignored.
     */
    public static void putSafe(String message) {
        if (!TextUtils.isEmpty(message)) {
            LocalStore.putString(StringDecoders.decodeString(""), message);
        }
    }

    /**
     * Stored as decimal text, read back through getLong.
     */
    public static void putLongValue(String keyIv, long reportTime) {
        LocalStore.putString(keyIv, "" + reportTime);
    }

    /**
     * The directory name is the CRC32 of the package name plus a suffix, written as an unsigned
     * decimal between 0 and 4294967295.
     */
    public final File getStoreDir() {
        if (this.storeDir == null) {
            synchronized (this) {
                if (this.storeDir == null) {
                    Context context = AppContext.getContext();
                    String name = context.getPackageName() + StringDecoders.decodeString("");
                    CRC32 crc = new CRC32();
                    // getBytes uses the platform default charset, so the checksum depends on it.
                    crc.update(name.getBytes(), 0, name.getBytes().length);
                    long hash = crc.getValue();
                    File preferencesRoot = getFilesRoot(context, false);
                    File preferencesDir = new File(preferencesRoot, "" + hash);
                    if (!preferencesDir.exists()) {
                        preferencesDir.mkdirs();
                    }
                    // If the path exists as something other than a directory, it is deleted and a
                    // fixed fallback name is used. The result of mkdirs is not checked.
                    if (!preferencesDir.isDirectory()) {
                        preferencesDir.delete();
                        preferencesDir = new File(preferencesRoot, StringDecoders.decodeString(""));
                        preferencesDir.mkdirs();
                    }
                    this.storeDir = preferencesDir;
                }
            }
        }
        return this.storeDir;
    }

    /**
     * Callers here always pass false, so from API 21 the no-backup directory is used, which Auto
     * Backup excludes; older releases use the normal files directory.
     */
    public final File getFilesRoot(Context context, boolean type) {
        if (!type && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getNoBackupFilesDir();
        }
        return context.getFilesDir();
    }

    public final KeyValueStore getKeyValueStore() {
        if (this.keyValueStore == null) {
            synchronized (this) {
                if (this.keyValueStore == null) {
                    File cacheDir = this.getStoreDir();
                    if (!cacheDir.isDirectory()) {
                        cacheDir.mkdirs();
                    }

                    String storeName = AppContext.getContext().getPackageName() + StringDecoders.decodeString("");
                    CRC32 crc = new CRC32();
                    crc.update(storeName.getBytes(), 0, storeName.getBytes().length);
                    long checksum = crc.getValue();
                    // The file name uses the same CRC32 scheme as the directory, with its own
                    // suffix, so it stays stable for a given package.
                    File storeFile = new File(cacheDir, "" + checksum);
                    // The empty file lets the reader open it; if creation fails the load just
                    // finds nothing.
                    if (!storeFile.exists()) {
                        try {
                            storeFile.createNewFile();
                        } catch (IOException ignored) {
                        }
                    }
                    // Construction starts the asynchronous load and the file watch, so the first
                    // reads may block.
                    this.keyValueStore = new KeyValueStore(storeFile);
                }
            }
        }
        return this.keyValueStore;
    }

    public final TokenStore getTokenStore() {
        if (this.tokenStore == null) {
            synchronized (this) {
                if (this.tokenStore == null) {
                    File dirRoot = this.getStoreDir();
                    if (!dirRoot.isDirectory()) {
                        dirRoot.mkdirs();
                    }
                    String filename = AppContext.getContext().getPackageName() + StringDecoders.decodeString("");
                    CRC32 crc = new CRC32();
                    crc.update(filename.getBytes(), 0, filename.getBytes().length);
                    long crcTimestamp = crc.getValue();
                    // The token file is not created here; readToken returns "" while it is
                    // missing.
                    File keyFile = new File(dirRoot, "" + crcTimestamp);
                    this.tokenStore = new TokenStore(keyFile);
                }
            }
        }
        return this.tokenStore;
    }

    /**
     * 钥匙存储控制类
     */
    public static class TokenStore {

        /**
         * In-memory copy; once non-empty, the file is no longer read.
         */
        public volatile String token = "";
        /**
         * Holds one line: the token with no trailing newline.
         */
        public final File tokenFile;

        public TokenStore(File file) {
            this.tokenFile = file;
        }

        /**
         * Checks memory, then the file. Only if both are empty does it enter the monitor, pick the
         * message or a generated token, and lock a side file. The monitor orders threads in this
         * process. The FileLock orders processes, because Java file locks are held per process,
         * not per thread.
         */
        public String getOrCreateToken(String message) {
            if (TextUtils.isEmpty(this.token)) {
                // readLine returns null for an empty file; TextUtils.isEmpty treats null as empty.
                this.token = this.readToken();
                if (TextUtils.isEmpty(this.token)) {
                    synchronized (this) {
                        if (TextUtils.isEmpty(this.token)) {
                            String value = message;
                            if (TextUtils.isEmpty(value)) {
                                value = this.generateToken();
                            }
                            FileLock lock = null;
                            RandomAccessFile file = null;
                            try {
                                file = new RandomAccessFile(new File(this.tokenFile.getAbsolutePath() + StringDecoders.decodeString("")), StringDecoders.decodeString(""));
                                lock = file.getChannel().lock();
                                // Re-reading under the lock lets a token written first by another
                                // process win over the new value.
                                String secondToken = this.readToken();
                                if (!TextUtils.isEmpty(secondToken)) {
                                    value = secondToken;
                                } else {
                                    this.writeToken(value);
                                }
                            } catch (Exception e) {
                                // 加锁失败时不加锁直接读写
                                String secondToken = this.readToken();
                                if (!TextUtils.isEmpty(secondToken)) {
                                    value = secondToken;
                                } else {
                                    this.writeToken(value);
                                }
                            } finally {
                                if (null != lock) {
                                    try {
                                        lock.release();
                                    } catch (Exception ignored) {
                                    }
                                }
                                if (null != file) {
                                    try {
                                        file.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // Cached only after the file holds this value or an existing token was
                            // adopted.
                            this.token = value;
                        }
                    }
                }
            }
            return this.token;
        }

        /**
         * Builds a 32-character token from these parts in order: 10 random base-36 characters, a
         * separator, 3 characters from the seed, the time in base 36, and the package CRC32 in
         * base 36. The result is then padded or cut to length.
         */
        public final String generateToken() {
            StringBuilder result = new StringBuilder(128);
            SecureRandom builder = new SecureRandom();
            byte[] seedArray = new byte[6];
            builder.nextBytes(seedArray);
            long rand = 0L;
            // Packs six bytes into a value from 0 to 2^48-1; e.g. bytes 00 00 00 00 01 00 give
            // 256, which is "74" in base 36.
            for (byte b : seedArray) {
                rand <<= 8;
                rand |= b & 255;
            }

            // 2^48 needs at most 10 base-36 digits; the padding lengthens short values, and
            // substring throws if the padded text is still under 10 characters.
            String randString = (Long.toString(rand, 36) + StringDecoders.decodeString("")).substring(0, 10);
            result.append(randString);
            result.append(StringDecoders.decodeString(""));
            String destId;

            destId = Long.toString(AppContext.getSeedValue(), 36);
            String deviceIdPart = StringDecoders.decodeString("") + destId;
            int deviceLength = deviceIdPart.length();
            // Takes the last three characters of the prefixed base-36 seed; this throws if the
            // combined text is shorter than 3.
            result.append(deviceIdPart.substring(deviceLength - 3, deviceLength));
            long timeStamp = System.currentTimeMillis();
            // Millisecond times between 36^7 and 36^8 give 8 base-36 characters.
            result.append(Long.toString(timeStamp, 36));
            String packageName = AppContext.getContext().getPackageName();
            String pkgNameStr = TextUtils.isEmpty(packageName) ? StringDecoders.decodeString("") : packageName;
            CRC32 crc32 = new CRC32();
            crc32.update(pkgNameStr.getBytes());
            // A CRC32 is under 2^32, so it gives at most 7 base-36 characters.
            result.append(Long.toString(crc32.getValue(), 36));
            int currentLength = result.length();
            if (currentLength < 32) {
                String str = StringDecoders.decodeString("") + timeStamp;
                int len = str.length();
                // Example: a length of 29 takes substring(len - 3, len), the last 3 characters of
                // the prefixed timestamp, giving exactly 32.
                result.append(str.substring(len - 32 + currentLength, len));
            } else if (currentLength > 32) {
                result.delete(32, currentLength);
            }
            return result.toString();
        }

        /**
         * Returns only the first line; "" on any error, and null when the file is empty.
         */
        public final String readToken() {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.tokenFile)));
                return reader.readLine();
            } catch (Exception ignored) {
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return "";
        }

        /**
         * Overwrites the whole file in the default charset; failures are ignored, so the token may
         * stay only in memory.
         */
        public final void writeToken(String data) {
            BufferedOutputStream stream = null;
            try {
                stream = new BufferedOutputStream(new FileOutputStream(tokenFile));
                stream.write(data.getBytes());
                stream.flush();
            } catch (Exception ignored) {
            } finally {
                try {
                    if (null != stream) {
                        stream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * In-memory map backed by a text file with one key, separator and value per line. Loading runs
     * on a worker thread and readers wait on lock. Puts schedule a debounced flush through a
     * handler. As a FileObserver it reloads the map after outside changes to the file.
     */
    public static class KeyValueStore extends FileObserver {

        /**
         * Handler message that starts a write thread.
         */
        private static final int MSG_FLUSH = 100;
        /**
         * Handler message that starts a reload thread.
         */
        private static final int MSG_RELOAD = 101;

        /**
         * Guards values, oldValues and loaded, and is the monitor that readers wait on until a
         * load completes.
         */
        public final Object lock = new Object();
        public final File file;
        public final String separator;
        public final Handler handler;

        /**
         * Replaced as a whole by loadFromFile, so it is read and written only while holding lock.
         */
        public Map<String, String> values;
        /**
         * For each key, the set of values it held before puts since the last flush; flushToFile
         * uses it to decide whether a write is needed.
         */
        public Map<String, Set<String>> oldValues;

        /**
         * False while a load is running; getValue and containsKey wait until it turns true.
         */
        public boolean loaded;
        // the last write failed, so the values are still to be written
        public boolean unsaved;

        public KeyValueStore(File value) {
            // Watches only the file's own path, for content, attribute, move-in and create events.
            super(value.getAbsolutePath(), FileObserver.MODIFY | FileObserver.ATTRIB | FileObserver.MOVED_TO | FileObserver.CREATE);
            this.separator = StringDecoders.decodeString("");
            this.loaded = false;
            this.file = value;
            this.values = new HashMap<String, String>(10);
            this.oldValues = new HashMap<String, Set<String>>(10);
            // The handler only schedules work; the file reads and writes run on threads that it
            // starts.
            this.handler = new Handler(this.obtainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch(msg.what) {
                        case MSG_FLUSH:
                            LocalStore.KeyValueStore.this.startFlushThread();
                            break;
                        case MSG_RELOAD:
                            LocalStore.KeyValueStore.this.startLoading();
                            break;
                    }
                }
            };
            // Loading starts before watching, so an early event can at most queue a second reload.
            this.startLoading();
            // 开启文件监视
            startWatching();
        }

        @Override
        public void onEvent(int event, @Nullable String message) {
            // Masking strips the extra flag bits, so a combined event still matches these cases.
            switch (event & FileObserver.ALL_EVENTS) {
                case FileObserver.MODIFY:
                case FileObserver.ATTRIB:
                case FileObserver.MOVED_TO:
                case FileObserver.CREATE:
                    // 延迟重新读取
                    long delay = System.currentTimeMillis() % 1001 + 200;
                    handler.removeMessages(MSG_RELOAD);
                    handler.sendEmptyMessageDelayed(MSG_RELOAD, delay);
                    break;
            }
        }

        /**
         * The old value, or a placeholder when the key was absent, goes into the key's history
         * set, so repeated identical values collapse into one entry.
         */
        public void putValue(String key, String value) {
            synchronized (this.lock) {
                Set<String> history = this.oldValues.get(key);
                if (null == history) {
                    history = new HashSet<String>(4);
                    this.oldValues.put(key, history);
                }
                String oldValue = this.values.remove(key);
                history.add(null == oldValue ? StringDecoders.decodeString("") : oldValue);
                this.values.put(key, value);
            }
            // 保存数据，延迟0.5秒写
            this.handler.removeMessages(MSG_FLUSH);
            this.handler.sendEmptyMessageDelayed(MSG_FLUSH, 500);
        }

        /**
         * A key mapped to null also returns defValue.
         */
        public String getValue(String key, String defValue) {
            // 避免读取时数据没有初始化完毕
            this.waitUntilLoaded();
            synchronized (this.lock) {
                String localValue = this.values.get(key);
                return localValue != null ? localValue : defValue;
            }
        }

        public boolean containsKey(String key) {
            this.waitUntilLoaded();
            synchronized (this.lock) {
                return this.values.containsKey(key);
            }
        }

        /**
         * Clears loaded first, so readers arriving during a reload wait for fresh data. Each call
         * starts its own thread.
         */
        public final void startLoading() {
            // 标记为未加载
            synchronized (this.lock) {
                this.loaded = false;
            }
            Thread thread = new Thread(ShadowThread.makeThreadName(StringDecoders.decodeString(""), StringDecoders.decodeString(""))) {
                @Override
                public void run() {
                    LocalStore.KeyValueStore.this.loadFromFile();
                }
            };
            ShadowThread.setThreadName(thread, StringDecoders.decodeString(""));
            thread.start();
        }

        /**
         * Each call starts a new thread that writes the current map.
         */
        public final void startFlushThread() {
            Thread thread = new Thread(ShadowThread.makeThreadName(StringDecoders.decodeString(""), StringDecoders.decodeString(""))) {
                @Override
                public void run() {
                    LocalStore.KeyValueStore.this.flushToFile();
                }
            };
            ShadowThread.setThreadName(thread, StringDecoders.decodeString(""));
            thread.start();
        }

        /**
         * The loop re-checks after every wake-up. Interrupts are swallowed, so a caller keeps
         * waiting until the load finishes, even on the main thread.
         */
        public final void waitUntilLoaded() {
            synchronized (this.lock) {
                // 等待数据加载完成
                while (!this.loaded) {
                    try {
                        this.lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        /**
         * Sleeps 200 ms if either class fails to load. If the main looper cannot be obtained, it
         * starts a handler thread and uses that thread's looper.
         */
        public final Looper obtainLooper() {
            try {
                // 先加载依赖的类，失败则稍等
                Class.forName(StringDecoders.decodeString(""));
                Class.forName(StringDecoders.decodeString(""));

            } catch (Throwable e) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
            }
            Looper looper;
            try {
                looper = Looper.getMainLooper();

            } catch (Throwable ex) {
                ShadowHandlerThread handlerThread = new ShadowHandlerThread(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
                ShadowThread.setThreadName(handlerThread, StringDecoders.decodeString(""));
                handlerThread.start();
                looper = handlerThread.getLooper();
            }
            return looper;
        }

        /**
         * Splits each line at the first separator, so values may contain it; a line without a
         * separator is skipped, and a repeated key keeps its last value.
         */
        public final void loadFromFile() {
            Map<String, String> map = new HashMap<String, String>(10);
            int seperatorLength = this.separator.length();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file)));
                String line;
                while ((line = reader.readLine()) != null) {
                    int index = line.indexOf(this.separator);
                    if (index < 0) {
                        continue;
                    }
                    map.put(line.substring(0, index), line.substring(index + seperatorLength, line.length()));
                }
            } catch (Exception e) {
                // 读取发生异常, 清除已经读取数据
                map.clear();
            } finally {
                try {
                    if (null != reader) {
                        reader.close();
                    }
                } catch (Exception ignored) {
                }
            }
            // An empty or unreadable file keeps the existing in-memory values instead of wiping
            // them.
            if (map.size() > 0) {
                synchronized (this.lock) {
                    this.values.clear();
                    this.values = map;
                }
            }
            // 数据读取完毕
            synchronized (this.lock) {
                this.loaded = true;
                this.lock.notifyAll();
            }
        }

        /**
         * Copies the map and history under lock, then works on the copies outside it. A key counts
         * as changed when its history still holds a value other than the current one. E.g. "1" put
         * over "1" leaves an empty set, so nothing is written. Putting "2" and then "1" over "1"
         * leaves {"2"}, so a write happens.
         */
        public final void flushToFile() {
            boolean changed = false;
            boolean written = false;
            boolean flushed = false;
            Map<String, String> data;
            Map<String, Set<String>> history;
            BufferedOutputStream stream = null;
            StringBuilder content = new StringBuilder(2048);
            synchronized (this.lock) {
                data = new HashMap<String, String>(this.values);
                // The copy shares the same history sets; clearing oldValues only drops the map
                // entries, and later puts create fresh sets.
                history = new HashMap<String, Set<String>>(this.oldValues);
                // 处理完毕，清空历史
                this.oldValues.clear();
            }
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> e = iterator.next();
                String key = e.getKey();
                String value = e.getValue();
                Set<String> set = history.get(key);
                if (set != null && set.size() > 0) {
                    // 删除相同value
                    set.remove(value);
                    // 是否有更新
                    if (set.size() > 0) {
                        set.clear();
                        changed = true;
                    }
                }
                // Every key is written, not just changed ones, because the file is rewritten
                // whole.
                content.append(key).append(this.separator).append(value).append('\n');
            }
            // 数据没有更新，不进行写入操作
            if (!changed && !unsaved) {
                return;
            }
            // 停止文件监视
            stopWatching();
            // Writing to a side file first keeps the real file intact if the write fails.
            File tempFile = new File(this.file.getAbsoluteFile() + StringDecoders.decodeString(""));
            try {
                stream = new BufferedOutputStream(new FileOutputStream(tempFile));
                stream.write(content.toString().getBytes());
                stream.flush();
                flushed = true;
            } catch (Exception ignored) {
            } finally {
                try {
                    if (null != stream) {
                        stream.close();
                        // 只有写入并关闭成功才算完成
                        written = flushed;
                    }
                } catch (IOException e) {
                }
            }
            // 清空缓存数据
            data.clear();
            // A failed write sets unsaved, so the next flush writes even if no key changed.
            unsaved = !written;
            if (written) {
                if (tempFile.exists()) {
                    // The target is deleted before the rename; the rename result is not checked.
                    this.file.delete();
                    tempFile.renameTo(this.file);
                }
            } else {
                tempFile.delete();
            }
            // 恢复监视
            startWatching();
            return;
        }
    }

    /**
     * Immutable holder for the key, creation time and refresh time read by readSnapshot.
     */
    public static class StoreSnapshot {

        public final String token;
        public final long creTime;
        public final long refrTime;

        public StoreSnapshot(String token, long createTime, long refreshTime) {
            this.token = token;
            this.creTime = createTime;
            this.refrTime = refreshTime;
        }
    }
}
