/*
 * Uploads a saved screenshot to Facebook as a photo with a share caption. onCreate reads the
 * screenshot id from the launching intent and resolves its file path. initFBActivity then reuses a
 * stored access token, if there is one, and either uploads at once or opens the login dialog; a
 * successful login saves the token and then uploads. startUpload JPEG-encodes the file and posts
 * it asynchronously. UploadPhotoListener then dismisses the spinner, shows a toast, clears the
 * demo id on success and finishes the activity. StartSharing launches this screen with the extras
 * onCreate expects.
 */
package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Social.facebook.BaseRequestListener;
import com.cynotro.rf.code.Social.facebook.SDK.AsyncFacebookRunner;
import com.cynotro.rf.code.Social.facebook.SDK.DialogError;
import com.cynotro.rf.code.Social.facebook.SDK.Facebook;
import com.cynotro.rf.code.Social.facebook.SDK.FacebookError;
import com.cynotro.rf.code.Social.facebook.SDK.Util;
import com.cynotro.rf.code.Social.facebook.SessionEvents;
import com.cynotro.rf.code.Social.facebook.SessionStore;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.ViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FBActivity extends Activity {
	/**
	 * Requested only when initFBActivity finds no valid session and calls authorize.
	 */
	String[] permissions = { "publish_actions", "publish_stream",
			"user_photos", "offline_access", "user_photo_video_tags" };
	/**
	 * Static and overwritten from the string resource in every onCreate, so all instances share
	 * the last value read.
	 */
	public static String APP_ID;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * Shown while an upload runs; closed by each UploadPhotoListener callback and by the
	 * encoding-failure path.
	 */
	private ProgressDialog mSpinner;
	/**
	 * Stays empty unless the intent asks for REQUEST_UPLOAD_PHOTO; decoding an empty path gives
	 * null, which sends startUpload down its failure path.
	 */
	private String filePath = "";
	/**
	 * Screenshot id, used both to locate the file and, after a successful upload, to remove that
	 * id through DataManager.RemoveDemoId.
	 */
	int viewId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		// Fades this screen in while the previous one holds still.
		overridePendingTransition(R.anim.fade, R.anim.hold);

		APP_ID = getString(R.string.facebook_app_id);
	

		// Only warns; initialization below continues either way.
		if (APP_ID == null) {
			Util.showAlert(FBActivity.this, "Warning",
					"Facebook Applicaton ID null");
		}

		Intent intent = getIntent();

		Bundle extras = intent.getExtras();

		// Created before initFBActivity because that method may call startUpload, which shows the
		// spinner, right away.
		mSpinner = new ProgressDialog(FBActivity.this);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (extras != null) {

			// getInt gives 0 when "Request" is absent, so only a REQUEST_UPLOAD_PHOTO request sets
			// viewId and filePath.
			switch (extras.getInt("Request")) {

			case StaticHelper.REQUEST_UPLOAD_PHOTO:
				viewId = extras.getInt("BUNDLE_SCREENSHOT");
				filePath = DataManager.GetScreenShotFilePath(viewId);
				break;
			}
		}

		// Must run after filePath is set, since a valid session uploads immediately.
		initFBActivity();

	}

	/**
	 * Both callbacks are empty; what happens after a login here is handled only through
	 * LoginDialogListener.
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {

		public void onAuthSucceed() {
		}

		public void onAuthFail(String error) {
		}
	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {

		}

		public void onLogoutFinish() {

		}
	}


	 /**
	  * Saves the token and expiry under the keys initFBActivity reads back, then uploads. Errors
	  * and cancel only report a login error through SessionEvents, which leaves the activity open
	  * with no upload.
	  */
	 private final class LoginDialogListener implements Facebook.DialogListener {
		   
		  public void onComplete(Bundle values) {
		   SessionEvents.onLoginSuccess();
		   String token = mFacebook.getAccessToken();
			long token_expires = mFacebook.getAccessExpires();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FBActivity.this);
			// Two separate edits, each committed synchronously; the expiry is written before the
			// token.
			preferences.edit().putLong("access_expires", token_expires).commit();
			preferences.edit().putString("access_token", token).commit();
			startUpload();
		  }
		  
		  public void onFacebookError(FacebookError error) {
		   SessionEvents.onLoginError(error.getMessage());
		  }
		  
		  public void onError(DialogError error) {
		   SessionEvents.onLoginError(error.getMessage());
		  }
		  
		  public void onCancel() {
		   SessionEvents.onLoginError("Action Canceled");
		  }
		 }

	public void initFBActivity() {


		// A fresh client is built on every init, so session state comes only from SessionStore and
		// the preferences below.
		mFacebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		// Runs before the preference check, so a token saved in preferences overrides whatever
		// SessionStore restored.
		SessionStore.restore(mFacebook, FBActivity.this);
		SessionEvents.addAuthListener(new SampleAuthListener());
		SessionEvents.addLogoutListener(new SampleLogoutListener());

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FBActivity.this);
		String token = preferences.getString("access_token", null);
		// -1 marks an expiry that was never saved; the boxed Long is unboxed for the comparison
		// below.
		Long expires =preferences.getLong("access_expires", -1);

		// reuse a previously stored session if there is one
		if (token != null && expires != -1) {
			mFacebook.setAccessToken(token);
			mFacebook.setAccessExpires(expires);
		}

		// With no valid session, login runs first and startUpload waits for
		// LoginDialogListener.onComplete.
		if (mFacebook.isSessionValid()) {
			startUpload();
		} else {
			// The login result comes back through onActivityResult, which hands it to
			// authorizeCallback.
			mFacebook.authorize(FBActivity.this, permissions,
					new LoginDialogListener());
		}

	}

	/**
	 * Called from initFBActivity, after a successful login, and from uploadPhotoOnClick; it runs
	 * the whole upload each time.
	 */
	public void startUpload() {

		// check
		if (!ViewHelper.CheckInternetConnection(FBActivity.this)) {
			// Without a connection, only an alert is shown; the spinner is not shown, nothing is
			// sent and the activity stays open.
			Util.showAlert(FBActivity.this, getString(R.string.system_warning),
					getString(R.string.system_message_check_internet_connection));
		} else {

			mSpinner.setMessage("Uploading photo... Please wait...");
			mSpinner.show();

			Bundle params = new Bundle();
			// Names the upload call; the request below passes a null graph path together with
			// these params.
			params.putString("method", "photos.upload");

			Bitmap bitmap = null;
			try {
				// decodeFile returns null for a missing or unreadable path; the resulting
				// exception is caught below, reported, the spinner closed and the screen left.
				bitmap = BitmapFactory.decodeFile(filePath);

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Re-encodes the whole image as a quality-100 JPEG in memory, so the full bitmap
				// and its bytes are held at once.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] b = bos.toByteArray();
				
				
				params.putByteArray("picture", b);

			} catch (Throwable e) {
				GAHelper.SendE(e, true);
				mSpinner.dismiss();
				// Nothing can be uploaded, so the user is told and the screen closes.
				Toast.makeText(this, R.string.system_some_error, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			String share_tex;

			// The caption text depends on the store mode: the Google build gets one string, any
			// other build the Amazon string.
			if(StaticHelper.isGoogleMode() ){
				 share_tex = getString(R.string.share_mail_text);
			}else{
				 share_tex = getString(R.string.share_mail_text_amazon);
			}

			params.putString("caption", share_tex);
			// Returns at once; UploadPhotoListener is called later, and its toasts go through
			// runOnUiThread.
			mAsyncRunner.request(null, params, "POST",
					new UploadPhotoListener(), null);
			// Logged when the request is queued, before its outcome is known.
			GAHelper.SendEvent(this, "FacebookActivity", "Button", "upload");

		}
	}

	/**
	 * Ends the activity on every outcome: success sets RESULT_OK, and each failure callback only
	 * dismisses the spinner, shows an error toast and finishes.
	 */
	public class UploadPhotoListener extends BaseRequestListener {

		public void onComplete(final String response, final Object state) {
			try {

				try {

					// The owner field is read only for an analytics event; a JSONException is
					// printed and the success path still runs.
					JSONObject jObject = new JSONObject(response);
					GAHelper.SendEvent(FBActivity.this, "FacebookActivity",
							"FBID", jObject.getString("owner"));
				} catch (JSONException e) {

					e.printStackTrace();

				}

				mSpinner.dismiss();

				Intent result = new Intent();
				// An empty result intent; success is signalled only by RESULT_OK.
				setResult(RESULT_OK, result);

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(FBActivity.this,
								R.string.edit_share_message_success, Toast.LENGTH_SHORT).show();

					}
				});

				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FBActivity.this);
				// Removes this screenshot's demo id only after a completed upload.
				DataManager.RemoveDemoId(settings, viewId);
			} catch (Throwable e) {
				// Any other failure here is only logged; finish below still runs.
				Log.w("Facebook-FBActivity", "JSON Error in response");
			}
			finish();

		}

		/**
		 * No result is set on this path, so the activity ends with the default RESULT_CANCELED.
		 */
		public void onFacebookError(FacebookError e, final Object state) {

			mSpinner.dismiss();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(FBActivity.this,
							R.string.system_some_error, Toast.LENGTH_SHORT).show();
				}
			});
			finish();

		}

		public void onFileNotFoundException(FileNotFoundException e,
				final Object state) {

			mSpinner.dismiss();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(FBActivity.this,
							R.string.system_some_error, Toast.LENGTH_SHORT).show();
				}
			});
			finish();

		}

		public void onIOException(IOException e, final Object state) {

			mSpinner.dismiss();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(FBActivity.this,
							R.string.system_some_error, Toast.LENGTH_SHORT).show();
				}
			});
			finish();

		}

	}

	/**
	 * Runs the full upload again when the bound view is clicked.
	 */
	View.OnClickListener uploadPhotoOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			startUpload();
		}
	};

	/**
	 * Puts "Request" and "BUNDLE_SCREENSHOT" under the same keys onCreate reads, then logs the
	 * start of the upload process.
	 */
	public static void StartSharing(int screenShotId, Context ctx) {

		Intent startFB = new Intent();

		startFB.setClass(ctx, FBActivity.class);
		startFB.putExtra("Request", StaticHelper.REQUEST_UPLOAD_PHOTO);
		startFB.putExtra("BUNDLE_SCREENSHOT", screenShotId);
		ctx.startActivity(startFB);
		GAHelper.SendEvent(ctx, "FacebookActivity", "Process",
				"uploading photo");

	}

	 @Override
	  protected void onStart() {
	    super.onStart();
		 // Reports the screen start to Google Analytics; onStop reports the matching stop.
		 GoogleAnalytics.getInstance(this).reportActivityStart(this);
	 }

	 @Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	  protected void onStop() {
	
		 super.onStop();
		 GoogleAnalytics.getInstance(this).reportActivityStop(this);
		 MPoints.test(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Hands the login activity's result to the Facebook client, which then calls
	// LoginDialogListener.
	mFacebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	

	public void onPause() {

		super.onPause();
		System.gc();

	}

	public void onDestroy() {

		super.onDestroy();
		System.gc();
	}

	/**
	 * An ACTION_UP outside the window's hit rectangle finishes the activity and consumes the
	 * event; other touches go to the default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Rect dialog_bounds = new Rect(0, 0, 0, 0);
			getWindow().getDecorView().getHitRect(dialog_bounds);
			if (!dialog_bounds.contains((int) event.getX(), (int) event.getY())) {
				finish();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
