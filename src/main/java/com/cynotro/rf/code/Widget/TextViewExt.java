/*
 * TextView that shrinks its text in 2px steps until it fits a box both horizontally and
 * vertically. The first measure pass saves the text and its starting size, then blanks the text.
 * The next pass records the blank view's measured size as the box, restores the text and fits it.
 * forceMeasure, recalcFit and recalcFitW restart from the starting size and refit to a given or
 * measured box.
 */
package com.cynotro.rf.code.Widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewExt extends TextView
{
    float originalTextSize;
    Rect rect = new Rect();
    CharSequence tempText = "";
    boolean textOptimized = false;
    public int originalWidth;
    public int originalHeight;

    public TextViewExt(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(textOptimized == false)
        {
            tempText = getText();
            setText("");
            textOptimized = true;
            // Saved once, so every later refit starts from the size at first measure rather than
            // from an already shrunk size.
            originalTextSize = getTextSize();
        }
        else if(textOptimized == true && getText() == "" && tempText != "") //fully optimized mode
        {
            originalWidth = getMeasuredWidth();
            originalHeight = getMeasuredHeight();
            textOptimized = true;
            // A zero width or height leaves no box to fit into, so the text stays blank.
            if(originalWidth != 0 && originalHeight != 0)
            {
                setText(tempText, BufferType.SPANNABLE);
                shrinkToFit(originalWidth, originalHeight, tempText.toString());
                setText(tempText, BufferType.SPANNABLE);
            }
        }
    }

    public void forceMeasure(int btnWidth, int btnHeight)
    {
        // Uses the text and size saved by the first measure pass, so it must follow that pass.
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
     * Width uses the advance from measureText and height the tight glyph bounds, each tested
     * against the box minus padding. For example, with box 200x40, no padding, size 24 and text
     * 210px wide, the size becomes 22 and the test repeats. Any Throwable falls back to 10px.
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
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 2.0f);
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
