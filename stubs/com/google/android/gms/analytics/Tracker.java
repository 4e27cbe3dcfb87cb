// Stand-in for Google Analytics' Tracker (the real SDK is not served): keeps sent hits in memory;
// nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void send(Map<String, String> hit) {
        synchronized (sentHits) {
            sentHits.add(new HashMap<String, String>(hit));
        }
    }

    /** A copy of the hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<Map<String, String>>(sentHits);
        }
    }
}
