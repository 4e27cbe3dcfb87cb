/*
 * Creates a BitmapDrawable, trying the Resources-aware constructor through BitmapDrawable_SDK_1_6
 * first and falling back to the bitmap-only constructor.
 */
package com.cynotro.rf.code.Widget.filemanager.compatibility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cynotro.rf.code.Util.Analytics.GAHelper;

public class BitmapDrawable_Compatible {

	/**
	 * Static, so once a VerifyError clears it, every later call goes straight to the bitmap-only
	 * constructor.
	 */
	private static boolean use_SDK_1_6 = true;

	public static BitmapDrawable getNewBitmapDrawable(Resources res,
			Bitmap bitmap) {
		BitmapDrawable bitmapDrawable = null;

		if (use_SDK_1_6) {
			try {
				bitmapDrawable = BitmapDrawable_SDK_1_6.getNewBitmapDrawable(
						res, bitmap);
			} catch (VerifyError error) {
				use_SDK_1_6 = false;
				bitmapDrawable = new BitmapDrawable(bitmap);
				GAHelper.SendE(error, true);
			}
		} else {
			bitmapDrawable = new BitmapDrawable(bitmap);
		}

		return bitmapDrawable;
	}

}
