package app.core.tag;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import app.device2.AppContext;
import app.identity.meta.LocalStore;
import app.core.tag.worker.TagWorkManager;
import app.plugin.prefs.PluginPrefs;
import app.strings.StringDecoders;

import tasks.TaskContinuation;
import tasks.TaskRunner;

public class TagManager {


    public static final String TAGS_CHANGED_ACTION = new String(StringDecoders.decodeString(""));

    public static String cachedUserId = "";
    public static int TAG_STATUS = -2;

    public static boolean TAG_UPLOADED = false;

    public static String readPref(final String key, final String def) {
        final Context mContext = AppContext.getContext();
        return PluginPrefs.getString(mContext, StringDecoders.decodeString(""), key, def);
    }


    public static void uploadTags() {
        Data inputData = new Data.Builder()
                .putLong(StringDecoders.decodeString(""), 0)
                .putString(StringDecoders.decodeString(""), StringDecoders.decodeString("")).build();

        TagWorkManager.getInstance().put(StringDecoders.decodeString(""), inputData);
    }


    public static void setExecutor(final ExecutorService executorService) {
        TagWorkManager.getInstance().setExecutor(executorService);
    }

    public static void scheduleTags(final TagSource source) {
        System.currentTimeMillis();
        TagWorkManager.getInstance().setSource(source);
        if (AppContext.isEnabled()) {
            TaskRunner.delay(6000).continueWith(new TaskContinuation<Void, Object>() {
                @Override
                public Object then(TaskRunner<Void> task) {
                    loadUserId();
                    return null;
                }
            }, TaskRunner.BACKGROUND);
        }
    }

    public static Map<String, ?> getPrefsMap() {
        final Context mContext = AppContext.getContext();
        return PluginPrefs.getAll(mContext, StringDecoders.decodeString(""));
    }

    public static int getTagStatus() {
        int rawValue = TAG_STATUS;
        if (rawValue != 1 && rawValue != 0) {
            rawValue = LocalStore.getCount();
            if(rawValue == 1 || rawValue == 0) {
                TAG_STATUS = rawValue;
            } else {
                rawValue = -2;
                String value = readPref(Keys.decodedKey, -2 + "");
                if(!TextUtils.isEmpty(value)) {
                    try {
                        rawValue = Integer.parseInt(value);
                    } catch (NumberFormatException e) {

                    }
                    TAG_STATUS = rawValue;
                }
            }
        } else {
            rawValue = TAG_STATUS;
        }
        if(!TAG_UPLOADED) {
            TAG_UPLOADED = true;
            if(AppContext.isConfigured()) {
                TaskRunner.delay(1000).continueWith(new TaskContinuation<Void, Object>() {
                    @Override
                    public Object then(TaskRunner<Void> task) {
                        uploadTags();
                        return null;
                    }
                }, TaskRunner.BACKGROUND);
            }
        }
        return rawValue;
    }

    public static String loadUserId() {
        String ret = "";
        if(!TextUtils.isEmpty(cachedUserId)) {
            ret = cachedUserId;
        } else {
            String userId;
            String value = readPref(StringDecoders.decodeString(""), "");
            if(!TextUtils.isEmpty(value)) {
                try {
                    JSONObject jo = new JSONObject(value);
                    userId = jo.optString(StringDecoders.decodeString(""));
                } catch (Exception e) {
                    userId = "";
                }
                if(!TextUtils.isEmpty(userId)) {
                    ret = userId;
                    cachedUserId = userId;
                }
            }
        }
        return ret;
    }

}
