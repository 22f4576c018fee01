/*
 * Persists arrays of CachedEntry or LogEntry to app-private files with Java serialization, using
 * read-then-delete semantics. A successful read deletes the file it consumed. Each save first
 * reads, and so deletes, its target, appends the new entries and rewrites the whole array. Files
 * over 2 MB are reported to StatsReporter and deleted unread. The compact methods list the files
 * directory and, when hasOtherFile finds a matching name other than the prefixed target, drain
 * every matching file into one list and save it under the prefixed name.
 */
package app.cache.store2;

import android.content.Context;

import app.device2.AppContext;
import app.report.tracker.StatsReporter;
import app.strings.StringDecoders;

import data.cache.model.CachedEntry;
import data.log.model.LogEntry;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件列表存储器
 * <p>
 * 提供对象列表与文件之间的读写操作。
 * 支持 CachedEntry 和 LogEntry 两种数据类型的持久化。
 * 包含合并多个缓存文件的功能。
 * 文件大小限制为 2MB。
 */
public class FileListStore {

    /**
     * 获取文件大小
     */
    public static long fileSize(java.io.File file) {
        // Returns 0 for a missing path or a directory, so such a name passes the size check. The
        // later open then throws, and the catch turns that into an empty result.
        return (!file.exists() || !file.isFile()) ? 0 : file.length();
    }

    /**
     * 从文件读取 CachedEntry 列表
     *
     * @param fileName 文件名
     * @return CachedEntry 列表
     */
    public static List<CachedEntry> readEntries(String fileName) {
        // Any failure returns this empty, growable list. On success it is replaced by
        // Arrays.asList, a fixed-size view, so callers must copy it before adding to it, as
        // saveEntries does.
        List<CachedEntry> list = new ArrayList<CachedEntry>();
        ObjectInputStream inputStream = null;
        FileInputStream fileStream = null; // closed alone when its header cannot be read

        try {
            // 检查文件大小，超过 2MB 则删除
            if (fileSize(new File(AppContext.getContext().getFilesDir() + StringDecoders.decodeString("") + fileName)) > 2 * 1024 * 1024) {
                // Reached only when the file is strictly larger than 2 * 1024 * 1024 = 2,097,152
                // bytes; a file of exactly that size is still read. The oversized file's entries
                // are dropped without being deserialized.
                StatsReporter.reportInt(30);  // 30: 文件超过 2MB 上限
                AppContext.getContext().deleteFile(fileName);
            } else {
                fileStream = AppContext.getContext().openFileInput(fileName);
                inputStream = new ObjectInputStream(fileStream);
                // The cast requires the file to hold a CachedEntry[], which is the form
                // saveEntries writes. Any other content throws here, and the delete below is
                // skipped, so an unreadable file stays on disk.
                list = Arrays.asList((CachedEntry[]) inputStream.readObject());
                AppContext.getContext().deleteFile(fileName);
            }
        } catch (Exception e) {
            // 读取失败时返回当前结果
        } finally {
            try {
                // Closing the object stream also closes the file stream it wraps, which is why the
                // branches are exclusive.
                if (inputStream != null) {
                    inputStream.close();
                } else if (fileStream != null) {
                    fileStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 合并 CachedEntry 缓存文件
     * <p>
     * 将目录中匹配的缓存文件读出合并（读取后原文件会被删除），再写入带前缀的文件。
     */
    public static void compactEntries() {
        File directory = new File(AppContext.getContext().getFilesDir() + "");
        List<CachedEntry> dataDto = new ArrayList<CachedEntry>();

        // list() returns null if the directory cannot be read. hasOtherFile answers false for
        // null, so the loop below never sees a null array.
        String[] files = directory.list();

        // 检查是否存在需要合并的其他缓存文件
        if (hasOtherFile(files, StringDecoders.decodeString(""))) {
            // 读取所有匹配文件的内容并合并
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && files[i].contains(StringDecoders.decodeString(""))) {
                    // Each readEntries call deletes the file it read. After the loop, the merged
                    // entries exist only in dataDto until saveEntries writes them.
                    dataDto.addAll(readEntries(files[i]));
                }
            }

            // 保存合并后的数据到新文件
            saveEntries(dataDto, StoreFilePrefix.getPrefix() + StringDecoders.decodeString("") + StringDecoders.decodeString(""));
        }
    }

    /**
     * 将 CachedEntry 列表保存到文件
     * <p>
     * 先读取现有数据，再追加新数据，最后写入文件。
     */
    public static boolean saveEntries(List<CachedEntry> dataDto, String fileName) {
        boolean saved = false;

        // A null or empty list returns false and leaves the target file untouched.
        if (dataDto != null && dataDto.size() > 0) {
            List<CachedEntry> existingEntries = new ArrayList<CachedEntry>();
            // Reading the target deletes it and carries its old entries forward, ahead of the new
            // ones. Example: 3 stored entries plus 2 new ones are rewritten as 5, old ones first.
            existingEntries.addAll(readEntries(fileName));
            existingEntries.addAll(dataDto);

            ObjectOutputStream objectOutputStream = null;

            try {
                objectOutputStream = new ObjectOutputStream(
                        new BufferedOutputStream(AppContext.getContext().openFileOutput(fileName, Context.MODE_PRIVATE)));

                // Stored as a typed array, not a List, because readEntries casts the deserialized
                // object to CachedEntry[].
                CachedEntry[] entriesArray = new CachedEntry[existingEntries.size()];
                existingEntries.toArray(entriesArray);
                objectOutputStream.writeObject(entriesArray);
                saved = true;
            } catch (Exception e) {
                saved = false;
            } finally {
                try {
                    if (objectOutputStream != null) {
                        objectOutputStream.close();
                    }
                } catch (Exception ex) {
                }
            }
        }
        return saved;
    }

    /**
     * 检查文件列表中是否存在包含指定字符串、且不等于“前缀 + 该字符串”的文件
     *
     * @param files 文件列表
     * @param prefix 要匹配的字符串
     * @return true 表示存在这样的文件
     */
    public static boolean hasOtherFile(String[] files, String prefix) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Example with a prefix p and string s: the name "ps" alone does not count, but
                // "qs" or "ps1" does, so one existing target file does not trigger compaction by
                // itself.
                if (files[i].contains(prefix) && !files[i].equals(StoreFilePrefix.getPrefix() + prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从文件读取 LogEntry 列表
     *
     * @param fileName 文件名
     * @return LogEntry 列表
     */
    public static List<LogEntry> readEntriesL(String fileName) {
        // Mirrors readEntries for LogEntry[], but catches only the three checked exceptions. A
        // ClassCastException from the cast below therefore reaches the caller.
        List<LogEntry> list = new ArrayList<LogEntry>();
        ObjectInputStream inputStream = null;
        FileInputStream fileStream = null; // closed alone when its header cannot be read

        try {
            // 检查文件大小，超过 2MB 则删除
            if (fileSize(new File(AppContext.getContext().getFilesDir() + StringDecoders.decodeString("") + fileName)) > 2 * 1024 * 1024) {
                // Strictly more than 2,097,152 bytes; such a file is deleted unread and reported
                // with its own code.
                StatsReporter.reportInt(31);  // 31: LogEntry 文件超过 2MB 上限
                AppContext.getContext().deleteFile(fileName);
            } else {
                fileStream = AppContext.getContext().openFileInput(fileName);
                inputStream = new ObjectInputStream(fileStream);
                list = Arrays.asList((LogEntry[]) inputStream.readObject());
                AppContext.getContext().deleteFile(fileName);
            }
        } catch (FileNotFoundException e) {
            // 文件不存在
        } catch (ClassNotFoundException e) {
            // 类未找到
        } catch (IOException e) {
            // IO 异常
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                } else if (fileStream != null) {
                    fileStream.close();
                }
            } catch (IOException e) {
            }
        }
        return list;
    }

    /**
     * 合并 CachedEntry 缓存文件（第二版）
     * <p>
     * 与 compactEntries() 流程相同。
     */
    public static void compactEntriesAgain() {
        // Same list, filter, merge and save steps as compactEntries, applied to CachedEntry files.
        File directory = new File(AppContext.getContext().getFilesDir() + "");
        List<CachedEntry> dataDto = new ArrayList<CachedEntry>();

        String[] files = directory.list();

        if (hasOtherFile(files, StringDecoders.decodeString(""))) {
            // 读取所有匹配文件的内容并合并
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && files[i].contains(StringDecoders.decodeString(""))) {
                    dataDto.addAll(readEntries(files[i]));
                }
            }

            saveEntries(dataDto, StoreFilePrefix.getPrefix() + StringDecoders.decodeString("") + StringDecoders.decodeString(""));
        }
    }

