/*
 * Moves values from three legacy SharedPreferences files, plus a fourth file consulted only as a
 * last fallback, into LocalStore, and keeps launch timestamps current. checkAndMigrate is the
 * entry point: once AppContext is ready, it runs migrateLegacyPreferences while a long flag in
 * LocalStore is still 0 and sets that flag to 1 afterwards, then runs updateLaunchTimestamps on
 * every ready call. Migration copies each legacy value through a LocalStore setter and collects
 * the copied key names in a set, and it removes those names from the three files only after every
 * copy has been made. The timestamp update compares the stored last-active value with AppContext's
 * current timestamp to choose between first-run initialisation and a roll-over.
 */
package app.identity.meta;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.device2.AppContext;
import app.carrier.DeviceIdHelper;
import app.strings.StringDecoders;

public final class LegacyPrefsMigrator {

    /**
     * When AppContext is not ready, nothing is read or written, so the flag and the timestamps
     * stay as they are and a later call can still do the work.
     */
    public void checkAndMigrate() {
        if (AppContext.isReady()) {
            // the legacy preference files are migrated only once
            if (LocalStore.getLong(StringDecoders.decodeString(""), 0L) == 0L) {
                migrateLegacyPreferences();
                // The flag is written only after migrateLegacyPreferences returns, so an exception
                // there leaves it at 0 and migration is attempted again on the next call; an early
                // return inside the migration still counts as done.
                LocalStore.putLongValue(StringDecoders.decodeString(""), 1L);
            }
            updateLaunchTimestamps();
        }
    }


    public final void updateLaunchTimestamps() {
        long oldLastActiveTs = LocalStore.getLong(StringDecoders.decodeString(""), 0L);
        long currentTs = AppContext.currentTimestamp();

        // A stored value of 0 means nothing has been recorded yet, so three keys are seeded with
        // AppContext's timestamp and two with wall-clock milliseconds.
        if (oldLastActiveTs == 0L) {
            LocalStore.putLongValue(StringDecoders.decodeString(""), currentTs);
            LocalStore.putLongValue(StringDecoders.decodeString(""), currentTs);
            LocalStore.putLongValue(StringDecoders.decodeString(""), currentTs);
            LocalStore.putLongValue(StringDecoders.decodeString(""), System.currentTimeMillis());
            LocalStore.putLongValue(StringDecoders.decodeString(""), System.currentTimeMillis());
        } else if (oldLastActiveTs != currentTs) {
            LocalStore.putLongValue(StringDecoders.decodeString(""), currentTs);
            LocalStore.putLongValue(StringDecoders.decodeString(""), oldLastActiveTs);
            LocalStore.putLongValue(StringDecoders.decodeString(""), System.currentTimeMillis());
            LocalStore.putFlag(true);

            // The returned ID is discarded, so only the call's side effects matter here.
            DeviceIdHelper.getAndroidId(AppContext.getContext());
        }

        // Entries are written back only when the list is non-null and non-empty; an empty or
        // missing list leaves the saved list untouched.
        List<String> allLaunchDates = LocalStore.listEntries();
        if (allLaunchDates != null && !allLaunchDates.isEmpty()) {
            LocalStore.saveList(allLaunchDates);
        }

        LocalStore.saveKey("");
        // The APK channel is stored only when its key is absent, so a value that is already
        // present is never overwritten here.
        if (!LocalStore.containsKey(StringDecoders.decodeString(""))) {
            LocalStore.putSafe(ApkChannelReader.getChannel(AppContext.getContext()));
        }
        // This runs on every call, including the case where the timestamps matched and nothing
        // above changed.
        AppContext.recordLaunch();
    }

