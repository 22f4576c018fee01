/*
 * Builds analytics event bundles from playback and network details and hands them to
 * EventReporter.log, most of them only after SampleBucket accepts the percentage from
 * DownloadConfig. The id-keyed reports go through sendBundleEvent under one event code, while the
 * tag-style reports log directly under another. A list of ids kept through SpUtils ties the calls
 * together: reportStatusEvent adds an id, several reports remove it, and reportPlayEventWithCode
 * sends only while its id is still in the list. parseDurationSeconds turns a duration text into
 * seconds for the optional duration field that several reports add. Bundle keys and fixed values
 * come from StringDecoders at run time.
 */
package app.cache.storage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.strings.StringDecoders;
import app.support.events.EventReporter;
import app.carrier.SampleBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods are static and the class declares no fields, so the only state shared between calls
 * is the stored id string.
 */
public class StatsReporter {

    // Reads the last three parts of the text as hours, minutes and seconds; returns 0 on bad input.
    public static int parseDurationSeconds(String durationText) {
        int durationSeconds = 0;
        if (TextUtils.isEmpty(durationText)) {
            return 0;
        }
        // Any exception, such as NumberFormatException from a non-numeric part, ends the loop and
        // the method returns what had been summed by then; because the loop runs from the end,
        // later parts are already counted, so parts a, 05, 10 yield 10 + 300 = 310.
        try {
            // Splits on a separator decoded at run time; a text with a single part only ever
            // reaches the seconds branch.
            String[] parts = durationText.split(StringDecoders.decodeString(""));
            // Starts at parts.length, which matches no branch and adds 0, then walks backwards so
            // the last part counts as seconds, the one before as minutes and the one before that
            // as hours; for parts 1, 02, 03 the total is 3 + 120 + 3600 = 3723.
            for (int i = parts.length; i >= 0; i--) {
                int value;
                if (i == parts.length - 1) {
                    value = Integer.valueOf(parts[i]) * 1;
                } else if (i == parts.length - 2) {
                    value = Integer.valueOf(parts[i]) * 60;
                } else if (i == parts.length - 3) {
                    value = Integer.valueOf(parts[i]) * 60 * 60;
                } else {
                    // Parts before the last three are never parsed, so extra leading parts add
                    // nothing whether numeric or not.
                    value = 0;
                }
                durationSeconds += value;
            }
        } catch (Throwable ignored) {
        }
        // A null or empty text, and a text whose last part fails to parse, both come back as 0.
        return durationSeconds;
    }

