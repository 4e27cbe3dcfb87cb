/*
 * A vertical strip of the hue circle is drawn with a white outlined bar at the current hue. The
 * hsv array holds the state, with saturation and value fixed at 1, so only index 0 ever changes.
 * setColor only moves the bar, while a touch maps its y position to a hue, redraws, and passes a
 * new Paint of that colour to the listener.
 */
package com.cynotro.rf.code.Widget.Dialog.Color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical hue strip, red at the top through the spectrum back to red; a touch reports the pure
 * colour of that hue.
 */
public class HuePicker extends View implements Picker {
    private final Paint stripPaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = new float[] { 0f, 1f, 1f };
    private OnColorChangedListener listener;

    public HuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3);
        markPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Seven stops 60 degrees apart, from 0 to 360, so the strip starts and ends on red; the
        // shader spans 0..h, so it has to be rebuilt whenever the size changes.
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++)
            colors[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
        stripPaint.setShader(new LinearGradient(0, 0, 0, h, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), stripPaint);
        // Hue maps to y linearly: hue 180 on a 400-pixel view centres the 6-pixel bar at y 200.
        float y = hsv[0] / 360f * getHeight();
        canvas.drawRect(1, y - 3, getWidth() - 1, y + 3, markPaint);
    }

    /**
     * Only the hue of the colour is shown; no listener is called.
     */
    @Override
    public void setColor(int paintColor) {
        float[] given = new float[3];
        Color.colorToHSV(paintColor, given);
        hsv[0] = given[0];
        invalidate();
    }

    @Override
    public void setOnColorChangedListener(OnColorChangedListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamping to 0..height-1 keeps the hue below 360: a drag below a 400-pixel view gives y
        // 399 and hue 359.1.
        float y = Math.max(0, Math.min(getHeight() - 1, event.getY()));
        hsv[0] = y / getHeight() * 360f;
        invalidate();
        if (listener != null) {
            Paint paint = new Paint();
            paint.setColor(Color.HSVToColor(hsv));
            listener.colorChanged(paint);
        }
        // True for every action, so the view keeps receiving the move events of a drag.
        return true;
    }
}
