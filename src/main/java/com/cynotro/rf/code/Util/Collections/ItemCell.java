/*
 * Renders one ListItem as a row view inflated from XML, showing its title, thumbnail, price and
 * two status icons. onFinishInflate must run before setItem, because setItem writes into the child
 * views it looks up. setItem moves the cell's observer registration from the old item to the new
 * one, after which the item calls previewUpdated to refresh the thumbnail. Detaching from the
 * window clears the item, so the cell stops observing it.
 */
package com.cynotro.rf.code.Util.Collections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalkgj.woigjil.R;

public class ItemCell extends RelativeLayout implements ListItemObserver {

	private TextView title;
	private TextView cost;
	private ImageView cart;
	private ImageView download;
	private ImageView icon;
	private ListItem item;

	public ItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		title = (TextView) findViewById(R.id.title);
		icon = (ImageView) findViewById(R.id.preview);
		// Lets the image keep its aspect ratio, with a one-pixel inset on every side.
		icon.setAdjustViewBounds(true);
		icon.setPadding(1, 1, 1, 1);
		cost = (TextView) findViewById(R.id.cost);
		cart = (ImageView) findViewById(R.id.cart);
		download = (ImageView) findViewById(R.id.download);

	}

	public ListItem getItem() {
		return item;
	}

	/**
	 * Unregistering from the previous item first keeps a reused cell from getting preview updates
	 * for an item it no longer shows. Passing null only unregisters; the views keep showing the
	 * last item's content.
	 */
	public void setItem(ListItem item) {
		if(this.item!=null){
			this.item.removeObserver(this);
		}
		this.item = item;
		if(this.item!=null){
			item.addObserver(this);
			// The price is shown as a bare integer, so 30 becomes "30".
			cost.setText(Integer.toString(item.getPrice()));
			title.setText(item.getTitle());
			icon.setImageBitmap(item.getThumb());

			if (item.isDownloaded()) {
				// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
				// shift between downloaded and pending items.
				download.setVisibility(View.INVISIBLE);
			} else {
				download.setVisibility(View.VISIBLE);
			}
			if (item.isPurchased()) {
				// A purchased item hides both the cart and the price.
				cart.setVisibility(View.INVISIBLE);
				cost.setVisibility(View.INVISIBLE);
			} else {
				cart.setVisibility(View.VISIBLE);
				cost.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Goes through setItem so the removeObserver call on the current item still runs.
		setItem(null);
	}

	@Override
	public void previewUpdated(ListItem item) {
		icon.setImageBitmap(item.getThumb());
	}
}
