package com.cynotro.rf.code.Widget.AniqroidTools.util;

/**
 * Base of the loggers: one hook per level, implemented by each logger (see Syslog).
 */
public abstract class Log {
	/**
	 * Declaration order is not severity order (ERROR comes before INFO), so ordinals cannot rank
	 * levels.
	 */
	public enum Level {
		DEBUG,
		WARN,
		ERROR,
		INFO,
		VERBOSE
	}

	protected abstract void debug(String tag, String message, Throwable e);

	protected abstract void warn(String tag, String message, Throwable e);

	protected abstract void error(String tag, String message, Throwable e);

	protected abstract void info(String tag, String message, Throwable e);

	protected abstract void verbose(String tag, String message, Throwable e);
}
