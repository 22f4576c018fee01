package app.crash.report;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.crash3.BaseCrashHandler;
import app.strings.StringDecoders;

import java.io.File;

/**
 * Show storage information on device.
 */
public class DeviceStorageInfo extends BaseCrashHandler {

    /**
     * Get total free space on /data.
     * @return string with total free space on /data.
     */
    public static String getDataAvailableSize() {
        StatFs data = new StatFs(Environment.getDataDirectory().getPath());
        long Block;
        long Avail;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Block = data.getBlockSizeLong();
            Avail = data.getAvailableBlocksLong();
        } else {
            Block = data.getBlockSize();
            Avail = data.getAvailableBlocks();
        }
        long availableByte = Avail * Block;
        return DeviceStorageInfo.formatSize(availableByte);
    }

    /**
     * Get total size on /data.
     * @return string with total size data on /data.
     */
    public static String getDataTotalSize() {
        StatFs data = new StatFs(Environment.getDataDirectory().getPath());
        long Block;
        long Total;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Block = data.getBlockSizeLong();
            Total = data.getBlockCountLong();
        } else {
            Block = data.getBlockSize();
            Total = data.getBlockCount();
        }
        long totalByte = Total * Block;
        return DeviceStorageInfo.formatSize(totalByte);
    }

    /**
     * Get available space on external storage.
     * @return string with available space on external storage.
     */
    public static String getExternalAvailableSize() {
        String sExternalAvailableSize = null;
        if (checkExternalStorageState()) {
            File sdcard = Environment.getExternalStorageDirectory();
            StatFs externalDev = new StatFs(sdcard.getPath());

            long Block;
            long Avail;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Block = externalDev.getBlockSizeLong();
                Avail = externalDev.getAvailableBlocksLong();
            } else {
                Block = externalDev.getBlockSize();
                Avail = externalDev.getAvailableBlocks();
            }
            long availableByte = Avail * Block;
            sExternalAvailableSize = DeviceStorageInfo.formatSize(availableByte);
        }
        return sExternalAvailableSize;
    }

    /**
     * Get total size of external storage.
     * @return string with total size of external storage.
     */
    public static String getExternalTotalSize() {
        String sExternalTotalSize = null;
        if (checkExternalStorageState()) {
            File sdcard = Environment.getExternalStorageDirectory();
            StatFs externalDev = new StatFs(sdcard.getPath());
            long Block;
            long Total;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Block = externalDev.getBlockSizeLong();
                Total = externalDev.getBlockCountLong();
            } else {
                Block = externalDev.getBlockSize();
                Total = externalDev.getBlockCount();
            }
            long totalByte = Total * Block;
            sExternalTotalSize = DeviceStorageInfo.formatSize(totalByte);
        }
        return sExternalTotalSize;
    }

    /**
     * Whether the external storage is in the expected state.
     *
     * @return true if the external storage state matches
     */
    public static boolean checkExternalStorageState() {
        return Environment.getExternalStorageState().equals(
                    StringDecoders.decode(""));
    }

    /**
     * Divides the byte count by 1024 up to twice and appends a unit suffix.
     *
     * @param size size in bytes
     * @return String
     */
    public static String formatSize(long size) {

        String suffix = null;

        if (size >= 1024) {
            suffix = StringDecoders.decode("");
            size /= 1024;
            if (size >= 1024) {
                suffix = StringDecoders.decode("");
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        if (suffix != null) {
            resultBuffer.append(suffix);
        }
        return resultBuffer.toString();

    }



    @Override
    public void onReport(CrashReport report, Thread thread, Throwable ex){
        CrashReport.ReportFields fields = report.getMemoryStore();
        fields.putProperty(StringDecoders.decode(""), DeviceStorageInfo.getDataAvailableSize());
        fields.putProperty(StringDecoders.decode(""), DeviceStorageInfo.getDataTotalSize());
        fields.putProperty(StringDecoders.decode(""), DeviceStorageInfo.getExternalAvailableSize());
        fields.putProperty(StringDecoders.decode(""), DeviceStorageInfo.getExternalTotalSize());
    }
}
