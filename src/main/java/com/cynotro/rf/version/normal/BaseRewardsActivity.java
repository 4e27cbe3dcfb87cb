package com.cynotro.rf.version.normal;

import android.app.Activity;

/**
 * Base of the screens that take part in the rewards program.
 */
public class BaseRewardsActivity extends Activity {
}
