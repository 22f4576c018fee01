/*
 * Builds and posts notifications for a batch of download requests held in a LongSparseArray, and
 * tracks which request keeps the service in the foreground. updateAll runs updateProgress first,
 * for requests with status 100–199 that are not at visibility 2. It then runs updateAllStates,
 * which sends finished requests to showNotification and passes failed ones to the dismisser. Both
 * notification paths first try the shared notification factory and build their own
 * NotificationBuilder only when the factory yields nothing. foregroundId is shared state:
 * updateProgress claims it, while showNotification and clearForeground release it and stop the
 * foreground.
 */
package app.cache.storage;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LongSparseArray;

import app.model.CacheItem;
import app.service.ReceiverClasses;
import app.strings.StringDecoders;
import support.core.app.notification.compat.NotificationBuilder;

/**
 * 의뢰 데이터의 노티를 관리하는 클래스
 *
 */
public class DownloadNotifier {

    /**
     * Optional converter taken from the TransferManager; when it returns a builder, the default
     * construction below is skipped for that request.
     */
    public NotificationFactory notificationFactory;
    public NotificationDismisser listener;
    public Service service;
    public Context context;
    public NotificationManager notificationManager;
    public NotificationChannel channel;
    /**
     * Id of the request currently posted as the foreground notification, or -1 when no request
     * holds it; at most one id is stored at a time.
     */
    public long foregroundId = -1;
    public TransferManager.ForegroundInfo settings;

    /**
     * Returns the whole percentage as a formatted string, or null when total is zero or negative.
     * The product is computed in long before dividing and the result is then cast to int. Example:
     * total 2000 and current 500 give 500*100/2000 = 25.
     */
    public static String formatPercent(Context context, long total, long current) {

        if (total <= 0) {
            return null;
        }
        final int percent = (int) ((current * 100) / total);
        return context.getString(Strings.number_percent, percent);
    }