    public final void migrateLegacyPreferences() {
        Context ctx = AppContext.getContext();

        SharedPreferences prefs1 = ctx.getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE);
        SharedPreferences prefs2 = ctx.getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE);
        SharedPreferences prefs3 = ctx.getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE);

        // If all three files are empty, the method returns without copying or removing anything,
        // and the caller still sets the done flag.
        if (prefs1.getAll().isEmpty() && prefs2.getAll().isEmpty() && prefs3.getAll().isEmpty()) return;

        // Key names go into a set, so a name queued twice is removed once; removal is deferred to
        // the end so that a failure part-way leaves the legacy data in place.
        Set<String> cleanupKeys = new HashSet<>(10);

        String cardInfoJson = prefs1.getString(StringDecoders.decodeString(""), "");
        if (!TextUtils.isEmpty(cardInfoJson)) {
            LocalStore.saveKey(cardInfoJson);
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        String bankCardListJson = prefs3.getString(StringDecoders.decodeString(""), "");
        if (!TextUtils.isEmpty(bankCardListJson)) {
            LocalStore.putNonEmpty(bankCardListJson);
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        String orangeCardGsonString = prefs1.getString(StringDecoders.decodeString(""), "");
        if (!TextUtils.isEmpty(orangeCardGsonString)) {
            LocalStore.saveValue(orangeCardGsonString);
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        String card_info_list = prefs3.getString(StringDecoders.decodeString(""), "");
        // The prefs3 value is preferred and prefs1 is the fallback; both key names are queued for
        // removal whichever file supplied the value.
        if (TextUtils.isEmpty(card_info_list)) card_info_list = prefs1.getString(StringDecoders.decodeString(""), "");
        if (!TextUtils.isEmpty(card_info_list)) {
            LocalStore.putSafe(card_info_list);
            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        // The first-launch value is looked up in order: prefs2, then a prefs1 key, then a second
        // prefs1 read, then the fourth file. Each fallback fills the values its source lacks, for
        // example using the current time as the introduction time and the first-launch value as
        // the last-active time.
        long firstLaunchTimestamp = prefs2.getLong(StringDecoders.decodeString(""), 0L);
        long lastActiveTs = 0;
        long cumulativeActiveMs = 0;
        long introductionTimestamp = 0;
        long lastPromptTimestamp = 0;

        if (firstLaunchTimestamp != 0) {
            lastActiveTs = prefs2.getLong(StringDecoders.decodeString(""), 0);
            cumulativeActiveMs = prefs2.getLong(StringDecoders.decodeString(""), 0);
            introductionTimestamp = prefs2.getLong(StringDecoders.decodeString(""), 0);
            lastPromptTimestamp = prefs2.getLong(StringDecoders.decodeString(""), 0);
        } else {
            firstLaunchTimestamp = prefs1.getLong(StringDecoders.decodeString(""), 0);
            if (firstLaunchTimestamp != 0) {
                introductionTimestamp = System.currentTimeMillis();
                cumulativeActiveMs = prefs1.getLong(StringDecoders.decodeString(""), 0);
                lastActiveTs = firstLaunchTimestamp;
                lastPromptTimestamp = 0;
            } else {
                firstLaunchTimestamp = prefs1.getLong(StringDecoders.decodeString(""), 0);
                // This level tests for a value above 0 where the others test for non-zero, so a
                // negative value here falls through to the fourth file.
                if (firstLaunchTimestamp > 0) {
                    introductionTimestamp = System.currentTimeMillis();
                    lastActiveTs = firstLaunchTimestamp;
                    cumulativeActiveMs = 0;
                    lastPromptTimestamp = 0;
                } else {
                    // This file is opened only in this branch and is not part of the removal loop
                    // at the end, so its keys are left in place.
                    SharedPreferences interval = ctx.getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE);
                    firstLaunchTimestamp = interval.getLong(StringDecoders.decodeString(""), 0);
                    if (firstLaunchTimestamp != 0) {
                        // Absent keys fall back to the first-launch value for last-active and to
                        // the current time for the introduction and last-prompt values.
                        lastActiveTs = interval.getLong(StringDecoders.decodeString(""), firstLaunchTimestamp);
                        cumulativeActiveMs = interval.getLong(StringDecoders.decodeString(""), 0);
                        introductionTimestamp = interval.getLong(StringDecoders.decodeString(""), System.currentTimeMillis());
                        lastPromptTimestamp = interval.getLong(StringDecoders.decodeString(""), System.currentTimeMillis());
                    }
                }
            }
        }

        // The five timestamps are written and queued for removal only when one of the sources gave
        // a non-zero first-launch value.
        if (firstLaunchTimestamp != 0) {
            LocalStore.putLongValue(StringDecoders.decodeString(""), lastActiveTs);
            LocalStore.putLongValue(StringDecoders.decodeString(""), firstLaunchTimestamp);
            LocalStore.putLongValue(StringDecoders.decodeString(""), cumulativeActiveMs);
            LocalStore.putLongValue(StringDecoders.decodeString(""), introductionTimestamp);
            LocalStore.putLongValue(StringDecoders.decodeString(""), lastPromptTimestamp);

            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        String user_profile_info = prefs3.getString(StringDecoders.decodeString(""), "");
        if (TextUtils.isEmpty(user_profile_info)) user_profile_info = prefs1.getString(StringDecoders.decodeString(""), "");
        if (!TextUtils.isEmpty(user_profile_info)) {
            LocalStore.addRecent(user_profile_info);
            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        String notificationHistoryStr = prefs2.getString(StringDecoders.decodeString(""), null);
        if (!TextUtils.isEmpty(notificationHistoryStr)) {
            // String.split treats the decoded separator as a regular expression and drops trailing
            // empty strings; each remaining record is added separately through addRecent.
            String[] records = notificationHistoryStr.split(StringDecoders.decodeString(""));
            for (String record : records) {
                LocalStore.addRecent(record);
            }
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        long firstOpenTimeCopy = prefs2.getLong(StringDecoders.decodeString(""), 0);
        // Unlike most values here, this copy is unconditional: a missing legacy key writes 0 into
        // the destination and is still queued for removal.
        LocalStore.putLongValue(StringDecoders.decodeString(""), firstOpenTimeCopy);
        cleanupKeys.add(StringDecoders.decodeString(""));

        long lastOpenTime = prefs2.getLong(StringDecoders.decodeString(""), 0);
        LocalStore.putLongValue(StringDecoders.decodeString(""), lastOpenTime);
        cleanupKeys.add(StringDecoders.decodeString(""));

        String lastPromptDate = prefs2.getString(StringDecoders.decodeString(""), "");
        // The three counters are read only when the date string is non-empty; the first two go
        // into one snapshot and the third into its own key.
        if (!TextUtils.isEmpty(lastPromptDate)) {
            long timesPrompted = prefs2.getLong(StringDecoders.decodeString(""), 0);
            long timesOpened = prefs2.getLong(StringDecoders.decodeString(""), 0);
            long timesInteracted = prefs2.getLong(StringDecoders.decodeString(""), 0);
            LocalStore.putSnapshot(lastPromptDate, timesPrompted, timesOpened);
            LocalStore.putLongValue(StringDecoders.decodeString(""), timesInteracted);

            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        Set<String> efficientCardFilterSet = prefs3.getStringSet(StringDecoders.decodeString(""), null);
        if (efficientCardFilterSet != null && !efficientCardFilterSet.isEmpty()) {
            List<String> efficientCardFilterList = new ArrayList<>();
            // The set is copied into a list because saveList takes a List; the element order
            // follows the set's iteration order, which SharedPreferences does not define.
            efficientCardFilterList.addAll(efficientCardFilterSet);
            LocalStore.saveList(efficientCardFilterList);
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        String cardRecommendationPopupHistory = prefs3.getString(StringDecoders.decodeString(""), null);
        if (!TextUtils.isEmpty(cardRecommendationPopupHistory)) {
            LocalStore.saveValue(cardRecommendationPopupHistory);
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        String cardRecommendationPopupHash = prefs3.getString(StringDecoders.decodeString(""), null);
        if (!TextUtils.isEmpty(cardRecommendationPopupHash)) {
            // The count is read as an int and widened to long when stored.
            int cardRecommendationPopupCount = prefs3.getInt(StringDecoders.decodeString(""), 0);
            LocalStore.putString(StringDecoders.decodeString(""), cardRecommendationPopupHash);
            LocalStore.putLongValue(StringDecoders.decodeString(""), cardRecommendationPopupCount);
            cleanupKeys.add(StringDecoders.decodeString(""));
            cleanupKeys.add(StringDecoders.decodeString(""));
        }

        // the migrated keys leave the legacy files
        for (SharedPreferences prefs : new SharedPreferences[]{prefs1, prefs2, prefs3}) {
            SharedPreferences.Editor editor = prefs.edit();
            // Removing a key that a given file does not hold has no effect, and apply writes each
            // file to disk asynchronously.
            for (String key : cleanupKeys) editor.remove(key);
            editor.apply();
        }
    }
}
