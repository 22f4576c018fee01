/*
 * Converts cache records and entry lists to and from JSON text, tests text against fixed search
 * terms, and formats millisecond durations. All work goes through the single Codec held in
 * INSTANCE, which has no fields, so its methods may be called in any order. parse and serialize
 * mirror each other for one record, and getLabel and getCode read single fields through parse.
 * serializeList and parseList mirror each other for entry lists, while dispatch hands a list on to
 * EntryManager unchanged.
 */
package app.provider.contract.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sync.entry.Entry;
import app.sync.entry.EntryManager;
import app.strings.StringDecoders;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class CodecHolder {

    /**
     * Built once when the class loads, through the marker constructor; because Codec holds no
     * state, one instance serves every caller.
     */
    public static final Codec INSTANCE;

    static {
        // 解码结果未使用
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        INSTANCE = new Codec(null);
    }

    public static final class Codec {

        /**
         * 从Json数据中获取CacheEntry的key, 解析失败时返回null.
         */
        public final String getLabel(String jsonText) {
            CacheEntry media = parse(jsonText);
            // Null comes back both for unparseable text and for a failed parse, so a null label
            // does not say which went wrong.
            return media != null ? media.getKey() : null;
        }

        /**
         * 从Json数据中获取CacheEntry的size, 解析失败时返回-1.
         */
        public final int getCode(String jsonText) {
            CacheEntry media = parse(jsonText);
            if (media != null) {
                return media.getSize();
            }
            // -1 marks failure, so a record whose stored size is itself -1 cannot be told apart
            // from a parse failure.
            return -1;
        }

        /**
         * 将字符串解析为CacheEntry, 失败时返回null.
         */
        public final CacheEntry parse(String str) {
            try {
                // Any exception here (malformed JSON, a missing field, a field of the wrong type)
                // is swallowed and becomes null, unlike parseList, which lets JSONException
                // escape.
                JSONObject json = new JSONObject(str);
                String key = json.getString(StringDecoders.decodeString(""));
                String value = json.getString(StringDecoders.decodeString(""));
                // Values are read as string, string, long, int, int, in the same order serialize
                // writes them.
                return new CacheEntry(key, value, json.getLong(StringDecoders.decodeString("")), json.getInt(StringDecoders.decodeString("")), json.getInt(StringDecoders.decodeString("")));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * 将Entry列表转换为JSON数据.
         */
        public final String serializeList(List<Entry> mediaModels) throws JSONException {
            if (mediaModels == null) {
                // A null list yields an empty string, which parseList turns back into an empty
                // EntryList.
                return "";
            }
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (Entry mediaModel : mediaModels) {
                JSONObject item = new JSONObject();
                item.put(StringDecoders.decodeString(""), mediaModel.getName());
                // Weight is stored as text so that parseList can read it back with
                // Float.parseFloat.
                item.put(StringDecoders.decodeString(""), String.valueOf(mediaModel.getWeight()));
                array.put(item);
            }
            // The array is stored as a string rather than as a nested array, so parseList must
            // parse that string a second time.
            json.put(StringDecoders.decodeString(""), array.toString());
            return json.toString();
        }

        /**
         * 是否匹配关键字.
         */
        public final boolean matchesFilter(String text, String keyword) {
            boolean result;
            // The text half is true when the lowercased text contains either of two fixed terms.
            // The keyword half is true only when the lowercased keyword starts with a fixed
            // prefix, and the keyword is never searched for in the text. An empty or null value
            // makes its half false.
            if (!TextUtils.isEmpty(text)) {
                String convertedField = text.toLowerCase();
                String searchTarget = StringDecoders.decodeString("").toLowerCase();
                if (!StringsKt.contains(convertedField, searchTarget, false)) {
                    String convertedField2 = text.toLowerCase();
                    String searchTarget2 = StringDecoders.decodeString("").toLowerCase();
                    result = StringsKt.contains(convertedField2, searchTarget2, false);
                } else {
                    result = true;
                }
            } else {
                result = false;
            }
            boolean pinyinResult;
            if (!TextUtils.isEmpty(keyword)) {
                String convertedPinyin = keyword.toLowerCase();
                pinyinResult = StringsKt.startsWith(convertedPinyin, StringDecoders.decodeString(""), false);
            } else {
                pinyinResult = false;
            }
            return result || pinyinResult;

        }

        /**
         * 将各字段转换为JSON字符串.
         */
        public final String serialize(String key, String valueJson, long timestamp, int ext, int expire) throws JSONException {
            JSONObject json = new JSONObject();
            // Fields go in the order parse reads them back into a CacheEntry.
            json.put(StringDecoders.decodeString(""), key);
            json.put(StringDecoders.decodeString(""), valueJson);
            json.put(StringDecoders.decodeString(""), timestamp);
            json.put(StringDecoders.decodeString(""), ext);
            json.put(StringDecoders.decodeString(""), expire);
            return json.toString();
        }

        /**
         * 交给EntryManager处理Entry列表.
         */
        public final boolean dispatch(Context context, String label, List<? extends Entry> entries, String keyword, String lyricFileUri) {
            // Each call builds a new EntryManager, and the raw cast drops the wildcard so the list
            // passes through as is. The result is whatever saveEntries returns.
            return new EntryManager().saveEntries(context, label, (List) entries, keyword, lyricFileUri);
        }

        /**
         * 将JSON数据解析为EntryList.
         */
        public final EntryList parseList(String json) throws JSONException {
            if (TextUtils.isEmpty(json)) {
                // Null or empty input gives an empty list instead of an exception.
                return new EntryList(new ArrayList<>());
            }
            JSONObject root = new JSONObject(json);
            JSONArray array = new JSONArray(root.getString(StringDecoders.decodeString("")));
            List<Entry> mediaModels = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // An element that is not a JSON object throws ClassCastException, and a weight
                // that is not a number throws NumberFormatException. Neither is caught.
                JSONObject item = (JSONObject) array.get(i);
                String name = item.getString(StringDecoders.decodeString(""));
                String weight = item.getString(StringDecoders.decodeString(""));
                mediaModels.add(new Entry(name, Float.parseFloat(weight)));
            }
            return new EntryList(mediaModels);
        }

        public Codec() {
        }

        public /* synthetic */ Codec(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * 将毫秒时长转换为时间字符串.
         */
        public final String formatDuration(long timeMs) {
            // Rounds up to whole seconds. For example, 61500 ms becomes 61.5 and then 62 seconds,
            // which splits into 2 seconds and 1 minute with no hour part.
            long delta = (long) Math.ceil(((float) timeMs) / 1000f);
            StringBuilder stringBuilder = new StringBuilder();
            int seconds = (int) (delta % 60);
            stringBuilder.append(String.format(StringDecoders.decodeString(""), seconds));
            delta /= 60;
            int minute = (int) (delta % 60);
            String str;

            if (minute == 0) {
                // With zero minutes, one of two fixed strings is picked by whether the minute
                // count exceeds 59, that is, whether an hour part will follow. For example,
                // 3600000 ms gives 0 seconds, a minute count of 60 and then the hour prefix "1:".
                str = StringDecoders.decodeString(delta > ((long) 59) ? "" : "");
            } else {
                str = String.format(StringDecoders.decodeString(""), minute);
            }

            stringBuilder.insert(0, str);

            // The hour count is not reduced modulo 24, so 90000 seconds shows as 25 hours.
            delta /= 60;
            if (delta != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(delta);
                sb.append(":");

                stringBuilder.insert(0, sb.toString());
            }

            return stringBuilder.toString();
        }

        /**
         * 将JSON中指定字段置为空字符串.
         */
        public final String withEmptyKey(String json) throws JSONException {
            // Invalid JSON throws JSONException. All other fields are kept, and only one field is
            // overwritten with an empty string.
            JSONObject root = new JSONObject(json);
            root.put(StringDecoders.decodeString(""), "");
            return root.toString();
        }
    }
}
