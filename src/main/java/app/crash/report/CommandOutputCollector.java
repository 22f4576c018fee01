/*
 * Runs an external command when a crash is reported and passes the process's standard output, as
 * an unread stream, to the report's memory store under a decoded key; any failure while starting
 * the process or storing the stream is ignored.
 */
package app.crash.report;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.crash3.BaseCrashHandler;
import app.crash.report.CrashReport;
import app.strings.StringDecoders;

public class CommandOutputCollector extends BaseCrashHandler {

	@Override
	public void onReport(CrashReport crashReport, Thread thread,
			Throwable ex) {		
		// The six decoded strings are passed, in insertion order, to Runtime.exec as the command
		// followed by its arguments.
		List<String> args = new ArrayList<String>();
		args.add(StringDecoders.decodeString(""));
		args.add(StringDecoders.decodeString(""));
		args.add(StringDecoders.decodeString(""));
		args.add(StringDecoders.decodeString(""));
		args.add(StringDecoders.decodeString(""));
		args.add(StringDecoders.decodeString(""));

		try {
			Process process = Runtime.getRuntime().exec(
					args.toArray(new String[args.size()]));
			InputStream in = process.getInputStream();
			crashReport.getMemoryStore().putStream(
					StringDecoders.decodeString(""), in);
		} catch (Throwable anything) {
			// Any failure here is ignored
		}

	}
	
}
