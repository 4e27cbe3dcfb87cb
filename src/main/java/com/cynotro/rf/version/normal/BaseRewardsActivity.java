package com.cynotro.rf.version.normal;

import android.app.Activity;

import com.cynotro.rf.code.Ad.sessionm.MPoints;

/**
 * Base of the screens that take part in the rewards program: the subclass registers the MPoints
 * receivers in onCreate, and they are unregistered here on destroy.
 */
public class BaseRewardsActivity extends Activity {

	@Override
	protected void onDestroy() {
		// The receivers are unregistered here, so a subclass that overrides onDestroy must call
		// super.
		super.onDestroy();
		MPoints.UnRegRecievers(this);
	}
}
