/*
 * formatSize and getAvailableStorage feed onReport, which writes two size properties to the
 * report's memory store. For an OutOfMemoryError with enough free space under the data directory,
 * it also writes a heap dump into the report's file store and tags it PRIMARY.
 */
package app.crash.report;

import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

import app.crash3.BaseCrashHandler;
import app.crash.report.CrashReport;
import app.strings.StringDecoders;

/**
 * {@link app.crash3.BaseCrashHandler} subclass that records the memory
 * footprint with every crash and dumps the heap for crashes caused by an
 * OutOfMemoryError.
 */
public class OomDumpHandler extends BaseCrashHandler {
	/**
	 * Scales bytes down by 1024 at most twice with integer division, so fractions are dropped:
	 * 1536 becomes 1 with the first suffix, and 5,242,880 becomes 5 with the second. Values under
	 * 1024, negatives included, are printed without a suffix.
	 */
	public static String formatSize(long size) {
		String suffix = null;

		if (size >= 1024) {
			suffix = StringDecoders.decodeString("");
			size /= 1024;
			if (size >= 1024) {
				suffix = StringDecoders.decodeString("");
				size /= 1024;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		if (suffix != null)
			resultBuffer.append(suffix);
		return resultBuffer.toString();
	}

	/**
	 * equals is called on the decoded string, so a null value gives false.
	 */
	public static boolean isDefaultValue(String value) {
		return StringDecoders.decodeString("").equals(value);
	}

	public static long getAvailableStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize;
		long availableBlocks;
		// The long getters exist from API 18 on; older releases use the int getters, widened
		// before the multiplication so the product cannot overflow an int.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			blockSize = (long) stat.getBlockSize();
			availableBlocks = (long) stat.getAvailableBlocks();
		}
		return blockSize * availableBlocks;
	}

	@Override
	public void onReport(CrashReport crashReport, Thread thread,
			Throwable ex) {
		Runtime rt = Runtime.getRuntime();
		// Used heap is the memory the runtime has allocated minus its free part; maxMemory is the
		// limit the heap may grow to.
		long used = rt.totalMemory() - rt.freeMemory();
		long max = rt.maxMemory();
		crashReport.getMemoryStore().putProperty(StringDecoders.decodeString(""),
                OomDumpHandler.formatSize(used));
		crashReport.getMemoryStore().putProperty(StringDecoders.decodeString(""),
                OomDumpHandler.formatSize(max));

		try {
			long avail = getAvailableStorage();

			// Only dump a hprof file when the free storage exceeds the used
			// heap by more than 100 MB
			if (ex instanceof OutOfMemoryError && avail > used + (1 << 20) * 100) {
				File dumpFile = crashReport.getFileStore().getFile(
                        StringDecoders.decodeString(""));
				// dumpHprofData may throw IOException, which is caught below; in that case both
				// size properties are still recorded, but no strategy is set.
				Debug.dumpHprofData(dumpFile.getAbsolutePath());

				crashReport.setStrategy(StringDecoders.decodeString(""),
						CrashReport.Strategy.PRIMARY);
			}
		} catch (IOException e) {
			// A failed heap dump is ignored
		}
	}

}
