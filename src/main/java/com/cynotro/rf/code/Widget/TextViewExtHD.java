/*
 * TextView that shrinks its text in 8px steps to fit a box, with no measure hook. Fitting happens
 * only when a caller runs forceMeasure, recalcFit or recalcFitW. Each one restarts from
 * originalTextSize, which callers set, since nothing in this class assigns it.
 */
package com.cynotro.rf.code.Widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewExtHD extends TextView
{
    Rect rect = new Rect();
    CharSequence tempText = "";
    boolean textOptimized = false;
    public int originalWidth;
    public int originalHeight;
    /**
     * Starts at 0. Fitting before a caller sets it makes the text size 0, and the size > 0 test
     * then skips shrinking.
     */
    public float originalTextSize;

    public TextViewExtHD(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void forceMeasure(int btnWidth, int btnHeight)
    {
        // This view never blanks its text, so the text to fit is the one it shows now.
        tempText = getText();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        originalWidth = btnWidth;
        originalHeight = btnHeight;
        textOptimized = true;
        if(originalWidth != 0 && originalHeight != 0)
        {
            setText(tempText, BufferType.SPANNABLE);
            shrinkToFit(originalWidth, originalHeight, tempText.toString());
            setText(tempText, BufferType.SPANNABLE);
        }
    }

    /**
     * For example, with box 300x60, no padding, size 48 and text 320px wide, 320 >= 300, so the
     * size becomes 40 and the test repeats with the new paint size. Any Throwable falls back to
     * 10px.
     */
    protected void shrinkToFit(int btnWidth, int btnHeight, String text)
    {
        TextPaint tp = getPaint();
        tp.getTextBounds(text, 0, text.length(), rect);
        float txtWidth = tp.measureText(text, 0, text.length());
        float txtHeight = rect.height();
        float size = getTextSize();

        try
        {
            if(txtWidth >= btnWidth - getPaddingLeft() - getPaddingRight() && size > 0
                    || txtHeight >= btnHeight - getPaddingTop() - getPaddingBottom() && size > 0)
            {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 8.0f);
                shrinkToFit(btnWidth, btnHeight, text);
            }
        }
        catch ( Throwable e )
        {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 10.0f);
        }
    }

    public void updatePadding(float kw, float kh)
    {
    }

    public void recalcFit()
    {
        //enforce recalc
        tempText = getText();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        // Takes the box from the last measure; before layout both sizes are 0 and only the size
        // reset takes effect.
        originalWidth = getMeasuredWidth();
        originalHeight = getMeasuredHeight();
        if(originalWidth != 0 && originalHeight != 0)
        {
            shrinkToFit(originalWidth, originalHeight, getText().toString());
            setText(tempText, BufferType.SPANNABLE);
        }
    }

    public void recalcFitW(int newWidth, int newHeight)
    {
        //enforce recalc
        tempText = getText();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        originalWidth = newWidth;
        originalHeight = newHeight;
        if(originalWidth != 0 && originalHeight != 0)
        {
            shrinkToFit(originalWidth, originalHeight, getText().toString());
            setText(tempText, BufferType.SPANNABLE);
        }
    }



}
