/*
 * Resolves a directory path for cached or kept files, choosing internal or external storage by
 * what StorageChecker reports. Callers use two flags to pick the cache or the files directory, and
 * an absolute or a plain path. An unavailable external directory gives an empty string.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.strings.StringDecoders;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CacheDirs {

    public static final Companion instance = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultArgsMarker) {
            this();
        }

        public Companion() {
        }

        public final String getCachePath(Context context, boolean isFullPath, boolean cache) {
            Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
            // When the check fails, the path falls back to the internal cache or files directory.
            if (!StorageChecker.instance.isExternalStorageMounted()) {
                File cacheFile = cache ? context.getCacheDir() : context.getFilesDir();
                Intrinsics.checkNotNullExpressionValue(
                    cacheFile,
                    StringDecoders.decodeString(
                        cache ? "" : ""
                    )
                );
                String absolutePath = isFullPath ? cacheFile.getAbsolutePath() : cacheFile.getPath();
                Intrinsics.checkNotNullExpressionValue(
                    absolutePath,
                    isFullPath ? StringDecoders.decodeString("") : StringDecoders.decodeString("")
                );
                return absolutePath;
            }
            // Otherwise cache=true picks the external cache directory, and cache=false picks the
            // app's external Downloads files directory.
            File photoFile = cache ? context.getExternalCacheDir() : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // Either external call can return null, so callers must treat an empty string as
            // meaning no usable directory.
            if (photoFile == null) {
                return "";
            }
            String absolutePath2 = isFullPath ? photoFile.getAbsolutePath() : photoFile.getPath();
            Intrinsics.checkNotNullExpressionValue(
                absolutePath2,
                isFullPath ? StringDecoders.decodeString("") : StringDecoders.decodeString("")
            );
            return absolutePath2;
        }
    }
}
