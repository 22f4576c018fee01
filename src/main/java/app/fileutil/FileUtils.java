/*
 * Static helpers the crash framework uses to write, copy, delete and hash files, and to tag
 * reports by package and upload mode. The write, copy-file and delete helpers throw IOException.
 * copyStream swallows read and write errors, and the hash helpers return null on any failure, so
 * callers check the result instead of catching. Hashes are MD5 digests written as lowercase hex.
 */
package app.fileutil;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * File, stream and hash helpers of the crash framework.
 */
public final class FileUtils {

    public enum UploadMode {
        CRASH, EXCEPTION, SILENT
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /**
     * Joins the package name and the lower-cased mode, e.g. "a.b" with SILENT gives "a.b_silent".
     * Locale.ROOT keeps the lower-casing the same under every device locale.
     */
    public static String getReportTag(String packageName, UploadMode mode) {
        return packageName + "_" + mode.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Replaces any existing content of the file. The stream is closed even when the write fails.
     */
    public static void writeBytes(byte[] data, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    public static void writeString(String data, File file) throws IOException {
        writeBytes(data.getBytes(StandardCharsets.UTF_8), file);
    }

    public static void delete(File file) throws IOException {
        // A file that is already absent counts as deleted. Only a failed delete of an existing
        // file throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    public static void deleteRecursively(File file) throws IOException {
        // listFiles can return null on an I/O error, which is treated like an empty directory.
        // Children go first because a non-empty directory cannot be deleted.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        delete(file);
    }

    public static String nameStem(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps names such as ".log" whole and drops only the last extension, so
        // "a.tar.gz" gives "a.tar".
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Closes only the input; the caller owns the output. An IOException ends the copy silently and
     * can leave a partial copy.
     */
    public static void copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(in);
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (OutputStream out = new FileOutputStream(dst)) {
            // copyStream closes the input stream, and try-with-resources closes the output.
            copyStream(new FileInputStream(src), out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String hashFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String hashString(String text) {
        return hashBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hashBytes(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two hex digits, so a 16-byte MD5 gives 32 characters. %02x prints a
        // negative byte as its unsigned value, e.g. -1 becomes "ff".
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // Gives -1 when the package manager cannot find this package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
