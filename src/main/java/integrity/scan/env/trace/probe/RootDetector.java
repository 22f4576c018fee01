/*
 * Decides whether the device is rooted by combining package, file, mount, build-tag and command
 * checks in isDeviceRooted, which stops at the first true check. The Context given at construction
 * is used only for PackageManager lookups, and with a null context the package checks report
 * false. Two helpers run a decoded command and split its whole output into lines, which
 * hasRwSystemMount and hasSuperuserMountMarker then parse. Candidate names and search paths come
 * from DetectConstants. Unlike isDeviceRooted, the single file and package checks keep scanning
 * after a hit, so every match is logged.
 */
package integrity.scan.env.trace.probe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

import app.strings.StringDecoders;

import static sdk.core.guard.detect.util.DetectConstants.ROOT;
import static sdk.core.guard.detect.util.DetectConstants.extraNames;
import static sdk.core.guard.detect.util.DetectConstants.getSearchPaths;
import static sdk.core.guard.detect.util.DetectConstants.primaryNames;
import static sdk.core.guard.detect.util.DetectConstants.secondaryNames;
import static sdk.core.guard.detect.util.DetectLog.logError;
import static sdk.core.guard.detect.util.DetectLog.logHit;
import static sdk.core.guard.detect.util.DetectLog.logResult;

/**
 * Root 设备检测
 */
