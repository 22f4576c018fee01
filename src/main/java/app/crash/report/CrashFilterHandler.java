/*
 * Lets an optional CrashListener decide each crash: accepted crashes get IGNORE, all others
 * KILL_DELAYED, and onReport notifies the listener.
 */
package app.crash.report;

import app.crash3.BaseCrashHandler;
import app.crash3.CrashListener;
import app.crash.report.CrashReport;

public class CrashFilterHandler extends BaseCrashHandler {
	public CrashListener listener;

	public CrashFilterHandler() {
	}

	@Override
	public BaseCrashHandler.Result handleCrash(Thread thread, Throwable ex) {
		// The field is read once into a local, so a reassignment by another thread cannot land
		// between the null check and the call.
		CrashListener current = listener;
		if (current != null && current.accept(thread, ex))
			return Result.IGNORE;
		return Result.KILL_DELAYED;
	}

	@Override
	public void onReport(CrashReport crashReport, Thread thread,
			Throwable ex) {
		CrashListener current = listener;
		if (current != null)
			current.onCrash();
	}
}
