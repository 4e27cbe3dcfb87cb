/*
 * ImageView that remembers the bitmap, resource id and resource name it was given, can grey itself
 * out, and overlays red labels for demo and secret items. It only draws when a live bitmap was set
 * through setImageBitmap; an image set only by resource id is not drawn.
 */
package com.cynotro.rf.code.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cynotro.rf.code.Util.ViewHelper;

public class ImageViewExt extends ImageView
{
    Bitmap image;
    int resourceId;
    boolean enabled = true;
    String resourceName = "";
    String amazonASIN = "none";

    Paint mTextPaint = new Paint();
    boolean isDemo = false;
    boolean isSecret = false;

    boolean measured = false;

    public ImageViewExt(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Only this constructor styles the label paint, so views inflated from XML draw labels with
     * default paint settings.
     */
    public ImageViewExt(Context context)
    {
        super(context);
        Typeface mainfont = ViewHelper.CreateMainFont(context.getAssets());
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(12.0f);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setShadowLayer(6.0f, 0, 0, Color.BLACK);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(mainfont);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }
    @Override
    public void onDraw(Canvas canvas)
    {
        // image is assigned only in setImageBitmap, so a view given just setImageResource draws
        // nothing, and a recycled bitmap is skipped.
        if(image != null && image.isRecycled() == false)
        {
            super.onDraw(canvas);

            if(isDemo())
            {
                // The baseline is at (10, 7), near the top-left corner.
                canvas.drawText("demo", 10, 7, mTextPaint);
            }
            if(isSecret)
                canvas.drawText("?", 20, 40, mTextPaint);
        }
    }

    public String getAmazonASIN()
    {
        return amazonASIN;
    }

    public void setAmazonASIN(String amazonASIN)
    {
        this.amazonASIN = amazonASIN;
    }

    public boolean isDemo()
    {
        return isDemo;
    }

    public void setDemo(boolean demo)
    {
        isDemo = demo;
    }

    public boolean isSecret()
    {
        return isSecret;
    }

    /**
     * Raises the label size to 40px whatever the flag, which also enlarges the demo label.
     */
    public void setSecret(boolean secret)
    {
        mTextPaint.setTextSize(40.0f);
        isSecret = secret;
    }

    public void enable(boolean enable)
    {
        enabled = enable;
        if(enable == false)
        {
            // Multiplying by mid grey (128 of 255) roughly halves each colour channel to give the
            // disabled look.
            setColorFilter(Color.argb(255, 128, 128, 128), PorterDuff.Mode.MULTIPLY);
        }
        else
        {
            setColorFilter(null);
        }
    }

    public boolean enabled()
    {
        return enabled;
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        resourceId = resId;
    }

    /**
     * Records an id only; the displayed image is unchanged.
     */
    public void setImageResId(int resId)
    {
        resourceId = resId;
    }

    public void setImageBitmap(Bitmap b, int resId)
    {
        setImageBitmap(b);
        resourceId = resId;
    }

    public void setImageResourceStr(String resource)
    {
        resourceName = resource;
    }

    public String getImageResourceStr()
    {
        return resourceName;
    }

    @Override
    public void setImageBitmap(Bitmap b)
    {
        super.setImageBitmap(b);
        image = b;
    }

    public Bitmap getImageBitmap()
    {
        return image;
    }

    public int getImageResource()
    {
        return resourceId;
    }

    public void setMeasured(boolean measured)
    {
        this.measured = measured;
    }
}
