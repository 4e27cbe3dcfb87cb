package com.cynotro.rf.code.Widget.AniqroidTools.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class StringSerializer implements ObjectSerializer<String> {
	private static final int BUFF_SIZE = 5 * 1024; // 5 Kb
	
	private String enc;
	
	public StringSerializer() {}
	
	public StringSerializer(String enc) {
		this.enc = enc;
	}
	
	@Override
	public boolean write(OutputStream stream, String object) throws IOException {
		OutputStreamWriter out = null;
		
		try {
			out = enc == null ? new OutputStreamWriter(stream) : new OutputStreamWriter(stream, enc);
			out.write(object);
		} finally {
			IO.close(out);
		}
		
		return true;
	}

	@Override
	public String read(InputStream stream) throws IOException {
		// A null enc means the platform default charset, here and in write, so both sides must use
		// the same enc. The reader is left open, so the caller keeps the stream.
		InputStreamReader reader = enc == null ? new InputStreamReader(stream) : new InputStreamReader(stream, enc);
		int minbuf = Math.min(32, BUFF_SIZE); // fast skip really small files
		int maxbuf = Math.max(minbuf, BUFF_SIZE); // don't waste too much memory on every little file
		int avail = stream.available(); // size estimation, at least
		int buflen = Utils.clamp(minbuf, maxbuf, avail); // cap between min and max buffer sizes
		// Capacity is the larger of buflen and avail. For example, avail of 1 MB gives a 5120-char
		// buffer but a 1 MB builder.
		StringBuilder builder = new StringBuilder(Math.max(buflen, avail)); // max between buffer size and data size according to available bytes
		char[] buffer = new char[buflen];
		
		// Reads until end of stream, so available() only sizes buffers and never limits the
		// result.
		for (int read = 0; (read = reader.read(buffer, 0, buffer.length)) != -1; builder.append(buffer, 0, read));
		
		return builder.toString();
	}

}
