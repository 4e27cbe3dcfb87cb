package com.cynotro.rf.code.Shop.Billing_v3.code;

import android.app.Activity;

import com.cynotro.rf.code.Shop.Billing_v3.util.IabHelper;

/**
 * Google Play billing (in-app billing v3) for ShopHelper.
 */
public class ShopHelperIABv3 {

    private IabHelper iabHelper;

    public void init(Activity activity) {
    }

    public void buy(Activity activity, String sku, int requestCode) {
    }

    public void destroy() {
    }

    public IabHelper getIabHelper() {
        return iabHelper;
    }
}
