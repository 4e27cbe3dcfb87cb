// Stand-in for Google Analytics' GoogleAnalytics entry point (the real SDK is not served): makes
// trackers that keep their hits in memory; nothing leaves the device.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private int startedActivities;
    private int stoppedActivities;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /**
     * Reads the tracker's xml (ga_trackingId, ga_reportUncaughtExceptions). When uncaught
     * exceptions are to be reported, an ExceptionReporter for the new tracker becomes the default
     * handler, unless one is already installed.
     */
    public Tracker newTracker(int xmlRes) {
        // Only these two settings are read; the real SDK reads more from this file, such as
        // ga_sampleFrequency.
        String trackingId = null;
        boolean reportExceptions = false;
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(xmlRes);
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG) continue;
                String name = parser.getAttributeValue(null, "name");
                String tag = parser.getName();
                if ("ga_trackingId".equals(name) && "string".equals(tag)) {
                    trackingId = parser.nextText().trim();
                } else if ("ga_reportUncaughtExceptions".equals(name) && "bool".equals(tag)) {
                    reportExceptions = Boolean.parseBoolean(parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            // a missing or broken configuration leaves the defaults
        } finally {
            if (parser != null) parser.close();
        }
        Tracker tracker = new Tracker(trackingId);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (reportExceptions && !(previous instanceof ExceptionReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(tracker, previous, context));
        }
        return tracker;
    }

    public synchronized void reportActivityStart(Activity activity) {
        startedActivities++;
    }

    public synchronized void reportActivityStop(Activity activity) {
        stoppedActivities++;
    }

    public synchronized int getStartedActivityCount() {
        return startedActivities;
    }

    public synchronized int getStoppedActivityCount() {
        return stoppedActivities;
    }
}
