/*
 * A themed dialog with four share buttons: wallpaper, mail, Facebook and VK. The constructor fixes
 * one of two modes. With a view id, a button shares the screenshot already saved for that id
 * through showShareDialog, and the dialog stays open. With a HostelView, a button first saves the
 * view and its screenshot through initPath, then shares, shows a success toast and dismisses. A
 * ViewSelector keeps at most one button highlighted and is cleared after sharing or on a tap
 * outside.
 */
package com.cynotro.rf.code.Widget.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.Data.XML.ApplicationXMLData;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.Social.facebook.SDK.Util;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Util.ViewSelector;
import com.cynotro.rf.version.normal.FBActivity;
import com.cynotro.rf.version.normal.ShopActivity;
import com.cynotro.rf.version.normal.VKActivity;
import com.jalkgj.woigjil.R;

public class ShareDialog extends Dialog{
	
	public interface OnShareDialogDismiss{
		public void onDismiss();
	}
	
	/**
	 * Button codes passed to showShareDialog and showSaveAndShareDialog; any other code reaches
	 * the default branch and shares nothing.
	 */
	static final int WALLPAPER = 1;
	static final int MAIL = 2;
	static final int FACEBOOK = 3;
	static final int VK = 4;

	/**
	 * Stays 0 in view mode until initPath copies view.getId() into it.
	 */
	int viewId = 0;
	/**
	 * Recomputed at the start of each share; createWallpaper reads it, so it must be set before
	 * createWallpaper is called directly.
	 */
	String path = null;
	ViewSelector selector = new ViewSelector();
	Activity activity;
	HostelView view;
	/**
	 * Holds the screenshot captured by the last initPath call.
	 */
	Bitmap screenshot;

	/**
	 * Called only for a tap outside the dialog, not when showSaveAndShareDialog dismisses it.
	 */
	OnShareDialogDismiss onShareDialogDismiss;

	/**
	 * Id mode: view stays null, so every button goes through showShareDialog.
	 */
	public ShareDialog(Activity activity, int id) {
		super(activity, R.style.ColorDialog);
		this.activity = activity;
		this.viewId = id;
	}

	/**
	 * View mode: buttons go through showSaveAndShareDialog, which saves the view before sharing.
	 */
	public ShareDialog(Activity activity, HostelView view) {
		super(activity, R.style.ColorDialog);
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.dialog_share);

		
		Typeface tf = ViewHelper.CreateMainFont(getContext().getAssets());

