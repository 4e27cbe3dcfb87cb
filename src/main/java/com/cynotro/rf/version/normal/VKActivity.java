package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Util.Analytics.GAHelper;

import java.io.File;

/**
 * Hands the project's screenshot to the VK app with ACTION_SEND, or tells the user it cannot
 * when the device has no VK app, and finishes either way.
 */
public class VKActivity extends Activity {

	static final String VK_PACKAGE = "com.vkontakte.android";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stays 0 when the activity is started without the upload request, and the screenshot path
		// for id 0 is still used.
		int viewId = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getInt("Request") == StaticHelper.REQUEST_UPLOAD_PHOTO) {
			viewId = extras.getInt("BUNDLE_SCREENSHOT");
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/jpeg");
		// Limiting the intent to the VK package makes the resolve check below fail when VK is
		// missing, instead of startActivity throwing.
		send.setPackage(VK_PACKAGE);
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(DataManager.GetScreenShotFilePath(viewId))));
		if (getPackageManager().resolveActivity(send, 0) != null) {
			startActivity(send);
		} else {
			Toast.makeText(this, R.string.system_some_error, Toast.LENGTH_SHORT).show();
		}
		// Finishes in both branches, since this activity only hands the picture over.
		finish();
	}

	/**
	 * Starts the activity with request 1001 and the screenshot id, as FBActivity.StartSharing does.
	 */
	public static void StartSharing(int screenShotId, Context ctx) {
		Intent startVK = new Intent();
		startVK.setClass(ctx, VKActivity.class);
		startVK.putExtra("Request", StaticHelper.REQUEST_UPLOAD_PHOTO);
		startVK.putExtra("BUNDLE_SCREENSHOT", screenShotId);
		ctx.startActivity(startVK);
		GAHelper.SendEvent(ctx, "VKActivity", "Process", "uploading photo");
	}
}
