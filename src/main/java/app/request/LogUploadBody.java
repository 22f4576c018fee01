/*
 * Builds the body of an event upload request: the constructor stores the report settings and
 * encodes the entries once, and writeTo, contentLength and buildUrl then serve that stored result.
 * encodePayload picks one of two JSON layouts by reportType, places device and app fields beside
 * an array of the entries' getD() values, and raw-deflates the text through KeyedOutputStream with
 * key byte 127. buildUrl appends reportType to the host's base URL. Any IOException while encoding
 * leaves payload as an empty array, so the request is sent with length zero.
 */
package app.request;

import android.os.Build;
import android.text.TextUtils;

import data.log.model.LogEntry;

import app.bootstrap.VersionProvider;
import app.network.NetworkUtils;
import app.device2.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 压缩后的事件上报请求体
 */
public class LogUploadBody extends app.api.body.PostRequestSpec {
    public String reportType;// 上报的类型
    /**
     * Starts empty so contentLength and writeTo still work when encoding fails.
     */
    public byte[] payload=new byte[0];// 负载
    public  VersionProvider hostConfig;

    public String channel;
    public int retryCount;//重试次数
    /**
     * The fields must be set before encodePayload runs, because it reads reportType, channel and
     * retryCount.
     */
    public LogUploadBody(List<LogEntry> list,  String reportType,String channel,int retryCount, VersionProvider hostConfig) {
        try {
            this.reportType=reportType;
            this.hostConfig= hostConfig;
            this.retryCount=retryCount;

            this.channel=channel;

            payload = encodePayload(list);
        } catch (IOException ignored) {
        }
    }

    @Override
    public String getTag() {
        return app.strings.StringDecoders.decodeString("");
    }

    @Override
    public String buildUrl() {
        // Returns an empty string when there is no host config or its base URL is empty.
        if (hostConfig!=null&&!TextUtils.isEmpty(hostConfig.getBaseUrl())){
            String url=ensureSuffix(hostConfig.getBaseUrl())+reportType;

            if (TextUtils.isEmpty(url)){
                return "";
            }else {
                return app.api.url.UrlFormatter.format(AppContext.getContext(), url);
            }
        }else {
            return "";
        }
    }
    /**
     * Appends the suffix only when it is missing, so a base URL that already ends with it is not
     * doubled before reportType is added.
     */
    public final String ensureSuffix(String text )
    {
        if (text.endsWith(app.strings.StringDecoders.decodeString("")))
        {
            return  text;
        }
        else {
            return  new StringBuffer().append(text).append(app.strings.StringDecoders.decodeString("")).toString();
        }
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        // Writes the stored bytes, so the body can be written more than once and always matches
        // contentLength.
        sink.write(payload);
        sink.flush();
    }

    public final byte[] encodePayload(List<LogEntry> list) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Passing true gives raw deflate output with no zlib header or checksum.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        DeflaterOutputStream strm = new DeflaterOutputStream(new app.api.stream.KeyedOutputStream(out, (byte)127), deflater);

        // Only this reportType gets the layout with manufacturer and SDK level; every other type
        // gets the layout with carrier, channel, network type and attempt count.
        if (app.strings.StringDecoders.decodeString("").equals(reportType)) {
            JSONObject response = new JSONObject();
            try {
                response.put(app.strings.StringDecoders.decodeString(""), AppContext.getOsVersion());
                response.put(app.strings.StringDecoders.decodeString(""),AppContext.getContext().getPackageName());
                response.put(app.strings.StringDecoders.decodeString(""), Build.VERSION.SDK_INT);
                response.put(app.strings.StringDecoders.decodeString(""), AppContext.getAppVersionCode());
                response.put(app.strings.StringDecoders.decodeString(""), AppContext.getAppVersionName());
                response.put(app.strings.StringDecoders.decodeString(""), app.strings.StringDecoders.decodeString(""));
                response.put(app.strings.StringDecoders.decodeString(""), AppContext.getDeviceId());
                response.put(app.strings.StringDecoders.decodeString(""), Build.MANUFACTURER);
                response.put(app.strings.StringDecoders.decodeString(""), Build.MODEL);

                JSONArray entries = new JSONArray();
                // Entries keep list order; an empty list yields an empty array.
                for (int i = 0; i < list.size(); ++i) {
                    entries.put(list.get(i).getD());
                }
                response.put(app.strings.StringDecoders.decodeString(""), entries);
            } catch (JSONException e) {
            }
            strm.write(response.toString().getBytes());
            strm.flush();
            // finish flushes the last compressed block; the Deflater was supplied by this method,
            // so it must be released here with end.
            strm.finish();
            deflater.end();


        }else {

            JSONObject response = new JSONObject();
            try {
                response.put(app.strings.StringDecoders.decodeString(""), AppContext.getOsVersion());
                response.put(app.strings.StringDecoders.decodeString(""), AppContext.getDeviceModel());

                response.put(app.strings.StringDecoders.decodeString(""), app.carrier.CarrierInfo.getSimOperator(AppContext.getContext()));
                response.put(app.strings.StringDecoders.decodeString(""), AppContext.getContext().getPackageName());
                response.put(app.strings.StringDecoders.decodeString(""), channel);
                response.put(app.strings.StringDecoders.decodeString(""), AppContext.getAppVersionCode());
                response.put(app.strings.StringDecoders.decodeString(""), NetworkUtils.getCurrentNetworkType(AppContext.getContext()));
                // Sends the attempt number instead of the retry count, so retryCount 0 is sent as
                // 1 and retryCount 2 as 3.
                response.put(app.strings.StringDecoders.decodeString(""), retryCount+1);
                response.put(app.strings.StringDecoders.decodeString(""), app.strings.StringDecoders.decodeString(""));

                response.put(app.strings.StringDecoders.decodeString(""), AppContext.getDeviceId());

                JSONArray entries = new JSONArray();
                for (int i = 0; i < list.size(); ++i) {
                    entries.put(list.get(i).getD());
                }
                response.put(app.strings.StringDecoders.decodeString(""), entries);
            } catch (JSONException e) {
            }
            strm.write(response.toString().getBytes());
            strm.flush();
            strm.finish();
            deflater.end();

        }


        return out.toByteArray();
    }

    @Override
    public long contentLength() {
        // Matches the bytes that writeTo sends.
        return payload.length;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(app.strings.StringDecoders.decodeString(""));
    }
}
