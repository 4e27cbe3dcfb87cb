// Stand-in for Google Analytics' ExceptionReporter (the real SDK is not served): records an
// uncaught exception as a fatal exception hit on its tracker, then hands it to the previous handler.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;
    private ExceptionParser parser;

    /** The context is accepted like the real SDK's; this stand-in does not need it. */
    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    public void setExceptionParser(ExceptionParser parser) {
        this.parser = parser;
    }

    public ExceptionParser getExceptionParser() {
        return parser;
    }

    public Thread.UncaughtExceptionHandler getDefaultHandler() {
        return previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        String threadName = thread != null ? thread.getName() : null;
        String description;
        // Without a parser this builds its own text; the real reporter falls back to a
        // StandardExceptionParser.
        if (parser != null) {
            description = parser.getDescription(threadName, t);
        } else {
            description = t.getClass().getSimpleName() + " (@" + threadName + "): " + t.getMessage();
        }
        if (tracker != null) {
            tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(true).build());
        }
        if (previous != null) {
            previous.uncaughtException(thread, t);
        }
    }
}