public class RootDetector {
    public final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    /**
     * Reads the whole command output as one token using the decoded delimiter, then splits it on
     * newlines. Returns null when there is no stream, on an IOException, or when the output is
     * empty, because next() then throws NoSuchElementException.
     */
    public final String[] readShellLines() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoders.decodeString(""));
            InputStream inputStream = process.getInputStream();
            if (inputStream == null) {
                return null;
            }
            return new Scanner(inputStream).useDelimiter(StringDecoders.decodeString("")).next().split("\n");
        } catch (IOException | NoSuchElementException e) {
            logError(e);
        } finally {
            // The output has already been read into a String when this runs, so destroying the
            // process here does not cut the returned lines short.
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * Build.TAGS can be null, so the null check comes before the substring test.
     */
    public final boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains(StringDecoders.decodeString(""));
    }

    /**
     * Tries targetName under every search path without stopping at the first hit, so each existing
     * copy is logged. fullPath is joined by plain concatenation for the log only, while File(path,
     * targetName) adds a separator where needed.
     */
    public final boolean hasRootFile(String targetName) {
        boolean found = false;
        String[] pathArray = getSearchPaths();
        for (String path : pathArray) {
            String fullPath = path + targetName;
            File file = new File(path, targetName);
            if (file.exists()) {
                logResult(fullPath + StringDecoders.decodeString(""));
                found = true;
            }
        }
        return found;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which simply moves on to
     * the next name. Every name is tried, so a name listed twice is looked up and logged twice,
     * and names must not be null.
     */
    public final boolean isAnyPackageInstalled(List<String> names) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        boolean found = false;
        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            try {
                packageManager.getPackageInfo(packageName, 0);
                logResult(packageName + StringDecoders.decodeString(""));
                found = true;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        return found;
    }

    /**
     * Arrays.asList is fixed-size, so it is copied into an ArrayList before caller keywords are
     * added. Null or empty keywords leave only primaryNames.
     */
    public final boolean checkRootPackages(String[] keywords) {
        List<String> result = new ArrayList<>(Arrays.asList(primaryNames));
        if (keywords != null && keywords.length > 0) {
            result.addAll(Arrays.asList(keywords));
        }
        return isAnyPackageInstalled(result);
    }

    public final boolean hasRootPackage() {
        return checkRootPackages(null);
    }

    /**
     * Same as checkRootPackages but starts from secondaryNames.
     */
    public final boolean checkRootManagerPackages(String[] keywords) {
        List<String> result = new ArrayList<>();
        result.addAll(Arrays.asList(secondaryNames));
        if (keywords != null && keywords.length > 0) {
            result.addAll(Arrays.asList(keywords));
        }
        return isAnyPackageInstalled(result);
    }

    /**
     * Package lookups run first, then file checks, then the checks that start processes. Any
     * unchecked exception from a check is caught and reported as not rooted.
     */
    public boolean isDeviceRooted() {
        boolean isRooted = false;
        try {
            if (hasRootPackage() || hasRootManagerPackage() || hasRootFile(ROOT) || hasSuperuserMountMarker() || hasRwSystemMount() || hasTestKeys() || hasSuBinaryInPath() || hasSuBinary()) {
                isRooted = true;
            }
            return isRooted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Up to API 23 a line needs at least 4 space-separated fields, with the mount point in field 1
     * and the flags in field 3. Later APIs need at least 6, with the mount point in field 2 and
     * the flags in field 5. Shorter lines are logged and skipped, not treated as errors.
     */
    public final boolean hasRwSystemMount() {
        String[] lines = readShellLines();
        if (lines == null) {
            return false;
        }
        int apiLevel = Build.VERSION.SDK_INT;
        boolean found = false;
        for (String line : lines) {
            String[] split = line.split(" ");
            // For example, on API 24 a line with 5 fields takes this branch, while on API 23 the
            // same line would be parsed.
            if ((apiLevel <= Build.VERSION_CODES.M && split.length < 4) || (apiLevel > Build.VERSION_CODES.M && split.length < 6)) {
                logResult(StringDecoders.decodeString("") + line);
            } else {
                String mountPoint;
                String mountFlags;
                if (apiLevel > Build.VERSION_CODES.M) {
                    mountPoint = split[2];
                    mountFlags = split[5];
                } else {
                    mountPoint = split[1];
                    mountFlags = split[3];
                }
                for (String extra : extraNames) {
                    if (mountPoint.equalsIgnoreCase(extra)) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            // Only on the newer format are two decoded substrings removed from the
                            // flags field before it is split.
                            mountFlags = mountFlags.replace(StringDecoders.decodeString(""), "").replace(StringDecoders.decodeString(""), "");
                        }
                        String[] flagArray = mountFlags.split(StringDecoders.decodeString(""));
                        int length = flagArray.length;
                        int flagIndex = 0;
                        // Stops at the first flag equal, ignoring case, to the decoded target.
                        // found is never reset, so one matching line marks the whole result true.
                        while (true) {
                            if (flagIndex >= length) {
                                break;
                            } else if (flagArray[flagIndex].equalsIgnoreCase(StringDecoders.decodeString(""))) {
                                logHit(extra + StringDecoders.decodeString("") + line);
                                found = true;
                                break;
                            } else {
                                flagIndex++;
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Runs a decoded command with ROOT as its argument and treats any first line of output as a
     * hit. Throwable is caught, so a missing command or any other failure gives false. Only the
     * first line is read before the process is destroyed.
     */
    public final boolean hasSuBinaryInPath() {
        Process process = null;
        try {
            String[] cmd = {StringDecoders.decodeString(""), ROOT};
            process = Runtime.getRuntime().exec(cmd);
            return new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
        } catch (Throwable ignore) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Same steps as readShellLines with a different decoded command: the whole output is split on
     * newlines, and null is returned on an empty stream or a read failure.
     */
    public final String[] readCommandLines() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoders.decodeString(""));
            InputStream inputStream = process.getInputStream();
            if (inputStream == null) {
                return null;
            }
            return new Scanner(inputStream).useDelimiter(StringDecoders.decodeString("")).next().split("\n");
        } catch (IOException | NoSuchElementException e) {
            logError(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    public final boolean hasRootManagerPackage() {
        return checkRootManagerPackages(null);
    }

    /**
     * Looks for a decoded file name under every search path through hasRootFile.
     */
    public final boolean hasSuBinary() {
        return hasRootFile(StringDecoders.decodeString(""));
    }

    /**
     * The marker map is rebuilt on each call. A line is a hit when it contains a key and also that
     * key's value placed between two decoded affixes. Every hit is logged, and scanning continues
     * over all lines and keys.
     */
    public final boolean hasSuperuserMountMarker() {
        Map<String, String> markerMap = new HashMap<>();
        markerMap.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        markerMap.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        String[] lines = readCommandLines();
        if (lines == null) {
            return false;
        }
        boolean found = false;

        for (String line : lines) {
            Iterator<String> it = markerMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (line.contains(key)) {
                    String value = markerMap.get(key);
                    String formatValue = StringDecoders.decodeString("") + value + StringDecoders.decodeString("");
                    if (line.contains(formatValue)) {
                        logHit(key + StringDecoders.decodeString("") + formatValue + StringDecoders.decodeString(""));
                        found = true;
                    }
                }
            }
        }
        return found;
    }
}
