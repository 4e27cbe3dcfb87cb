/*
 * Callback an item invokes on its observers when its thumbnail changes; ItemCell implements it to
 * redraw its preview.
 */
package com.cynotro.rf.code.Util.Collections;

public interface ListItemObserver {

	public void previewUpdated(ListItem item);
}
