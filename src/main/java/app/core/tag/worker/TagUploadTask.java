package app.core.tag.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;

import java.util.Iterator;
import java.util.concurrent.Callable;

import app.api.HttpLoader;
import app.api.LoadResult;
import app.device2.AppContext;
import app.network.NetworkUtils;
import app.report2.EventReporter;
import app.core.remote.request.TagRequest;
import app.core.remote.request.TagResultParser;
import app.core.remote.request.TagResult;
import app.core.tag.TagManager;
import app.core.tag.TagSource;
import app.plugin.prefs.PluginPrefs;
import app.strings.StringDecoders;

public class TagUploadTask  implements Callable {

    public Data inputData;

    public TagUploadTask(Data inputData) {
        this.inputData = inputData;
    }

    @Override
    public Object call() {
        return upload();
    }

    public Boolean upload() {
        boolean result = false;
        final Context context = AppContext.getContext();
        if(!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        Bundle startParams = new Bundle();
        startParams.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        if(inputData != null) {
            startParams.putLong(StringDecoders.decodeString(""), inputData.getLong(StringDecoders.decodeString(""), 0));
            startParams.putString(StringDecoders.decodeString(""), inputData.getString(StringDecoders.decodeString("")));
        }
        EventReporter.Dispatcher.sendBundle(startParams);

        TagSource tagSource = TagWorkManager.getInstance().getSource();
        LoadResult response = new HttpLoader<>(context, new TagRequest(context, tagSource), new TagResultParser(context)).execute();
        Bundle resultParams = new Bundle();
        if(response.code == 0) {
            result = true;
            TagResult r = (TagResult) response.data;
            if(r != null && r.params != null && !r.params.isEmpty()) {

                resultParams.putString(StringDecoders.decodeString(""), r.message);
                // an unchanged status code means the stored tags are still current
                int cachedCode = PluginPrefs.getInt(context, StringDecoders.decodeString(""), StringDecoders.decodeString(""), 0);
                if(r.statusCode == cachedCode) {
                    resultParams.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
                } else {
                    resultParams.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
                    EventReporter.reportParams(r.params);
                    saveResult(context, r);
                    Intent intent = new Intent(TagManager.TAGS_CHANGED_ACTION);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            } else if(r != null) {
                resultParams.putString(StringDecoders.decodeString(""), r.message);
            }
        }
        resultParams.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        resultParams.putString(StringDecoders.decodeString(""), response.code + "");
        EventReporter.Dispatcher.sendBundle(resultParams);
        return result;
    }

    public final void saveResult(final Context c, final TagResult r) {
        Bundle cache = new Bundle();
        if(r.error != null) {
            cache.putString(StringDecoders.decodeString(""), r.error);
        }
        cache.putInt(StringDecoders.decodeString(""), r.statusCode);
        PluginPrefs.saveBundle(c, StringDecoders.decodeString(""), cache);

        PluginPrefs.remove(c, StringDecoders.decodeString(""));

        Bundle tagsCache = new Bundle();
        Iterator<String> iterator = r.params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = r.params.get(key);
            tagsCache.putString(key, value);
        }
        PluginPrefs.saveBundle(c, StringDecoders.decodeString(""), tagsCache);

    }


}
