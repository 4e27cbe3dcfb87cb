package com.cynotro.rf.code.Widget.AniqroidTools.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Utils {
	/**
	 * value limited to the range min..max, e.g. clamp(32, 5120, 100000) gives 5120.
	 */
	public static int clamp(int min, int max, int value) {
		// With min above max the result is always min, e.g. clamp(10, 5, 7) gives 10.
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * The text printStackTrace would print, causes included.
	 */
	public static String getStackTrace(Throwable e) {
		StringWriter writer = new StringWriter();
		PrintWriter printer = new PrintWriter(writer);
		e.printStackTrace(printer);
		printer.flush();
		return writer.toString();
	}
}
