// Stand-in for the Google Play billing helper (IabHelper) and the Play billing service (neither is
// served): answers every call at once on the caller's thread. Nothing is ever paid: the inventory
// is empty and a purchase is canceled, unless a test granted the sku.
package com.cynotro.rf.code.Shop.Billing_v3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_NOT_SET_UP = -1008;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private static final Set<String> grantedSkus = new HashSet<String>();
    private static final AtomicLong orderCounter = new AtomicLong();
    private static volatile boolean setupFailsForTest;

    private final long createdAt = System.currentTimeMillis();
    private boolean setupDone;
    private boolean disposed;
    private int requestCode = -1;

    /** No Play service is bound and no signature is checked, so neither argument is kept. */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of");
        setupDone = !setupFailsForTest;
        if (listener != null) {
            // Answers before returning, unlike the real helper, which binds to the Play service
            // and answers later.
            listener.onIabSetupFinished(setupDone ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
                    : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /** The inventory holds a purchase for each sku a test granted, and nothing else. */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        if (!setupDone) {
            listener.onQueryInventoryFinished(notSetUp(), null);
            return;
        }
        Inventory inventory = new Inventory();
        synchronized (grantedSkus) {
            for (String sku : grantedSkus) inventory.addPurchase(newPurchase(sku, ""));
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(act, sku, requestCode, listener, "");
    }

    /** Canceled (IABHELPER_USER_CANCELLED) unless a test granted the sku, then a purchase of it. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Answers IABHELPER_NOT_SET_UP to the listener, where the real helper throws
        // IllegalStateException.
        if (!setupDone) {
            if (listener != null) listener.onIabPurchaseFinished(notSetUp(), null);
            return;
        }
        this.requestCode = requestCode;
        IabResult result;
        Purchase purchase = null;
        if (sku != null && isGranted(sku)) {
            purchase = newPurchase(sku, extraData);
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
        } else {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled: " + sku + " was not bought.");
        }
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
    }

    /**
     * True when the result belongs to the last purchase flow (its request code); that flow has
     * already answered, so nothing more happens.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only matches the request code, while the real helper also parses the purchase intent and
        // answers the listener here.
        return this.requestCode != -1 && requestCode == this.requestCode;
    }

    public void dispose() {
        setupDone = false;
        disposed = true;
    }

    /** For tests only: makes the sku count as bought, in the inventory and in purchase flows. */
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

    /** For tests only: while true, setup answers that billing is unavailable (as on a device without Play). */
    public static void failSetupForTest(boolean fail) {
        setupFailsForTest = fail;
    }

    private static boolean isGranted(String sku) {
        synchronized (grantedSkus) {
            return grantedSkus.contains(sku);
        }
    }

    private Purchase newPurchase(String sku, String developerPayload) {
        String orderId = "local." + createdAt + "." + orderCounter.incrementAndGet();
        return new Purchase(sku, orderId, developerPayload);
    }

    private static IabResult notSetUp() {
        return new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
    }
}
