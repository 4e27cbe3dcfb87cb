package com.cynotro.rf.code.Widget.AniqroidTools.util;

import java.io.Closeable;
import java.io.IOException;

public class IO {
	/**
	 * Closes quietly: a null argument is ignored and an IOException is swallowed.
	 */
	public static void close(Closeable closeable) {
		// This suits finally blocks: a failing close never replaces an exception already thrown.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
