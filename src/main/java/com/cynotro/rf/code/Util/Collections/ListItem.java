/*
 * Describes an entry for a list cell: display data, purchase and download state, and observer
 * registration for thumbnail changes; entries are Comparable so lists can be sorted.
 */
package com.cynotro.rf.code.Util.Collections;

import android.graphics.Bitmap;

public interface ListItem extends Comparable<ListItem> {

	public String getTitle();

	public Bitmap getThumb();

	public int getPrice();

	public boolean isNew();

	public int getSortId();

	public boolean isPurchased();

	public boolean isDownloaded();

	public void addObserver(ListItemObserver observer);

	public void removeObserver(ListItemObserver observer);

	String getThumbURL();

	String getId();
}
