// Stand-in for Google Analytics' ExceptionParser (the real SDK is not served): turns an uncaught
// exception into the description of an exception hit.
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable t);
}
