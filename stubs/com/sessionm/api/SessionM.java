// Stand-in for the SessionM rewards SDK's entry point (the real SDK is not served): keeps the
// logged actions in memory; nothing leaves the device.
package com.sessionm.api;

import java.util.ArrayList;
import java.util.List;

public class SessionM {
    private static final SessionM instance = new SessionM();

    private final User user = new User();
    private final List<String> loggedActions = new ArrayList<String>();

    private SessionM() {
    }

    public static SessionM getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    /** Records the action unless the user has opted out. */
    public void logAction(String action) {
        if (user.isOptedOut()) return;
        synchronized (loggedActions) {
            loggedActions.add(action);
        }
    }

    /** A copy of the actions logged so far, oldest first. */
    public List<String> getLoggedActions() {
        synchronized (loggedActions) {
            return new ArrayList<String>(loggedActions);
        }
    }
}
