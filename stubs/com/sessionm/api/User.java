// Stand-in for the SessionM rewards SDK's User (the real SDK is not served): the local user, who
// has not opted out unless told so.
package com.sessionm.api;

public class User {
    private volatile boolean optedOut;

    User() {
    }

    public boolean isOptedOut() {
        return optedOut;
    }

    public void setOptedOut(boolean optedOut) {
        this.optedOut = optedOut;
    }
}
