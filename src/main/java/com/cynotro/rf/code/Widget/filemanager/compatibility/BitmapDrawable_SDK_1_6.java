/*
 * Wraps the BitmapDrawable constructor that takes Resources, so a VerifyError from it surfaces at
 * this call, where the caller can catch it.
 */
package com.cynotro.rf.code.Widget.filemanager.compatibility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

@SuppressWarnings("deprecation")
public class BitmapDrawable_SDK_1_6 {

	public static BitmapDrawable getNewBitmapDrawable(Resources res,
			Bitmap bitmap) {
		return  new BitmapDrawable(res,bitmap);
	}

}
