package com.cynotro.rf.code.Widget.filemanager.util;

public class FileUtils {
	/**
	 * The extension with its leading dot, e.g. ".jpg" for "photo.jpg", or "" when the name has
	 * no dot.
	 */
	public static String getExtension(String fileName) {
		// Only the last dot counts: "a.tar.gz" gives ".gz".
		int dot = fileName.lastIndexOf('.');
		return dot >= 0 ? fileName.substring(dot) : "";
	}
}
