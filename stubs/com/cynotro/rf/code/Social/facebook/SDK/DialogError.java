// Stand-in for the app's copy of the old Facebook Android SDK's DialogError (the SDK is not
// served): an error of the sign-in dialog.
package com.cynotro.rf.code.Social.facebook.SDK;

public class DialogError extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Carries only the message; the real DialogError also has an error code and a failing URL.
     */
    public DialogError(String message) {
        super(message);
    }
}
