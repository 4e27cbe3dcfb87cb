/*
 * Dialog that lets the user pick a color with two linked picker views, and gives the result to the
 * caller's listener only when Accept is pressed. Both the satVal and hue pickers write into the
 * shared mPaint. A hue change is also pushed into satVal so the two stay in step. Cancel only
 * dismisses, so the listener is never called.
 */
package com.cynotro.rf.code.Widget.Dialog.Color;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Widget.TextViewExt;
import com.jalkgj.woigjil.R;

public class PickerDialog extends Dialog implements DialogInterface.OnShowListener {
	private Picker.OnColorChangedListener mListener;
	/**
	 * The color chosen so far. It starts as the constructor's color, and this same Paint object is
	 * what Accept hands to the listener.
	 */
	private final Paint mPaint;

	TextViewExt acceptButton;
	
	public PickerDialog(Context context, Picker.OnColorChangedListener listener, int paintColor) {
		super(context, R.style.ColorDialog);
		
		mListener = listener;
		mPaint = new Paint();
		mPaint.setColor(paintColor);
	}

	@Override
	public void onShow( DialogInterface dialog ) {
		// Runs after onCreate, so the chosen color replaces the state-list text color that
		// onCreate gave the accept button.
		acceptButton.setTextColor(mPaint.getColor());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker);
		setOnShowListener( this );

		final Picker satVal = (Picker) findViewById(R.id.satval_picker);
		satVal.setOnColorChangedListener(new Picker.OnColorChangedListener() {
			@Override public void colorChanged(Paint paint) {
				acceptButton.setTextColor(paint.getColor());
				mPaint.setColor(paint.getColor());
			}
		});
		satVal.setColor(mPaint.getColor());

		final Picker hue = (Picker) findViewById(R.id.hue_picker);
		hue.setOnColorChangedListener(new Picker.OnColorChangedListener() {
			@Override public void colorChanged(Paint paint) {
				// Feeds the new hue into satVal so that its color follows the hue.
				satVal.setColor(paint.getColor());
				acceptButton.setTextColor(paint.getColor());
				mPaint.setColor(paint.getColor());
			}
		});
		hue.setColor(mPaint.getColor());

		acceptButton = (TextViewExt) findViewById(R.id.picker_button_accept);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mListener.colorChanged(mPaint);
				dismiss();
			}
		});

		TextViewExt cancelButton = (TextViewExt) findViewById(R.id.picker_button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
			}
		});

		// cl stays null if the selector resource can't be read or parsed, and the throwable goes
		// to GAHelper.SendE instead of ending onCreate.
		ColorStateList cl = null;
		try {
			XmlResourceParser xpp = getContext().getResources().getXml(R.color.color_mainmenu_selector);
			cl = ColorStateList.createFromXml(getContext().getResources(), xpp);
			xpp.close();
		} catch(Throwable e) {
			GAHelper.SendE(e, true);
		}
		acceptButton.setText(getContext().getString(R.string.edit_color_dialog_choose_btn));
		acceptButton.setTextColor(cl);
		cancelButton.setText(R.string.system_cancel);
		cancelButton.setTextColor(cl);
	}
}
