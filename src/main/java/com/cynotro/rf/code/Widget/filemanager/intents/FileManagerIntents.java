/*
 * Holds intent action and extra-key strings in the org.openintents namespace, for picking a file
 * or directory with an optional title and button label.
 */
package com.cynotro.rf.code.Widget.filemanager.intents;

public final class FileManagerIntents {
	public static final String ACTION_PICK_DIRECTORY = "org.openintents.action.PICK_DIRECTORY";

	public static final String EXTRA_BUTTON_TEXT = "org.openintents.extra.BUTTON_TEXT";
	public static final String EXTRA_TITLE = "org.openintents.extra.TITLE";
	public static final String ACTION_PICK_FILE = "org.openintents.action.PICK_FILE";
}
