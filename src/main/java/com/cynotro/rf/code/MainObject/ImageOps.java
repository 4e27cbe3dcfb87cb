package com.cynotro.rf.code.MainObject;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ImageOps 
{
    /**
     * Maps each source pixel to zero RGB with alpha taken from its red channel, so a grey mask
     * image acts as an alpha mask.
     */
    private static final ColorMatrix sRedToAlphaMatrix = new ColorMatrix(new float[] {
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            1, 0, 0, 0, 0
    });

    private static final ColorMatrixColorFilter sRedToAlphaFilter = new ColorMatrixColorFilter(sRedToAlphaMatrix);
    /**
     * Builds a bitmap whose colours come from rgbId and whose alpha comes from the red channel of
     * alphaId. A caller's options object is changed in place when its inPreferredConfig is null.
     */
    public static Bitmap composeAlpha(Resources res, int rgbId, int alphaId, BitmapFactory.Options options) {
        if (options == null) {
            options = new BitmapFactory.Options();

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inScaled = false;
        }

        // Grab the inPreferredConfig as-is.
        if (options.inPreferredConfig == null)
        {
            // But if it was null, set it now.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        final Bitmap rgb = BitmapFactory.decodeResource(res, rgbId, options);

        // Load the alpha as an 8888 image with the same sample size
        final BitmapFactory.Options alphaOptions = new BitmapFactory.Options();
        // The mask must use the same sample size as the colour image, or the two bitmaps come out
        // at different sizes and no longer line up.
        alphaOptions.inSampleSize = options.inSampleSize;
        alphaOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        alphaOptions.inScaled = false;

        final Bitmap alpha = BitmapFactory.decodeResource(res, alphaId, alphaOptions);

        // Create a new bitmap of the same size as the alpha image.
        final Bitmap result = Bitmap.createBitmap(alpha.getWidth(), alpha.getHeight(), options.inPreferredConfig);

        // Draw the color image into it.
        final Canvas canvas = new Canvas(result);

        // Density 0 turns off density scaling, so bitmaps are drawn pixel for pixel.
        canvas.setDensity(0);

        canvas.drawBitmap(rgb, 0, 0, null);

        // The colour bitmap is recycled once it has been copied into the result. Only the result
        // survives this call.
        rgb.recycle();

        final Paint paint = new Paint();

        paint.setColorFilter(sRedToAlphaFilter);
        // DST_IN keeps the drawn colour only where the filtered mask has alpha. The mask's red
        // channel therefore decides how opaque each pixel is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(alpha, 0, 0, paint);

        alpha.recycle();

        return(result);
    }

    public static Bitmap composeAlphaFromBmp(Resources res, Bitmap bmpSrcBackground, int alphaId)
    {
        // Stays null on any failure, because every Throwable is swallowed below, so callers must
        // check for null.
        Bitmap result = null;
        try
        {
            // Load the alpha as a 4444 image
            final BitmapFactory.Options alphaOptions = new BitmapFactory.Options();
            // This first pass decodes only the mask's dimensions, without allocating pixels.
            alphaOptions.inJustDecodeBounds = true;
            alphaOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
            alphaOptions.inScaled = false;

            // Bounds-only pass to find the sample size matching the background width.
            BitmapFactory.decodeResource(res, alphaId, alphaOptions);

            // Example: a 1024-wide mask over a 512-wide background gives a sample size of 2. A
            // ratio under 0.5 rounds to 0, which BitmapFactory treats as 1.
            alphaOptions.inSampleSize = Math.round( (float) alphaOptions.outWidth / (float) bmpSrcBackground.getWidth() );
            alphaOptions.inJustDecodeBounds = false;

            final Bitmap alpha = BitmapFactory.decodeResource(res, alphaId, alphaOptions);

            // Create a new bitmap of the same size as the alpha image.
            result = Bitmap.createBitmap(alpha.getWidth(), alpha.getHeight(), Bitmap.Config.ARGB_8888);

            // Draw the color image into it.
            final Canvas canvas = new Canvas(result);

            canvas.setDensity(0);

            canvas.drawBitmap(bmpSrcBackground, 0, 0, null);

            final Paint paint = new Paint();

            paint.setColorFilter(sRedToAlphaFilter);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            canvas.drawBitmap(alpha, 0, 0, paint);

            // The caller's background bitmap is recycled here, so it must not be used after a
            // successful call.
            bmpSrcBackground.recycle();

            alpha.recycle();
        }
        catch (Throwable t)
        {
            // A half-composed bitmap is not handed out; the caller then decodes the plain image.
            if (result != null) result.recycle();
            result = null;
        }

        return result;
    }
}
