package app.crash.report;

import app.crash3.BaseCrashHandler;
import app.crash3.CrashListener;
import app.crash.report.CrashReport;

public class CrashFilterHandler extends BaseCrashHandler {
	public CrashListener listener;

	public CrashFilterHandler() {
	}

	@Override
	public BaseCrashHandler.HandleResult decide(Thread thread, Throwable ex) {
		CrashListener current = listener;
		if (current != null && current.accept(thread, ex))
			return HandleResult.HANDLED;
		return HandleResult.NOT_HANDLED;
	}

	@Override
	public void handleCrash(CrashReport crashReport, Thread thread,
			Throwable ex) {
		CrashListener current = listener;
		if (current != null)
			current.onCrash();
	}
}
