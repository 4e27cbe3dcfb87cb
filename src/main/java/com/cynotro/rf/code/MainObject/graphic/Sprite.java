/*
 * Drawable that draws one bitmap, decoded through the shared bitmap factory, at a stored position
 * and rotation. Callers place it by its center; the top-left corner is derived from that, and
 * reaplyTransform rebuilds the view matrix that draw uses. stickInScreenRect moves a sprite that
 * touches or crosses a screen edge so that it sits just inside that edge.
 */
package com.cynotro.rf.code.MainObject.graphic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.cynotro.rf.code.Util.ViewHelper;

public class Sprite extends Drawable {

    protected int alpha = 255;
    protected ColorFilter filter;
    private Bitmap bitmap;
    private Matrix transformMatrix = new Matrix();
    private Matrix viewMatrix = new Matrix();
    protected Paint paint = new Paint();

    public Sprite(Resources resources, int resId) {
        // Smooths the bitmap when the view matrix rotates it.
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // Passing a null resource name skips the name and mask lookups, so resId is decoded
        // directly; the factory also registers the bitmap.
        bitmap = StaticGraphicManager.getBitmapFactory().decodeResource(
                resources, resId, null, options);
    }

    /**
     * Rectangle built from the top-left corner and bitmap size, grown by koeff on every side; with
     * dx 100, width 50 and koeff 10, left is 90 and right is 160. Rotation is ignored.
     */
    public RectF getBoundingRect(int koeff) {
        return new RectF(dx - koeff, dy - koeff, dx + getWidth() + koeff, dy
                + getHeight() + koeff);
    }

    /**
     * x and y hold the center, dx and dy the top-left corner, and angle the rotation in degrees.
     */
    float x;
    float y;
    float dx;
    float dy;
    float angle;

    /**
     * Rebuilt from scratch: the matrix rotates about the bitmap's own center first, then
     * translates to the top-left corner. Reversing the two steps would rotate about a different
     * point.
     */
    void reaplyTransform() {
        viewMatrix.reset();
        viewMatrix.setRotate(angle, getWidth() / 2, getHeight() / 2);
        viewMatrix.postTranslate(dx, dy);
    }

    /**
     * Hands the bitmap back to the factory, which recycles it; the size getters and draw read this
     * bitmap, so call this only once the sprite is done.
     */
    public void freeBitmap() {
        StaticGraphicManager.getBitmapFactory().free(bitmap);
    }

    public void rotate(float angle, float px, float py) {
        transformMatrix.preRotate(angle, px, py);
        reaplyTransform();
    }

    public void rotate(float angle) {
        this.angle = angle;
        reaplyTransform();
    }

    /**
     * On a 1080-wide screen, a 100-wide sprite centered at x 1070 has right 1120 >= 1080, so its
     * center moves to 1030. The left check runs after the right one, so it wins if both apply.
     */
    public void stickInScreenRect() {
        RectF rectF = getBoundingRect(0);
        RectF screenRect = new RectF(0, 0, ViewHelper.GetScreenSize().x,
                ViewHelper.GetScreenSize().y);
        float newDx = x;
        float newDy = y;
        if (rectF.right >= screenRect.right) {
            newDx = screenRect.right - rectF.width() / 2;
        }

        if (rectF.top <= screenRect.top) {
            newDy = screenRect.top + rectF.height() / 2;
        }

        if (rectF.left <= screenRect.left) {
            newDx = screenRect.left + rectF.width() / 2;
        }

        if (rectF.bottom >= screenRect.bottom) {
            newDy = screenRect.bottom - rectF.height() / 2;
        }
        setPositionCenter(newDx, newDy);
    }

    public void translate(float dx, float dy) {
    }

    /**
     * A center of (200, 300) with a 100x60 bitmap gives a top-left of (150, 270). The halving is
     * integer division, so a width of 101 gives 50.
     */
    public void setPositionCenter(float x, float y) {
        this.x = x;
        this.y = y;
        this.dx = x - this.getWidth() / 2;
        this.dy = y - this.getHeight() / 2;
        transformMatrix.setTranslate(dx, dy);
        reaplyTransform();
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, viewMatrix, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int a) {
        if (a < 0) {
            a = 0;
        }
        alpha = a > 255 ? 255 : a;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        filter = cf;
    }
}
