// Stand-in for Amazon in-app purchasing v1's PurchasingManager (the real SDK and the Amazon billing
// service are not served): answers the registered observer on the main looper. Nothing is ever
// paid: a purchase fails and no receipts are returned, unless a test granted the sku.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {
    private static BasePurchasingObserver observer;
    private static final Set<String> grantedSkus = new HashSet<String>();

    private PurchasingManager() {
    }

    public static synchronized void registerObserver(BasePurchasingObserver newObserver) {
        observer = newObserver;
        post(new Runnable() {
            public void run() {
                BasePurchasingObserver o = currentObserver();
                // Always reports non-sandbox mode, whereas the real SDK reports sandbox mode when
                // the Amazon App Tester answers.
                if (o != null) o.onSdkAvailable(false);
            }
        });
    }

    public static String initiatePurchaseUpdatesRequest(Offset offset) {
        final String requestId = newRequestId();
        final Set<Receipt> receipts = new HashSet<Receipt>();
        synchronized (grantedSkus) {
            for (String sku : grantedSkus) receipts.add(new Receipt(sku, Receipt.ItemType.ENTITLED));
        }
        post(new Runnable() {
            public void run() {
                BasePurchasingObserver o = currentObserver();
                if (o != null) o.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId,
                        PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, receipts));
            }
        });
        return requestId;
    }

    public static String initiatePurchaseRequest(String sku) {
        final String requestId = newRequestId();
        final PurchaseResponse response;
        if (sku == null || sku.length() == 0) {
            response = new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.INVALID_SKU, null);
        } else if (isGranted(sku)) {
            response = new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
                    new Receipt(sku, Receipt.ItemType.ENTITLED));
        } else {
            response = new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.FAILED, null);
        }
        post(new Runnable() {
            public void run() {
                BasePurchasingObserver o = currentObserver();
                if (o != null) o.onPurchaseResponse(response);
            }
        });
        return requestId;
    }

    /** No user service is here: the id is made and nothing is answered (the observers here do not ask for it). */
    public static String initiateGetUserIdRequest() {
        return newRequestId();
    }

    /** For tests only: makes the sku count as paid for, in purchases and in purchase updates. */
    public static void grantForTest(String sku) {
        synchronized (grantedSkus) {
            grantedSkus.add(sku);
        }
    }

    /** For tests only: forgets every sku granted by grantForTest. */
    public static void clearGrantsForTest() {
        synchronized (grantedSkus) {
            grantedSkus.clear();
        }
    }

    private static boolean isGranted(String sku) {
        synchronized (grantedSkus) {
            return grantedSkus.contains(sku);
        }
    }

    private static synchronized BasePurchasingObserver currentObserver() {
        return observer;
    }

    private static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
