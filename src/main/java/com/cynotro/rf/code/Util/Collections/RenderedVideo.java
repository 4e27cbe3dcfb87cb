/*
 * Adapts a rendered video, known by its name, thumbnail bitmap and media id, to ListItem so it can
 * appear in the same list cells as store items. It reports itself as purchased, not downloaded and
 * priced at 0, so an ItemCell hides the cart and price and shows the download icon. Observer calls
 * are ignored, so a new bitmap from setIcon does not reach a cell already showing this item until
 * that cell's next setItem.
 */
package com.cynotro.rf.code.Util.Collections;

import android.graphics.Bitmap;

public class RenderedVideo implements ListItem {

	private Bitmap icon;
	private String name;
	private int mediaId;

	public RenderedVideo(String name, Bitmap icon, int mediaId) {
		this.name = name;
		this.icon = icon;
		this.mediaId = mediaId;

	}

	public String getId() {
		return null;
	}

	public int getMediaId() {
		return mediaId;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	@Override
	public int compareTo(ListItem another) {
		return getTitle().compareTo(another.getTitle());
	}

	@Override
	public void addObserver(ListItemObserver observer) {

	}

	@Override
	public void removeObserver(ListItemObserver observer) {

	}

	@Override
	public String getThumbURL() {
		return null;
	}

	@Override
	public Bitmap getThumb() {
		return icon;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public int getPrice() {
		return 0;
	}

	@Override
	public boolean isPurchased() {
		return true;
	}

	@Override
	public boolean isDownloaded() {
		return false;
	}

	@Override
	public boolean isNew() {
		return false;
	}

	@Override
	public int getSortId() {
		return 0;
	}

}
