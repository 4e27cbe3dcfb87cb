package com.cynotro.rf.code.Shop.Billing_v3.code;

import android.app.Activity;

import com.cynotro.rf.code.Shop.ShopHelper;
import com.cynotro.rf.code.Shop.Billing_v3.util.IabHelper;
import com.cynotro.rf.code.Shop.Billing_v3.util.IabResult;
import com.cynotro.rf.code.Shop.Billing_v3.util.Inventory;
import com.cynotro.rf.code.Shop.Billing_v3.util.Purchase;
import com.cynotro.rf.code.Util.ViewHelper;

/**
 * Google Play billing (in-app billing v3) for ShopHelper: sets IabHelper up, restores the owned
 * packs and buys through the purchase flow. Until setup succeeds getIabHelper() is null.
 */
public class ShopHelperIABv3 {

    /** The app's licence key from the Play console (Base64); not part of the sources. */
    private static final String base64EncodedPublicKey = "";

    /** The skus ShopHelper.buyByItemId stores, restored when the inventory holds them. */
    private static final String[] skus = { ShopHelper.pack_get_all, ShopHelper.pack_upgrade_full,
            ShopHelper.pack_upgrade_pro, ShopHelper.pack_upgrade_batch2015 };

    private IabHelper iabHelper;

    public void init(final Activity activity) {
        final IabHelper helper = new IabHelper(activity, base64EncodedPublicKey);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    helper.dispose();
                    return;
                }
                iabHelper = helper;
                helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        if (result.isFailure()) return;
                        for (String sku : skus) {
                            if (inventory.hasPurchase(sku)) ShopHelper.buyByItemId(activity, sku, false);
                        }
                    }
                });
            }
        });
    }

    public void buy(final Activity activity, String sku, int requestCode) {
        if (iabHelper == null) {
            ViewHelper.showAlertBillingNotSupported(activity);
            return;
        }
        iabHelper.launchPurchaseFlow(activity, sku, requestCode, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (result.isSuccess()) ShopHelper.buyByItemId(activity, purchase.getSku(), true);
            }
        });
    }

    public void destroy() {
        if (iabHelper != null) iabHelper.dispose();
        iabHelper = null;
    }

    public IabHelper getIabHelper() {
        return iabHelper;
    }
}