    /**
     * 将 LogEntry 列表保存到文件
     */
    public static boolean saveEntriesL(List<LogEntry> dataDto, String fileName) {
        boolean saved = false;
        ObjectOutputStream objectOutputStream = null;

        try {
            // Unlike saveEntries, the read and merge run inside the try block. A runtime exception
            // from readEntriesL is therefore caught here and returned as false.
            if (dataDto != null && dataDto.size() > 0) {
                List<LogEntry> existingEntries = new ArrayList<LogEntry>();
                existingEntries.addAll(readEntriesL(fileName));
                existingEntries.addAll(dataDto);

                objectOutputStream = new ObjectOutputStream(
                        new BufferedOutputStream(AppContext.getContext().openFileOutput(fileName, Context.MODE_PRIVATE)));

                LogEntry[] entriesArray = new LogEntry[existingEntries.size()];
                existingEntries.toArray(entriesArray);
                objectOutputStream.writeObject(entriesArray);
                saved = true;
            }
        } catch (Exception e) {
            saved = false;
        } finally {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (Exception ex) {
            }
        }
        return saved;
    }

    /**
     * 合并 LogEntry 缓存文件
     */
    public static void compactEntriesL() {
        // The LogEntry counterpart of compactEntries: matching files are drained through
        // readEntriesL and saved through saveEntriesL.
        File directory = new File(AppContext.getContext().getFilesDir() + "");
        List<LogEntry> dataDto = new ArrayList<LogEntry>();

        String[] files = directory.list();

        if (hasOtherFile(files, StringDecoders.decodeString(""))) {
            // 读取所有匹配文件的内容并合并
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && files[i].contains(StringDecoders.decodeString(""))) {
                    dataDto.addAll(readEntriesL(files[i]));
                }
            }

            saveEntriesL(dataDto, StoreFilePrefix.getPrefix() + StringDecoders.decodeString("") + StringDecoders.decodeString(""));
        }
    }

    /**
     * 合并 LogEntry 缓存文件（第二版）
     */
    public static void compactEntriesLAgain() {
        // Repeats compactEntriesL's steps for LogEntry files.
        File directory = new File(AppContext.getContext().getFilesDir() + "");
        List<LogEntry> dataDto = new ArrayList<LogEntry>();

        String[] files = directory.list();

        if (hasOtherFile(files, StringDecoders.decodeString(""))) {
            // 读取所有匹配文件的内容并合并
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && files[i].contains(StringDecoders.decodeString(""))) {
                    dataDto.addAll(readEntriesL(files[i]));
                }
            }

            saveEntriesL(dataDto, StoreFilePrefix.getPrefix() + StringDecoders.decodeString("") + StringDecoders.decodeString(""));
        }
    }

}
