/*
 * Bundles three public lists of IconifiedText entries, kept apart for directories, files and SD
 * card items.
 */
package com.cynotro.rf.code.Widget.filemanager;

import java.util.List;

public class DirectoryContents {
	public List<IconifiedText> listDir;
	public List<IconifiedText> listFile;
	public List<IconifiedText> listSdCard;
}
