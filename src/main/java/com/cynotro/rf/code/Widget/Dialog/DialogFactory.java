/*
 * Static helpers that build a ShareDialog in either of its two modes, from a HostelView or from a
 * saved view id. The view-based helper returns the dialog as constructed. The id-based helpers
 * also let a touch outside cancel it, and the third one attaches a dismiss listener. None of them
 * calls show(), so the caller must.
 */
package com.cynotro.rf.code.Widget.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.cynotro.rf.code.HostelView.HostelView;

public class DialogFactory {
	public static final int DIALOG_ALERT = 0;
	public static final int DIALOG_PROGRESS = 1;
	public static final int DIALOG_INPUT = 2;
	public static final int DIALOG_GALLERY = 3;
	public static final int DIALOG_SHARE = 4;
	
	/**
	 * Protected, so the class is used through its static methods but can still be subclassed.
	 */
	protected DialogFactory() {}
	
	public static ShareDialog createShareDialog(Activity context, HostelView view) {
		ShareDialog dialog = new ShareDialog(context, view);
		
		return dialog;
	}
	
	public static Dialog createShareDialog(Activity context, int id) {
		ShareDialog dialog = new ShareDialog(context, id);
		
		dialog.setCanceledOnTouchOutside(true);
		
		return dialog;
	}
	
	public static Dialog createShareDialog(Activity context, int id, DialogInterface.OnDismissListener listener) {
		ShareDialog dialog = new ShareDialog(context, id);
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(listener);
		
		return dialog;
	}
}
