package com.cynotro.rf.code.Widget.AniqroidTools;

import android.content.Context;

public class Resource {

    public static void init(Context context) {
    }
}
