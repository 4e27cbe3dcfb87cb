/*
 * Static shortcuts that build objects straight through their constructors: a HostelObject from an
 * app resource or from an image file path, and a PaintObject sized from the background and layout
 * dimensions. No state is kept between calls.
 */
package com.cynotro.rf.code.MainObject.HostelObject;

import android.content.res.Resources;

import com.cynotro.rf.code.AppController.Layers.Layer;

public class HostelFactory
{
    public static HostelObject Create(Resources res, int resourceID, String resourceName, Layer.Type type, boolean attachVersion)
    {
        return new HostelObject(res, resourceID, resourceName, type, attachVersion);
    }

    public static HostelObject Create(String filepath, Layer.Type objectType)
    {
        return new HostelObject(filepath, objectType);
    }

    public static PaintObject CreatePaint(int hostelBgWidth, int hostelBgHeight, int layoutWidth, int layoutHeight)
    {
        return new PaintObject(hostelBgWidth, hostelBgHeight, layoutWidth, layoutHeight);
    }
}
