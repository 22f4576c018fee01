package app.patch.update;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.carrier.HexEncoder;
import app.device2.AppContext;
import app.patch.update.api.PatchInfo;
import app.support.io.streams.StreamReader;

/** Facts about patch files and the running app for the patcher. */
public final class PatchFiles {
    /** The meta file inside a Tinker patch. */
    public static final String PATCH_META = "assets/package_meta.txt";

    /** The patch's version tag: the MD5 of its file, which Tinker reports as the loaded patch version. */
    public static String readPatchTag(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return HexEncoder.encode(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                StreamReader.closeQuietly(in);
            }
        }
    }

    /** The version of the patch loaded now, "" when none is. */
    public static String getLoadedVersion(ApplicationLike applicationLike) {
        String version = TinkerApplicationHelper.getCurrentVersion(applicationLike);
        return version != null ? version : "";
    }

    /** Debug builds take no patches. */
    public static boolean shouldSkip() {
        return AppContext.isDebugMode();
    }

    /** The patch's meta properties, null when the file holds none. */
    public static Properties readProperties(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry(PATCH_META);
            if (entry == null) {
                return null;
            }
            Properties properties = new Properties();
            try (InputStream in = zip.getInputStream(entry)) {
                properties.load(in);
            }
            return properties;
        } catch (IOException e) {
            return null;
        }
    }

    /** True when the file is there and its tag is the hash the patch is offered with. */
    public static boolean verifyFile(File file, PatchInfo info) {
        return file.isFile() && info.getHash() != null && info.getHash().equals(readPatchTag(file));
    }

    public static String loadUserId() {
        return AppContext.getDeviceId();
    }
}