    /**
     * Logs under the tag-style event code rather than through sendBundleEvent, and does nothing at
     * all when context is null; code is stored as text.
     */
    public static void reportSimpleEvent(Context context, int code, String value, String renderType, String canonicalCDN, String dns) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
            bundle.putString(StringDecoders.decodeString(""), String.valueOf(code));
            bundle.putString(StringDecoders.decodeString(""), renderType);
            bundle.putString(StringDecoders.decodeString(""), canonicalCDN);
            bundle.putString(StringDecoders.decodeString(""), value);
            bundle.putString(StringDecoders.decodeString(""), dns);
            // Unless the sample check passes for the configured percentage, the built bundle is
            // dropped with no trace.
            if (SampleBucket.isInSample(context, DownloadConfig.getStatsSamplePercent(context))) {
                EventReporter.log(StringDecoders.decodeString(""), 67247477, bundle);
            }
        }
    }

    /**
     * Sends an id-keyed event and then removes the id from the stored list, so a later
     * reportPlayEventWithCode for the same id is skipped until reportStatusEvent adds it again.
     */
    public static void reportIdEvent(Context context, long id, int code, String canonicalCDN, String dns) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(id));
        bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(code));
        bundle.putString(StringDecoders.decodeString(""), canonicalCDN);
        bundle.putString(StringDecoders.decodeString(""), dns);
        sendBundleEvent(context, bundle);
        updateStoredIds(context, id, false);
    }

    public static void reportTimedEvent(Context context, long id, int code, String endUrl, String value, String venue, long startMs, long endMs, int isAudio, String dimension, int requestCount) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(id));
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(code));
        bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        bundle.putString(StringDecoders.decodeString(""), endUrl);
        bundle.putString(StringDecoders.decodeString(""), value);
        bundle.putString(StringDecoders.decodeString(""), venue);
        bundle.putLong(StringDecoders.decodeString(""), startMs);
        bundle.putInt(StringDecoders.decodeString(""), requestCount);
        int durationTime = parseDurationSeconds(dimension);
        // A zero result, from a missing, unparsable or all-zero duration, leaves the duration key
        // out entirely.
        if (durationTime > 0) {
            bundle.putString(StringDecoders.decodeString(""), String.valueOf(durationTime));
        }
        // The end time is only included for codes other than 200, so a result with code 200
        // carries only the start time.
        if (code != 200) {
            bundle.putLong(StringDecoders.decodeString(""), endMs);
        }
        // The render type defaults to one decoded value and switches to another only when isAudio
        // is exactly 1; any other number keeps the default.
        String renderType = StringDecoders.decodeString("");
        if (isAudio == 1) {
            renderType = StringDecoders.decodeString("");
        }
        bundle.putString(StringDecoders.decodeString(""), renderType);
        sendBundleEvent(context, bundle);
        // The removal runs even when sampling kept sendBundleEvent from logging the event.
        updateStoredIds(context, id, false);
    }

    public static void reportPlayEventWithCode(Context context, long id, String endUrl, long positionMs, long durationMs, double quality, int lastPlaybackMode, int isFinished, String lastEnd, String lastDns, int isAudio, String dimension) {
        // Only ids still in the stored list are reported; since this method removes the id
        // afterwards, a second call for the same id sends nothing unless reportStatusEvent has
        // added it again.
        if (!isIdStored(context, id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(id));
        bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        bundle.putString(StringDecoders.decodeString(""), endUrl);
        bundle.putLong(StringDecoders.decodeString(""), positionMs);
        bundle.putLong(StringDecoders.decodeString(""), durationMs);
        // isFinished is sent as text here, while reportPlayEvent uses it to pick the render type
        // instead.
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(isFinished));
        bundle.putDouble(StringDecoders.decodeString(""), quality);
        bundle.putInt(StringDecoders.decodeString(""), lastPlaybackMode);
        bundle.putString(StringDecoders.decodeString(""), lastEnd);
        bundle.putString(StringDecoders.decodeString(""), lastDns);
        int durationTime = parseDurationSeconds(dimension);
        if (durationTime > 0) {
            bundle.putString(StringDecoders.decodeString(""), String.valueOf(durationTime));
        }
        String renderType = StringDecoders.decodeString("");
        if (isAudio == 1) {
            renderType = StringDecoders.decodeString("");
        }
        bundle.putString(StringDecoders.decodeString(""), renderType);
        sendBundleEvent(context, bundle);
        updateStoredIds(context, id, false);
    }

    /**
     * Unlike reportPlayEventWithCode, this sends without checking the stored list, though it still
     * removes the id afterwards.
     */
    public static void reportPlayEvent(Context context, long id, String endUrl, long positionMs, long durationMs, double quality, int lastPlaybackMode, int isFinished, String lastEnd, String lastDns, String dimension) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(id));
        bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        bundle.putString(StringDecoders.decodeString(""), endUrl);
        bundle.putLong(StringDecoders.decodeString(""), positionMs);
        bundle.putLong(StringDecoders.decodeString(""), durationMs);
        bundle.putDouble(StringDecoders.decodeString(""), quality);
        bundle.putInt(StringDecoders.decodeString(""), lastPlaybackMode);
        bundle.putString(StringDecoders.decodeString(""), lastEnd);
        bundle.putString(StringDecoders.decodeString(""), lastDns);
        int durationTime = parseDurationSeconds(dimension);
        if (durationTime > 0) {
            bundle.putString(StringDecoders.decodeString(""), String.valueOf(durationTime));
        }
        String renderType = StringDecoders.decodeString("");
        // Here the render type switches on isFinished being exactly 1 rather than on an audio
        // flag.
        if (isFinished == 1) {
            renderType = StringDecoders.decodeString("");
        }
        bundle.putString(StringDecoders.decodeString(""), renderType);
        sendBundleEvent(context, bundle);
        updateStoredIds(context, id, false);
    }

    /**
     * Sends four fields and leaves the stored id list untouched.
     */
    public static void reportSimpleIdEvent(Context context, long id, String value, String venue) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(id));
        bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        bundle.putString(StringDecoders.decodeString(""), value);
        bundle.putString(StringDecoders.decodeString(""), venue);
        sendBundleEvent(context, bundle);
    }

    /**
     * seekTo is stored as an int; like reportSimpleIdEvent, this report does not change the stored
     * id list.
     */
    public static void reportDetailedEvent(Context context, long id, String endUrl, String venue, long positionMs, int isAudio, String dimension, int seekTo) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(id));
        bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        bundle.putString(StringDecoders.decodeString(""), endUrl);
        bundle.putString(StringDecoders.decodeString(""), venue);
        bundle.putLong(StringDecoders.decodeString(""), positionMs);
        bundle.putInt(StringDecoders.decodeString(""), seekTo);
        int durationTime = parseDurationSeconds(dimension);
        if (durationTime > 0) {
            bundle.putString(StringDecoders.decodeString(""), String.valueOf(durationTime));
        }
        String renderType = StringDecoders.decodeString("");
        if (isAudio == 1) {
            renderType = StringDecoders.decodeString("");
        }
        bundle.putString(StringDecoders.decodeString(""), renderType);
        sendBundleEvent(context, bundle);
    }

    /**
     * The only report that adds its id to the stored list, which is what lets
     * reportPlayEventWithCode send for that id later.
     */
    public static void reportStatusEvent(Context context, long id, String value, String projectCode, String frameCode, int isAdvertise, long extraTime, String dimension) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(id));
        bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        bundle.putString(StringDecoders.decodeString(""), value);
        bundle.putString(StringDecoders.decodeString(""), projectCode);
        bundle.putString(StringDecoders.decodeString(""), frameCode);
        bundle.putLong(StringDecoders.decodeString(""), extraTime);
        int durationTime = parseDurationSeconds(dimension);
        if (durationTime > 0) {
            bundle.putString(StringDecoders.decodeString(""), String.valueOf(durationTime));
        }
        String renderType = StringDecoders.decodeString("");
        // isAdvertise equal to 1 picks the alternate render type; any other value keeps the
        // default.
        if (isAdvertise == 1) {
            renderType = StringDecoders.decodeString("");
        }
        bundle.putString(StringDecoders.decodeString(""), renderType);
        sendBundleEvent(context, bundle);
        updateStoredIds(context, id, true);
    }

    // Adds the id to, or removes it from, the stored id list.
    public static void updateStoredIds(Context context, long id, boolean isAdd) {
        // The list is kept as one string of ids, each followed by a separator, under a single
        // preference key; an empty or absent string means no ids.
        String ids = SpUtils.loadString(context, StringDecoders.decodeString(""), "");
        List<Long> idList = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            String[] allIds = ids.split(StringDecoders.decodeString(""));
            if (allIds != null) {
                for (int i = 0; i < allIds.length; i++) {
                    if (!TextUtils.isEmpty(allIds[i])) {
                        // A piece that is not a valid long makes Long.parseLong throw, and nothing
                        // here catches it, so the method exits without rewriting the list.
                        idList.add(Long.parseLong(allIds[i]));
                    }
                }
            }
        }
        // Adding appends without checking for an existing entry, so the same id can appear twice,
        // and a later removal then drops only its first occurrence.
        if (isAdd) {
            idList.add(id);
        } else {
            // With a long argument Java boxes it and picks List.remove(Object), not remove(int
            // index), so this removes by value and does nothing if the id is absent.
            idList.remove(id);
        }
        // Each id is written followed by the separator, leaving a trailing separator that loading
        // tolerates because empty pieces are skipped.
        String newIds = "";
        for (int i = 0; i < idList.size(); i++) {
            newIds = newIds + idList.get(i) + StringDecoders.decodeString("");
        }
        // The string is written back even when nothing changed, such as after removing an absent
        // id.
        SpUtils.saveString(context, StringDecoders.decodeString(""), newIds);
    }

    /**
     * Shared sender for the id-keyed reports: a null context or a failed sample check drops the
     * bundle, otherwise it is logged under this method's event code.
     */
    public static void sendBundleEvent(Context context, Bundle bundle) {
        if (context != null) {
            if (SampleBucket.isInSample(context, DownloadConfig.getStatsSamplePercent(context))) {
                EventReporter.log(StringDecoders.decodeString(""), 67240821, bundle);
            }
        }
    }

    /**
     * Two-field tag event logged under the other event code, behind the same null-context and
     * sampling checks as reportSimpleEvent.
     */
    public static void reportTagEvent(Context context, String value) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
            bundle.putString(StringDecoders.decodeString(""), value);
            if (SampleBucket.isInSample(context, DownloadConfig.getStatsSamplePercent(context))) {
                EventReporter.log(StringDecoders.decodeString(""), 67247477, bundle);
            }
        }
    }

    /**
     * Same checks and event code as reportTagEvent, with venue, canonicalCDN and dns added.
     */
    public static void reportFourFieldEvent(Context context, String value, String venue, String canonicalCDN, String dns) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
            bundle.putString(StringDecoders.decodeString(""), value);
            bundle.putString(StringDecoders.decodeString(""), venue);
            bundle.putString(StringDecoders.decodeString(""), canonicalCDN);
            bundle.putString(StringDecoders.decodeString(""), dns);
            if (SampleBucket.isInSample(context, DownloadConfig.getStatsSamplePercent(context))) {
                EventReporter.log(StringDecoders.decodeString(""), 67247477, bundle);
            }
        }
    }

    /**
     * Parses the stored list the same way as updateStoredIds and reports whether the id appears;
     * an empty store yields false, and a malformed piece throws.
     */
    public static boolean isIdStored(Context context, long id) {
        String ids = SpUtils.loadString(context, StringDecoders.decodeString(""), "");
        List<Long> idList = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            String[] allIds = ids.split(StringDecoders.decodeString(""));
            if (allIds != null) {
                for (int i = 0; i < allIds.length; i++) {
                    if (!TextUtils.isEmpty(allIds[i])) {
                        idList.add(Long.parseLong(allIds[i]));
                    }
                }
            }
        }
        // contains boxes the id to Long, whose equals compares by value, so a freshly parsed entry
        // matches.
        return idList.contains(id);
    }

    /**
     * Sends end_ip and dns for an id without changing the stored list.
     */
    public static void reportIdStringEvent(Context context, long id, String end_ip, String dns) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), String.valueOf(id));
        bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        bundle.putString(StringDecoders.decodeString(""), end_ip);
        bundle.putString(StringDecoders.decodeString(""), dns);
        sendBundleEvent(context, bundle);
    }

    /**
     * Needs no Context: it only requires a non-empty value and logs without the sampling check, so
     * each such call reaches EventReporter.log.
     */
    public static void reportTagOnly(String value) {
        if (!TextUtils.isEmpty(value)) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
            bundle.putString(StringDecoders.decodeString(""), value);
            EventReporter.log(StringDecoders.decodeString(""), 67247477, bundle);
        }
    }
}
