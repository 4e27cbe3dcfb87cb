// Stand-in for the app's copy of the old Facebook Android SDK's Util (the SDK is not served): the
// alert dialogs the app shows.
package com.cynotro.rf.code.Social.facebook.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class Util {
    private Util() {
    }

    public static void showAlert(Context context, String title, String text) {
        // Adds an OK button, which the real SDK's alert does not have.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /** Shows the text with an OK button; the listener (may be null) hears the OK. */
    public static void showAlertNoTitle(Context context, String text, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, onOk)
                .create()
                .show();
    }
}
