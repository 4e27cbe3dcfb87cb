package com.cynotro.rf.code.Util.Analytics;

import com.cynotro.rf.code.Widget.AniqroidTools.util.Utils;
import com.google.android.gms.analytics.ExceptionParser;

/**
 * Describes a crash for Analytics with the thread name, the exception class and message, and the
 * full stack trace.
 */
public class AnalyticsExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String threadName, Throwable t) {
        // A null message appears as "null". The first stack trace line repeats the class and
        // message.
        return "Thread: " + threadName + ", " + t.getClass().getName() + ": " + t.getMessage()
                + "\n" + Utils.getStackTrace(t);
    }
}
