/*
 * Button that shrinks its label until it fits the width the button measures with no text. The
 * first measure pass saves the label and blanks it. A later pass that still sees the blank records
 * the measured width, restores the label and steps its size down.
 */
package com.cynotro.rf.code.Widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class ButtonExt extends Button
{
    Rect rect = new Rect();
    CharSequence tempText = "";
    boolean textOptimized = false;
    public int originalWidth;

    public ButtonExt(Context context, AttributeSet attrs)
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
        }
        else if(textOptimized == true && getText() == "" && tempText != "") //fully optimized mode
        {
            originalWidth = getMeasuredWidth();
            textOptimized = true;
            if(originalWidth != 0)
            {
                setText(tempText);
                shrinkToFit(originalWidth, tempText.toString());
            }

        }


    }

    /**
     * Drops the size by 6px per call and recurses until the text bounds fit inside width minus
     * horizontal padding. For example, with width 100, padding 10 on each side, size 30 and text
     * 95px wide, 95 is more than 80, so the size becomes 24 and the text is measured again. Any
     * Throwable falls back to 10px.
     */
    protected void shrinkToFit(int btnWidth, String text)
    {
        TextPaint tp = getPaint();
        tp.getTextBounds(text, 0, text.length(), rect);
        float txtWidth = rect.width();
        float size = getTextSize();

        try
        {
            if(txtWidth > btnWidth - getPaddingLeft() - getPaddingRight())
            {
                if(size > 0)
                {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 6.0f);
                    shrinkToFit(btnWidth, text);
                }
            }
        }
        catch ( Throwable e )
        {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 10.0f);
        }
    }
}
