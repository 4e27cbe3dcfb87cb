package com.cynotro.rf.code.Widget.AniqroidTools.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes objects of type T to a stream and reads them back.
 */
public interface ObjectSerializer<T> {
	boolean write(OutputStream stream, T object) throws IOException;

	/**
	 * read must accept what write produced for the same type.
	 */
	T read(InputStream stream) throws IOException;
}
