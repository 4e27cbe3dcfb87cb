// Stand-in for the app's copy of the old Facebook Android SDK's FacebookError (the SDK is not
// served): an error answered by the (local) Facebook service.
package com.cynotro.rf.code.Social.facebook.SDK;

public class FacebookError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Carries only the message; the real FacebookError also has an error type and code.
     */
    public FacebookError(String message) {
        super(message);
    }
}
