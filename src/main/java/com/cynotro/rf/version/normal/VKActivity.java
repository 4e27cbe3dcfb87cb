package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class VKActivity extends Activity {

	public static void StartSharing(int screenShotId, Context ctx) {
		Intent startVK = new Intent();
		startVK.setClass(ctx, VKActivity.class);
		startVK.putExtra("Request", 1001);
		startVK.putExtra("BUNDLE_SCREENSHOT", screenShotId);
		ctx.startActivity(startVK);
	}
}
