/*
 * Creates and decodes bitmaps while keeping a registry of every one it hands out, so they can
 * later be recycled one by one or all together. In hack mode each new bitmap's byte size, rowBytes
 * times height, goes to the shared runtime's trackFree, and the same figure goes to trackAlloc
 * when that bitmap is released. decodeResource can swap the given id for a resource found by name
 * and can merge in a separate mask drawable. A garbage-collection request comes before each
 * allocation, and out-of-memory failures are reported to analytics.
 */
package com.cynotro.rf.code.MainObject.graphic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cynotro.rf.code.MainObject.ImageOps;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.version.normal.StaticHelper;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class BitmapRuntimeFactory {
    /**
     * Every bitmap created or adopted here; free removes entries and freeAll walks whatever is
     * left.
     */
    private Set<Bitmap> allocatedBitmaps = new HashSet<Bitmap>();
    /**
     * Only the bitmaps whose size went to trackFree; release paths check membership so trackAlloc
     * gets called only for these, with the same byte count.
     */
    private Set<Bitmap> hackedBitmaps = new HashSet<Bitmap>();
    private final boolean useHack;

    public BitmapRuntimeFactory(boolean hack) {
        useHack = hack;
    }

    public Bitmap decodeResource(Resources res, Integer id, String resName,
            BitmapFactory.Options options) {
        Bitmap bmp = null;
        try {
            // Forces decoding at the resource's native pixel size, whatever density scaling the
            // caller's options asked for.
            options.inScaled = false;
            System.gc();
            int idMask = 0;
            int newId = 0;
            // A mask is looked up as "<resName>_0x1mask" in the app's drawables (for example
            // "icon" gives "icon_0x1mask"); getIdentifier yields 0 when none exists.
            if (resName != null && resName.length() > 0) {
                String alphaResName = resName + "_0x1mask";
                idMask = res.getIdentifier(alphaResName, "drawable",
                        StaticHelper.getContext().getPackageName());
                newId = res.getIdentifier(resName, "drawable",
                        StaticHelper.getContext().getPackageName());
            }
            if (newId != 0)
                id = newId;
            if (idMask != 0) {
                // If merging with the mask returns null, the plain resource is decoded instead.
                bmp = ImageOps.composeAlpha(res, id, idMask, options);
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(res, id, options);
                }
            } else {
                bmp = BitmapFactory.decodeResource(res, id, options);
            }
            if (useHack) {
                StaticGraphicManager.runtime.trackFree(bmp.getRowBytes()
                        * bmp.getHeight());
                hackedBitmaps.add(bmp);
            }
            allocatedBitmaps.add(bmp);
        } catch (OutOfMemoryError e) {
            GAHelper.SendE(e, true);
            bmp = decodeResource(res, id, resName, options);
        } catch (java.lang.StackOverflowError e) {
            GAHelper.SendE(e, true);
        }
        return bmp;
    }

    public Bitmap create(int dx, int dy) {
        Bitmap bmp = null;
        System.gc();
        try {
            bmp = Bitmap.createBitmap(dx, dy, Bitmap.Config.RGB_565);
            if (useHack) {
                StaticGraphicManager.runtime.trackFree(bmp.getRowBytes()
                        * bmp.getHeight());
                hackedBitmaps.add(bmp);
            }
            allocatedBitmaps.add(bmp);
        } catch (OutOfMemoryError e) {
            GAHelper.SendE(e, true);
            bmp = create(dx, dy);
        }
        return bmp;
    }

    public Bitmap createScaled(Bitmap src, int dstWidth, int dstHeight,
            boolean filter) {
        System.gc();
        Bitmap bmp = Bitmap.createScaledBitmap(src, dstWidth, dstHeight,
                filter);
        if (useHack) {
            StaticGraphicManager.runtime.trackFree(bmp.getRowBytes()
                    * bmp.getHeight());
            hackedBitmaps.add(bmp);
        }
        allocatedBitmaps.add(bmp);
        return bmp;
    }

    public void allocate(Bitmap bmp) {
        if (useHack) {
            StaticGraphicManager.runtime.trackFree(bmp.getRowBytes()
                    * bmp.getHeight());
            hackedBitmaps.add(bmp);
        }
        allocatedBitmaps.add(bmp);
    }

    public void free(Bitmap bmp) {
        if (bmp != null) {
            if (!bmp.isRecycled())
                bmp.recycle();
            if (hackedBitmaps.contains(bmp)) {
                StaticGraphicManager.runtime.trackAlloc(bmp.getRowBytes()
                        * bmp.getHeight());
                hackedBitmaps.remove(bmp);
            }
            allocatedBitmaps.remove(bmp);
        }
    }

    public void freeWithoutRecycle(Bitmap bmp) {
        if (hackedBitmaps.contains(bmp)) {
            StaticGraphicManager.runtime.trackAlloc(bmp.getRowBytes()
                    * bmp.getHeight());
            hackedBitmaps.remove(bmp);
        }
        allocatedBitmaps.remove(bmp);
    }

    public void freeAll() {
        // Iterates over a copy because free removes from allocatedBitmaps, and changing a HashSet
        // while iterating it directly throws ConcurrentModificationException.
        for (Bitmap bmp : new LinkedList<Bitmap>(allocatedBitmaps)) {
            free(bmp);
        }
    }
}