		// The wallpaper button needs no network, so unlike the other three it skips the connection
		// check.
		final Button wallpButton = (Button) findViewById(R.id.share_button_wallpaper);
		wallpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing every button before selecting this one keeps at most one highlighted.
				selector.selectAll(false);
				ViewSelector.select(wallpButton, true);
				if(view==null){
					showShareDialog(WALLPAPER);
				}
				else
				{
					showSaveAndShareDialog(WALLPAPER);
				}
				//Track analytics
				GAHelper.SendEvent(getContext(), "EditActivity", "EditEffects", "share wallpaper");
			}
		});
		final Button mailButton = (Button) findViewById(R.id.share_button_mail);
		mailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, the click only shows an alert: no highlight, no share and no
				// analytics event.
				if(!ViewHelper.CheckInternetConnection(getContext())){
					Util.showAlert(getContext(), getContext().getString(R.string.system_warning), getContext().getString(R.string.system_message_check_internet_connection));
				}
				else
				{
					selector.selectAll(false);
					ViewSelector.select(mailButton, true);
					if(view==null){
						showShareDialog(MAIL);
					}
					else
					{
						showSaveAndShareDialog(MAIL);
					}
					//Track analytics
					GAHelper.SendEvent(getContext(), "EditActivity", "EditEffects", "share mail");
				}
			}
		});


		final Button share_button_facebook = (Button) findViewById(R.id.share_button_facebook);
		share_button_facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!ViewHelper.CheckInternetConnection(getContext())){
					Util.showAlert(getContext(), getContext().getString(R.string.system_warning), getContext().getString(R.string.system_message_check_internet_connection));
				}
				else
				{
					selector.selectAll(false);
					ViewSelector.select(share_button_facebook, true);
					if(view==null){
						showShareDialog(FACEBOOK);
					}
					else
					{
						showSaveAndShareDialog(FACEBOOK);
					}
					//Track analytics
					GAHelper.SendEvent(getContext(), "EditActivity", "EditEffects", "share facebook");
				}
			}
		});
		
		final Button share_button_vk = (Button) findViewById(R.id.share_button_vk);
		share_button_vk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!ViewHelper.CheckInternetConnection(getContext())){
					Util.showAlert(getContext(), getContext().getString(R.string.system_warning), getContext().getString(R.string.system_message_check_internet_connection));
				}
				else
				{
					selector.selectAll(false);
					ViewSelector.select(share_button_vk, true);
					if(view==null){
						showShareDialog(VK);
					}
					else
					{
						showSaveAndShareDialog(VK);
					}
					//Track analytics
					GAHelper.SendEvent(getContext(), "EditActivity", "EditEffects", "share vkontakte");
				}
			}
		});


		wallpButton.setTypeface(tf);
		share_button_vk.setTypeface(tf);
		mailButton.setTypeface(tf);
		share_button_facebook.setTypeface(tf);

		TextView text_view = (TextView) findViewById(R.id.text_view);
		text_view.setTypeface(tf);

		// Registering the buttons lets selectAll(false) reach all four; it runs in onCreate,
		// before any click can arrive.
		selector.addView(share_button_vk);
		selector.addView(mailButton);
		selector.addView(share_button_facebook);
		selector.addView(wallpButton);
	}
	
	/**
	 * Shows a non-cancelable prompt where Yes opens ShopActivity and No closes the prompt.
	 */
	public void showProjectLimitedDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.app_upgrade_full);
		builder.setPositiveButton(getContext().getString(R.string.system_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent();
				intent.setClass(getContext(), ShopActivity.class);
				getContext().startActivity(intent);
			}
		});
		builder.setNegativeButton(getContext().getString(R.string.system_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		// With this off, the back key cannot close the prompt, so the user must pick a button.
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void showShareDialog(int buttonId) {
		// In id mode this is the screenshot file already saved for viewId.
		path = DataManager.GetScreenShotFilePath(viewId);
		switch (buttonId) {
		case WALLPAPER:
			createWallpaper();
			break;

		case MAIL:
			{
				String share_tex;
				// The GoogleMode resource flag picks which mail body text is sent.
				if(getContext().getResources().getBoolean(R.bool.GoogleMode))
				{
					share_tex = getContext().getString(R.string.share_mail_text);
				}
				else
				{
					share_tex = getContext().getString(R.string.share_mail_text_amazon);
				}
				ViewHelper.SendMail(path, getContext().getString(R.string.share_mail_subject), share_tex, getContext());
			}
			break;

		case FACEBOOK:
			// Facebook and VK get the view id rather than the screenshot path.
			FBActivity.StartSharing(viewId, getContext());
			break;
		case VK:
			VKActivity.StartSharing(viewId, getContext());
			break;

		default:
			break;
		}
		// Only the highlight is reset; the dialog stays open for another choice.
		selector.selectAll(false);
	}
	
	/**
	 * Decodes the image at path only if ViewHelper accepts the path. If the decoded bitmap is
	 * null, setting the wallpaper is skipped. Any Throwable from setWallpaper is reported through
	 * GAHelper and not rethrown. The action is logged to MPoints in every case.
	 */
	public void createWallpaper(){
		Bitmap ivBmp = null;
        if (ViewHelper.IsValidPath(path)) {
        	ivBmp = BitmapFactory.decodeFile(path);
        }
        if(ivBmp != null){
		try {
			getContext().setWallpaper(ivBmp);
		} catch (Throwable e) {
			GAHelper.SendE(e, true);
		}
        }
		//Log action statistics
		MPoints.LogAction("wallpaper_create");
	}
	
	/**
	 * initPath runs first so that every branch shares the freshly saved screenshot and the updated
	 * viewId.
	 */
	public void showSaveAndShareDialog(int buttonId) {
			
			initPath();
			
			switch (buttonId) {
			case WALLPAPER:
				createWallpaper();
				Toast.makeText(getContext(), R.string.edit_save_message_success, Toast.LENGTH_SHORT).show();
				break;

			case MAIL:
				{
					String share_tex;
					if(getContext().getResources().getBoolean(R.bool.GoogleMode))
					{
						share_tex = getContext().getString(R.string.share_mail_text);
					}
					else
					{
						share_tex = getContext().getString(R.string.share_mail_text_amazon);
					}
					ViewHelper.SendMail(path, getContext().getString(R.string.share_mail_subject), share_tex, getContext());
					Toast.makeText(getContext(), R.string.edit_save_message_success, Toast.LENGTH_SHORT).show();
					GAHelper.SendEvent(getContext(), "EditActivity", "ShareDialog", "save: project saved other");
				}
				break;

			case FACEBOOK:
				FBActivity.StartSharing(viewId, getContext());
				Toast.makeText(getContext(), R.string.edit_save_message_success, Toast.LENGTH_SHORT).show();
				GAHelper.SendEvent(getContext(), "EditActivity", "ShareDialog", "save: project saved facebook");

				break;
			case VK:
				VKActivity.StartSharing(viewId, getContext());
				Toast.makeText(getContext(), R.string.edit_save_message_success, Toast.LENGTH_SHORT).show();
				GAHelper.SendEvent(getContext(), "EditActivity", "ShareDialog", "save: project saved vkontakte");

				break;

			default:
				break;

			}
			// Runs for every code, the default included, and does not call onShareDialogDismiss.
			dismiss();
	}

	/**
	 * In view mode, captures the screenshot, loads the app data with the key from getIMEICrypt,
	 * and saves the view together with the screenshot. It then takes path and viewId from
	 * view.getId(). In id mode, it only derives path from the existing viewId.
	 */
	public String initPath() {
		if(view!=null)
		{
			screenshot = view.getScreenshot(getContext());
			ApplicationXMLData appData = DataManager.load(activity, ViewHelper.getIMEICrypt(getContext().getContentResolver()));
			DataManager.save(view, screenshot, activity, false, appData, false);
			path = DataManager.GetScreenShotFilePath(view.getId());
			// Facebook and VK share by viewId, so it must match the project just saved.
			viewId = view.getId();
		}
		else
		{
			path = DataManager.GetScreenShotFilePath(viewId);
		}
		return path;
	}
	
	public OnShareDialogDismiss getOnShareDialogDismiss() {
		return onShareDialogDismiss;
	}

	public void setOnShareDialogDismiss(OnShareDialogDismiss onShareDialogDismiss) {
		this.onShareDialogDismiss = onShareDialogDismiss;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		int action = event.getAction();

		// Only a finger lift counts, so a drag that starts outside does nothing until it ends.
		if (action == MotionEvent.ACTION_UP) {
			Rect dialogBounds = new Rect(0, 0, 0, 0);
			getWindow().getDecorView().getHitRect(dialogBounds);
			// Example: with a hit rect of (0,0,600,400), a lift at (650,100) is outside, so the
			// dialog clears the highlight, notifies the listener, dismisses and returns true. A
			// lift at (300,100) falls through to the default handling.
			boolean res = dialogBounds.contains((int)event.getX(), (int)event.getY());
			if(!res){
				// tapped outside
				selector.selectAll(false);
				if(onShareDialogDismiss!=null){
					onShareDialogDismiss.onDismiss();
				}
				dismiss();
				return result;
			}
		}

		// Touches inside the bounds, and every action other than ACTION_UP, keep the default
		// Dialog handling.
		result = super.onTouchEvent(event);
		return result;
	}

}
