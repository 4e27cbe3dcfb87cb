/*
 * Sends analytics hits through the tracker returned by StaticHelper.getTracker(): exception
 * reports, generic events, and a purchase recorded as a transaction hit followed by an item hit.
 * The exception and event senders catch every Throwable and drop it, so a reporting failure never
 * reaches the caller. The purchase tracker has no such guard, so any exception raised inside it
 * propagates.
 */
package com.cynotro.rf.code.Util.Analytics;

import android.content.Context;
import android.util.Pair;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cynotro.rf.version.normal.StaticHelper;

public class GAHelper {
    /**
     * The one-argument form reports the throwable as fatal.
     */
    public static void SendE(Throwable e ){
        SendE(e, true);
    }
    public static void SendE(Throwable e , boolean isExit){
        try {
            com.google.android.gms.analytics.Tracker tracker = StaticHelper.getTracker();

            // The description combines the calling thread's name with the throwable, formatted by
            // AnalyticsExceptionParser; isExit becomes the hit's fatal flag.
            tracker.send(new HitBuilders.ExceptionBuilder().
                    setDescription(
                            new AnalyticsExceptionParser().getDescription(Thread.currentThread().getName(), e))
                    .setFatal(isExit).build());
        }
        catch (Throwable e2)
        {

        }
    }

    /**
     * Builds one event hit from the three strings as given, with no checks; any failure in getting
     * the tracker or sending is swallowed by the catch.
     */
    public static void SendEvent(Context c, String category, String action, String label) {

        try {
            Tracker tracker = StaticHelper.getTracker();

            tracker.send(new HitBuilders.EventBuilder().
                    setCategory(category).
                    setAction(action).
                    setLabel(label).build());
        } catch (Throwable e) {

        }

    }


    /**
     * value.first is sent as the SKU and value.second as the base price; the transaction hit goes
     * out before the item hit, and both carry transactionId so the item is attached to that
     * transaction.
     */
    public static void TrackItemPurchase(Context c, String afilliation, String transactionId, Pair<String, Double> value, String productDescription) {

        double costInRubles = value.second;

        Tracker tracker = StaticHelper.getTracker();

        // Only 70 percent of the price is reported: a price of 2.00 is sent as 1.40, which is used
        // both as the transaction revenue and as the price of the single item, so revenue equals
        // item price times quantity 1.
        costInRubles = costInRubles * 0.70;

        tracker.send(new HitBuilders.TransactionBuilder()
                .setTransactionId(transactionId)
                .setAffiliation(afilliation)
                .setRevenue(costInRubles)
                .setTax(0)
                .setShipping(0)
                .setCurrencyCode("USD")
                .build());
        tracker.send(new HitBuilders.ItemBuilder()
                .setTransactionId(transactionId)
                .setName(productDescription)
                .setSku(value.first)
                .setCategory("screamface in-app")
                .setPrice(costInRubles)
                .setQuantity(1)
                .setCurrencyCode("USD")
                .build());
    }

    /**
     * Each constant's value equals its own name.
     */
    public final class Affiliation {
        public static final String AMAZON = "AMAZON";
        public static final String GOOGLE_PLAY = "GOOGLE_PLAY";
        public static final String GETJAR = "GETJAR";
        public static final String PROMOCODES = "PROMOCODES";
    }
}
