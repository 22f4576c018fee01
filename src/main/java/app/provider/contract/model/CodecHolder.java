package app.provider.contract.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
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
            return -1;
        }

        /**
         * 将字符串解析为CacheEntry, 失败时返回null.
         */
        public final CacheEntry parse(String str) {
            try {
                JSONObject jSONObject  = new JSONObject(str);
                String string = jSONObject.getString(StringDecoders.decodeString(""));
                String string2 = jSONObject.getString(StringDecoders.decodeString(""));
                return new CacheEntry(string, string2, jSONObject.getLong(StringDecoders.decodeString("")), jSONObject.getInt(StringDecoders.decodeString("")), jSONObject.getInt(StringDecoders.decodeString("")));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * 将Entry列表转换为JSON数据.
         */
        public final String serializeList(List<Entry> mediaModels) throws JSONException {
            if (mediaModels == null) {
                return "";
            }
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            for (Entry mediaModel : mediaModels) {
                String txt = mediaModel.getName();
                float originPriority = mediaModel.getWeight();
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put(StringDecoders.decodeString(""), txt);
                jSONObject2.put(StringDecoders.decodeString(""), String.valueOf(originPriority));
                jSONArray.put(jSONObject2);
            }
            String jSONArray2 = jSONArray.toString();
            jSONObject.put(StringDecoders.decodeString(""), jSONArray2);
            String jSONObject2 = jSONObject.toString();
            return jSONObject2;
        }

        /**
         * 是否匹配关键字.
         */
        public final boolean matchesFilter(String text, String keyword) {
            boolean result;
            if (!TextUtils.isEmpty(text)) {
                String convertedField = text.toLowerCase();
                String searchTarget = StringDecoders.decodeString("").toLowerCase();
                if (!StringsKt.contains((CharSequence) convertedField, (CharSequence) searchTarget, false)) {
                    String convertedField2 = text.toLowerCase();
                    String searchTarget2 = StringDecoders.decodeString("").toLowerCase();
                    result = StringsKt.contains((CharSequence) convertedField2, (CharSequence) searchTarget2, false);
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
            String key2 = key;
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoders.decodeString(""), key2);
            jSONObject.put(StringDecoders.decodeString(""), valueJson);
            jSONObject.put(StringDecoders.decodeString(""), timestamp);
            jSONObject.put(StringDecoders.decodeString(""), ext);
            jSONObject.put(StringDecoders.decodeString(""), expire);
            String jSONObject2 = jSONObject.toString();
            return jSONObject2;
        }

        /**
         * 交给EntryManager处理Entry列表.
         */
        public final boolean dispatch(Context context, String label, List<? extends Entry> entries, String keyword, String lyricFileUri) {
            return new EntryManager().saveEntries(context, label, (List) entries, keyword, lyricFileUri);
        }

        /**
         * 将JSON数据解析为EntryList.
         */
        public final EntryList parseList(String json) throws JSONException {
            if (TextUtils.isEmpty(json)) {
                return new EntryList(new ArrayList<>());
            }
            JSONObject  jSONObject = new JSONObject(json);
            JSONArray jSONArray = new JSONArray(jSONObject.getString(StringDecoders.decodeString("")));
            List<Entry> mediaModels = new ArrayList<>();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                Object obj = jSONArray.get(i);
                JSONObject jSONObject2 = (JSONObject) obj;
                String string = jSONObject2.getString(StringDecoders.decodeString(""));
                String string2 = jSONObject2.getString(StringDecoders.decodeString(""));
                mediaModels.add(new Entry(string, Float.parseFloat(string2)));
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
            long delta = (long) Math.ceil((((float) timeMs) * 1.0f) / ((float) 1000));
            StringBuilder stringBuilder = new StringBuilder();
            int seconds = (int) (delta % 60);
            CharSequence format = String.format(StringDecoders.decodeString(""), Arrays.copyOf(new Object[]{Integer.valueOf(seconds)}, 1));
            stringBuilder.append(format);
            delta /= (long) 60;
            int minute = (int) (delta % (long) 60);
            String str;

            if (minute == 0) {
                str = StringDecoders.decodeString(delta > ((long) 59) ? "" : "");
            } else {
                str = String.format(StringDecoders.decodeString(""), Arrays.copyOf(new Object[]{Integer.valueOf(minute)}, 1));
            }

            stringBuilder.insert(0, str);

            delta /= (long) 60;
            if (delta != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(delta);
                sb.append(":");

                stringBuilder.insert(0, sb.toString());
            }

            String stringBuilder2 = stringBuilder.toString();
            return stringBuilder2;
        }

        /**
         * 将JSON中指定字段置为空字符串.
         */
        public final String withEmptyKey(String json) throws JSONException {
            JSONObject jSONObject = new JSONObject(json);
            jSONObject.put(StringDecoders.decodeString(""), "");
            String jSONObject2 = jSONObject.toString();
            return jSONObject2;
        }
    }
}
