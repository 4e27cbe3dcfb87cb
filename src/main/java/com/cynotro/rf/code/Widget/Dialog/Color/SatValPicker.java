/*
 * Draws a saturation/value square for the hue held in hsv[0] and turns touches into colours.
 * setColor loads all three HSV parts from a colour and redraws without telling anyone.
 * onTouchEvent overwrites only saturation and value from the touch point, redraws, and hands the
 * resulting colour in a new Paint to the listener. onDraw reads the same hsv array both to build
 * its two gradients and to place the ring marker, so a hue set by setColor stays in place across
 * touches.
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
 * Saturation/value square of one hue: saturation grows to the right, value to the top; a touch
 * reports the colour under the finger.
 */
public class SatValPicker extends View implements Picker {
    private final Paint hueDarkPaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hue, saturation, value; starts as a fully saturated, full-value hue of 0 until setColor
     * replaces it.
     */
    private final float[] hsv = new float[] { 0f, 1f, 1f };
    private OnColorChangedListener listener;

    public SatValPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3);
        markPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int hue = Color.HSVToColor(new float[] { hsv[0], 1f, 1f });
        // White to the pure hue across, then darkened to black downwards.
        whitePaint.setShader(new LinearGradient(0, 0, w, 0, Color.WHITE, hue, Shader.TileMode.CLAMP));
        // Layered over the white-to-hue rectangle, this adds black that grows toward the bottom,
        // so the bottom edge is black whatever the saturation.
        hueDarkPaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, whitePaint);
        canvas.drawRect(0, 0, w, h, hueDarkPaint);
        // The marker sits at saturation times width and inverted value times height; on a 200x100
        // view, saturation 0.5 and value 0.25 give the point (100, 75).
        canvas.drawCircle(hsv[1] * w, (1f - hsv[2]) * h, 6, markPaint);
    }

    /**
     * Shows the colour's hue, saturation and value; no listener is called.
     */
    @Override
    public void setColor(int paintColor) {
        Color.colorToHSV(paintColor, hsv);
        invalidate();
    }

    @Override
    public void setOnColorChangedListener(OnColorChangedListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped to 0..1, so a finger dragged past the edge pins to it; for example x=250 on a
        // 200-wide view gives 1.25, clamped to 1.
        hsv[1] = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        // Inverted because value grows upward while screen y grows downward.
        hsv[2] = 1f - Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        invalidate();
        if (listener != null) {
            Paint paint = new Paint();
            paint.setColor(Color.HSVToColor(hsv));
            listener.colorChanged(paint);
        }
        // Consuming the down event keeps the move and up events coming, so the listener is called
        // on each of them while dragging.
        return true;
    }
}
