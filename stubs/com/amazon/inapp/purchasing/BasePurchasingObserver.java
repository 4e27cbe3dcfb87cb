// Stand-in for Amazon in-app purchasing v1's BasePurchasingObserver (the real SDK is not served):
// the callbacks PurchasingManager answers on, each doing nothing until overridden.
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver {
    private final Context context;

    public BasePurchasingObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void onSdkAvailable(boolean isSandboxMode) {
    }

    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
    }

    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
    }
}
