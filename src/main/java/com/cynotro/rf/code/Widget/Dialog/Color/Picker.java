/*
 * Color-picker view contract: it accepts a color and reports each change to a listener as a Paint.
 */
package com.cynotro.rf.code.Widget.Dialog.Color;

import android.graphics.Paint;

public interface Picker {
	public void setColor(int paintColor);
	public void setOnColorChangedListener(OnColorChangedListener l);
	
	public interface OnColorChangedListener {
		public void colorChanged(Paint paint);
	}
}