    /**
     * Takes the notification factory from the TransferManager singleton and only creates the
     * channel object here; the channel is registered with the system just before a notification is
     * posted.
     */
    public DownloadNotifier(Service service, NotificationDismisser listener, TransferManager.ForegroundInfo settings) {
        this.notificationFactory = TransferManager.getInstance(service).getNotificationFactory();
        this.context = service;
        this.service = service;
        this.listener = listener;
        this.settings = settings;
        this.notificationManager = (NotificationManager)service.getSystemService(StringDecoders.decodeString(""));
        {
            // NotificationChannel exists only from API 26, so on older devices channel stays null
            // and the posting code skips channel registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.channel = new NotificationChannel(StringDecoders.decodeString(""), StringDecoders.decodeString(""), NotificationManager.IMPORTANCE_LOW);
            }
        }

    }

    /*
     * 해당 작업이 포그라운드인 경우 포그라운드 해제
     * */
    public void clearForeground(long id) {
        // Only the request that currently holds the foreground releases it, so clearing any other
        // id leaves the foreground notification in place.
        if(foregroundId == id) {
            foregroundId = -1;
            service.stopForeground(true);
        }
    }

    public void setService(Service service){
        this.service = service;
    }

    //모든 작업의 노티 변경
    public void updateAll(LongSparseArray<ScanRequest> updates) {
        // Any exception from either pass is logged and swallowed, so a failure stops the rest of
        // the batch but never reaches the caller.
        try{
            updateProgress(updates);
            updateAllStates(updates);
        }catch (Exception e){
            Log.w("DownloadNotifier", e);
        }
    }

    /*
     * 완료된 작업의 노티 표시
     * */
    public void showNotification(ScanRequest download) {

        NotificationBuilder replaced = null;

        if(notificationFactory != null) {
            final CacheItem item = new CacheItem(download);
            replaced = notificationFactory.convert(item);
        }

        // This URI carries the request id and is shared by the tap intent, the delete intent and
        // the database update at the end.
        Uri downloadUri = ContentUris.withAppendedId(ProviderHelper.getContentUri(context), download.id);

        //복사된 노티빌더가 없다면 새로운 노티 빌더 생성
        if(replaced == null) {

            replaced = new NotificationBuilder(context, StringDecoders.decodeString(""));

            try {
                // setGroup is attempted only on API 20 and later, and any exception it throws is
                // ignored so the notification is still built.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)

                    replaced.setGroup(StringDecoders.decodeString(""));
                }catch (Exception e){}

            replaced.setSmallIcon(Drawables.ICON_SMALL);

            // An empty title is replaced with a fallback string written back into the request
            // object itself, so later readers of this request see the fallback too.
            if(download.title == null || download.title.length() == 0)
                download.title = context.getResources().getString(Strings.net_err);

            replaced.setContentText((CharSequence)(ProviderHelper.isErrorStatus(download.status) ? context.getResources().getString(Strings.download_fail) :
                    context.getResources().getString(Strings.download_success)));

            replaced.setWhen(download.lastModified);
            replaced.setContentTitle(download.title);

            replaced.setAutoCancel(true);

            replaced.setDefaults(4);
            replaced.setVisibility(-1);

            // The tap intent defaults to the open action and switches to the list action when the
            // settings carry notification id 2, or when the request ended in an error and a
            // service class is configured.
            Intent intent = new Intent(DownloadConfig.buildOpenAction(context.getPackageName()));

            if(settings != null && settings.notificationId == 2 )
                intent = new Intent(DownloadConfig.buildListAction(context.getPackageName()));
            else if(ProviderHelper.isErrorStatus(download.status) && settings != null && settings.serviceClass != null)
                intent = new Intent(DownloadConfig.buildListAction(context.getPackageName()));

            // Both intents are explicit broadcasts to the receiver class in this package with the
            // request URI as data, so the receiver can tell which request was tapped or dismissed.
            intent.setClassName(context.getPackageName(), ReceiverClasses.getReceiverClass().getName());
            intent.setPackage(context.getPackageName());
            intent.setData(downloadUri);

            // Both PendingIntents use request code 0; they are told apart by their action and
            // data.
            replaced.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));

            Intent cancelIntent = new Intent(DownloadConfig.buildDeleteAction(context.getPackageName()));
            cancelIntent.setClassName(context.getPackageName(), ReceiverClasses.getReceiverClass().getName());
            cancelIntent.setData(downloadUri);
            cancelIntent.setPackage(context.getPackageName());

            replaced.setDeleteIntent(PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE));

            // The channel is registered before posting; on Android, calling
            // createNotificationChannel again for an existing channel is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(this.channel != null)
                    notificationManager.createNotificationChannel(this.channel);
            }
            {
                replaced.complete();
            }

        }

        // If this finished request held the foreground and isActive is false, the foreground is
        // released and its notification removed before the completion notification is posted.
        if(foregroundId == download.id) {

            if(!isActive(settings)) {
                foregroundId = -1;
                service.stopForeground(true);
            }
        }

        // The request id, cast to int, is used as the notification id, so this notification takes
        // the place of any progress notification posted under the same id.
        replaced.getPoster().post((int)download.id);

        //상태가 200인 경우 db의 상태 변경 시도 -> db에 걸린 락으로 저장실패할 수 있음
        if(download.status == 200) {
            // Only for status exactly 200, the stored record at this URI gets the value 2; the
            // number of updated rows is not checked.
            final ContentValues values = new ContentValues();
            values.put(StringDecoders.decodeString(""), Integer.valueOf(2));
            context.getContentResolver().update(downloadUri, values, null, null);
        }

    }

    // 포그라운드 정보가 설정되어 있는지 확인
    public final boolean isActive(TransferManager.ForegroundInfo settings) {
        // Reads the instance's settings field: true only when it is set, its flags are not -1 and
        // it carries a notification.
        return this.settings != null && this.settings.flags != -1 && this.settings.notification != null;
    }

    /*
     *등록 및 진행 노티의 변경
     * */
    public final void updateProgress(LongSparseArray<ScanRequest> updates) {

        for(int i = 0 ; i < updates.size(); i ++) {

            ScanRequest ready = updates.valueAt(i);
            // Requests outside 100–199 or at visibility 2 are skipped here and handled, if at all,
            // by updateAllStates.
            if(!isProgressing(ready)) continue;
            NotificationBuilder replaced = null;

            if(notificationFactory != null) {
                final CacheItem item = new CacheItem(ready);
                replaced = notificationFactory.convert(item);
            }

            final long downloadId = ready.id;
            if(replaced == null) {
                final long total = ready.totalBytes;
                final long current = ready.currentBytes;
                String title = ready.title;
                if(title == null || title.length() == 0) {
                    title = context.getResources().getString(Strings.net_err);
                }

                replaced = new NotificationBuilder(context, StringDecoders.decodeString(""));

                try {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        replaced.setGroup(StringDecoders.decodeString(""));
                    }
                }catch (Exception e){};

                int notificationIcon = Drawables.ICON_SMALL;
                String notificationText = "";

                // 일시정지 상태
                if(ready.status == 196) {
                    // Status 196 gets the large icon and a text string, and no progress bar is
                    // set.
                    notificationIcon = Drawables.ICON_LARGE;
                    notificationText = context.getResources().getString(Strings.drawing_cancle);
                } else {
                    // The bar is indeterminate when total is -1. Example: total 1000 and current
                    // 250 show a bar at 250 of 1000.
                    replaced.setProgress((int)total, (int)current, total == -1);

                    //사이즈 파악이 될때 까지 사이즈를 보여주지 않게
                    if(!TextUtils.isEmpty(ready.sizeText))
                        replaced.setContentInfo(formatPercent(context, total, current));
                }

                // The content text stays empty unless the status is 196.
                replaced.setContentText((CharSequence)notificationText);
                replaced.setSmallIcon(notificationIcon);
                // Ongoing keeps the user from swiping the notification away while the request
                // runs.
                replaced.setOngoing(true);
                replaced.setContentTitle(title);
                replaced.setWhen(ready.lastModified);

                replaced.setSound((Uri)null);
                replaced.setVibrate((long[])null);
                replaced.setAutoCancel(true);
                replaced.setDefaults(4);
                replaced.setVisibility(-1);

                // A tap intent is attached only when a service class is configured; it sends the
                // list action with this request's URI.
                if(settings != null && settings.serviceClass != null) {

                    Intent cancelIntent = new Intent(DownloadConfig.buildListAction(context.getPackageName()));
                    cancelIntent.setClassName(context.getPackageName(), ReceiverClasses.getReceiverClass().getName());
                    cancelIntent.setPackage(context.getPackageName());
                    cancelIntent.setData(ContentUris.withAppendedId(ProviderHelper.getContentUri(context),downloadId));
                    replaced.setContentIntent(PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE));
                }

                {
                    replaced.complete();
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(this.channel != null)
                    notificationManager.createNotificationChannel(this.channel);

            }

            // On O and later, when isActive is false, the first progressing request, or the one
            // already holding the foreground, is shown through startForeground, which also posts
            // it, so continue skips the normal post. Every other request falls through to a normal
            // post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isActive(settings)) {

                if(foregroundId == -1 || foregroundId == ready.id) {

                    foregroundId = ready.id;
                    service.startForeground((int) downloadId, replaced.build());
                    continue;
                }
            }

            replaced.getPoster().post((int) downloadId);

        }

    }

    // 진행 중(100~199)이고 숨김이 아닌 작업인지 확인
    public final boolean isProgressing(ScanRequest download) {
        int status = download.status;
        // Example: status 150 at visibility 0 counts as progressing, while status 200 or
        // visibility 2 does not.
        return 100 <= status && status < 200 && download.visibility != 2;
    }

    //완료된 작업의 노티 변경
    public final void updateAllStates(LongSparseArray<ScanRequest> updates) {
        // Each request is tested for visibility 1 first; only requests with status 200 or above at
        // visibility 3 are dismissed through the listener, and all others get no action.
        for(int i = 0 ; i < updates.size(); i++) {

            ScanRequest download = updates.valueAt(i);
            if(isFinished(download)) {
                showNotification(download);
            }else if(isFailed(download)) {
                listener.dismiss(download.id);
            }
        }
    }

    public final boolean isFinished(ScanRequest download) {
        // A request with status 200 or above at visibility 1 gets a completion notification.
        return download.status >= 200 && download.visibility == 1;
    }

    public final boolean isFailed(ScanRequest download) {
        // A request with status 200 or above at visibility 3 has its notification dismissed
        // instead of shown.
        return download.status >= 200 && download.visibility == 3;
    }
}
