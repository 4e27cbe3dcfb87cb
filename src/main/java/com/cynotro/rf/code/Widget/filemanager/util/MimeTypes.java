/*
 * Resolves a file name to a MIME type by asking the platform MimeTypeMap first and a local map
 * filled through put only after that.
 */
package com.cynotro.rf.code.Widget.filemanager.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {
	private Map<String, String> mMimeTypes = new HashMap<String, String>();


	/**
	 * Maps the lowercased extension, dot included (e.g. ".rfp"), to the type.
	 */
	public void put(String type, String extension) {
		String lowerExtension = extension.toLowerCase();
		mMimeTypes.put(lowerExtension, type);
	}


	public String getMimeType(String fileName) {
		// System region
		String extension = FileUtils.getExtension(fileName);
		// The extension carries its dot, so substring(1) turns ".rfp" into "rfp" for the platform
		// map; an empty extension skips the platform lookup.
		if (extension.length() > 0) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();

			String sys_mimetype = mime.getMimeTypeFromExtension(
					extension.substring(1));
			if (sys_mimetype != null) {
				return sys_mimetype;
			}
		}

		// Lowercased to match the keys put stores; the result is null when neither source knows
		// the extension.
		extension = extension.toLowerCase();

		// User region
		return mMimeTypes.get(extension);
	}
}
