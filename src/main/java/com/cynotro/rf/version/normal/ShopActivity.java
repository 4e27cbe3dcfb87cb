package com.cynotro.rf.version.normal;

import android.app.Activity;

public class ShopActivity extends Activity {
}
