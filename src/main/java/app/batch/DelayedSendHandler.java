/*
 * Sends a report 5 seconds after the most recent request, using its own handler thread.
 * sendDelayed builds the report from a new DefaultReportTask, puts it and the caller's type into a
 * bundle, and posts message 7. When that message arrives, the handler passes the bundle and this
 * worker to ReportTaskCreator.process.
 */
package app.batch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;

import app.backup.DefaultReportTask;
import app.backup.ReportTask;
import app.backup.ReportTaskCreator;
import app.bootstrap.StatKey;
import app.strings.StringDecoders;
import app.report.ReportBuilder;
import app.startup.EventTracker;

public class DelayedSendHandler extends BatchWorker {

    public Handler handler;

    public DelayedSendHandler() {
        ShadowHandlerThread thread = new ShadowHandlerThread(StringDecoders.decode(""),
                StringDecoders.decode(""));
        ShadowThread.setThreadName(thread, StringDecoders.decode(""));
        thread.start();
        initHandler(thread.getLooper());
    }

    public static DelayedSendHandler create() {
        return new DelayedSendHandler();
    }

    @Override
    public String getName() {
        // The thread name in the constructor does not come from this method, which returns null;
        // getPath returns null as well.
        return null;
    }

    public final void sendDelayed(int type) {
        // With the report switch off, nothing is built or queued.
        if (!StatKey.REPORT_SWITCH.isEnabled()) {
            return;
        }
        // Removing a queued message 7 first means repeated calls within 5 s send only the last
        // report, 5 s after the last call.
        handler.removeMessages(7);
        // The report is built now, when sendDelayed is called, not when the message is handled.
        ReportBuilder reportBuilder = ReportBuilder.build(createPayload());
        Bundle bundle = new Bundle();
        bundle.putParcelable(StringDecoders.decode(""), reportBuilder);
        bundle.putInt(StringDecoders.decode(""), type);
        Message message = handler.obtainMessage();
        message.what = 7;
        message.setData(bundle);
        handler.sendMessageDelayed(message, 5 * 1000);
    }

    public final void initHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // The tracker state is checked when the message is handled, so a report queued
                // while tracking ran is dropped if tracking has stopped by then.
                if (!EventTracker.getInstance().isRunning()) {
                    return;
                }
                switch (msg.what) {
                    case 7: {
                        new ReportTaskCreator().process(msg.getData(), DelayedSendHandler.this);
                        break;
                    }
                }
            }
        };
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getPath() {
        return null;
    }

    public final ReportTask createPayload() {
        return new DefaultReportTask();
    }
}
