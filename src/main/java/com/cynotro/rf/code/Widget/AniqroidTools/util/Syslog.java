/*
 * Writes each log call as one line on the console streams: debug, info and verbose go to
 * System.out, warn and error to System.err. Each line starts with a timestamp from one shared
 * formatter, then level, tag and message, and a given throwable's stack trace on the lines after.
 * The stack trace is left out when any throwable in the cause chain is an UnknownHostException.
 */
package com.cynotro.rf.code.Widget.AniqroidTools.util;

import java.io.PrintStream;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * System Logger implementation showing logs into Syso (system console streams).
 */
public class Syslog extends Log {
	/**
	 * Month-day and 24-hour time with milliseconds; there is no year.
	 */
	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

	public Syslog() {
		
	}
	
	@Override
	final protected void debug(String tag, String message, Throwable e) {
		print(System.out, Level.DEBUG, tag, message, e);
	}

	@Override
	final protected void warn(String tag, String message, Throwable e) {
		print(System.err, Level.WARN, tag, message, e);
	}

	@Override
	final protected void error(String tag, String message, Throwable e) {
		print(System.err, Level.ERROR, tag, message, e);
	}

	@Override
	final protected void info(String tag, String message, Throwable e) {
		print(System.out, Level.INFO, tag, message, e);
	}

	@Override
	final protected void verbose(String tag, String message, Throwable e) {
		print(System.out, Level.VERBOSE, tag, message, e);
	}
	
	protected void print(PrintStream out, Level level, String tag, String message, Throwable e) {
		// The layout is "timestamp: LEVEL/tag: message", with a newline and the trace added only
		// for a non-null throwable.
		out.println(getTimeStamp() + ": " + level + "/" + tag + ": " + message + (e == null ? "" : "\n" + getStackTraceString(e)));
	}
	
	// Synchronized because the shared SimpleDateFormat is not thread-safe.
	private static synchronized String getTimeStamp() {
		return TIME_FORMAT.format(new Date());
	}
	
	public static String getStackTraceString(Throwable tr) {
		if (tr != null) {
			for (Throwable t = tr; t != null; t = t.getCause()) {
				// One UnknownHostException anywhere in the cause chain empties the whole trace,
				// not just that link.
				if (t instanceof UnknownHostException) return "";
			}

			return Utils.getStackTrace(tr);
		}

		return "";
	}
}
