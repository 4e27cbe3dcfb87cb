package com.cynotro.rf.code.Widget.AniqroidTools;

import android.content.Context;

/**
 * Keeps the application context for the AniqroidTools widgets; call init before inflating them.
 */
public class Resource {

    private static Context context;

    public static void init(Context context) {
        // Keeping the application context stops the static field from holding an activity alive.
        Resource.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
