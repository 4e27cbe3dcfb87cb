/*
 * Keeps a paint layer as an offscreen bitmap that finished strokes are baked into, plus a brush
 * cursor drawn over the view. updatePath draws a stroke onto the bitmap through a private canvas.
 * draw shows a cursor circle with a brush or eraser icon when enabled, then paints the bitmap
 * through the transform's view matrix inside a translucent layer. The private canvas must always
 * wrap the current image, so setPixels and rotate rebuild it whenever the bitmap is replaced. The
 * bitmap is registered with the graphic manager on creation and released by free, or by setPixels
 * before its replacement.
 */
package com.cynotro.rf.code.MainObject.HostelObject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.TransformObject;
import com.cynotro.rf.code.MainObject.graphic.StaticGraphicManager;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.StaticHelper;
import com.jalkgj.woigjil.R;

import java.nio.IntBuffer;

public class PaintObject extends HostelObject {


    protected Bitmap icBrush;
    protected Bitmap icEraser;

    /**
     * Chooses the eraser icon in draw; setClearMode also switches pathPaint to the CLEAR transfer
     * mode.
     */
    boolean clearMode;
    /**
     * One stroke paint serves both baking strokes into image and drawing the live path in draw, so
     * width, colour and clear mode apply to both.
     */
    private Paint pathPaint;
    private Paint brushPaint;
    private Path path;
    Bitmap temp;
    /**
     * Draws into image; it is replaced every time image is replaced, or strokes would land on a
     * stale bitmap.
     */
    private Canvas canvas;
    int width;
    BitmapShader bs;
    IntBuffer array;
    private int bmpWidth;
    private int bmpHeight;

    int color;

    private int measureWidth;
    private int measureHeight;
    private float brushWidth;
    private float brushY;
    private float brushX;

    boolean brushEnabled=false;
    PorterDuffXfermode pdxfModeClear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * w and h size the bitmap, while measureWidth and measureHeight only bound the translucent
     * layer saved in draw.
     */
    public PaintObject(int w, int h, int measureWidth, int  measureHeight) {
        super(Layer.Type.PAINT, w, h);
        image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
           // Registration here is paired with the free call in free() and in setPixels.
           StaticGraphicManager.getBitmapFactory().allocate(image);
        bmpWidth = w;
        bmpHeight = h;
        path = new Path();
        canvas = new Canvas(image);
        pathPaint = new Paint();
        brushPaint = new Paint();
        this.measureWidth = measureWidth;
        this.measureHeight = measureHeight;
        paint.setDither(true);
        paint.setAntiAlias(true);
        System.gc();
        System.gc();
        // Stroke width starts at 30 and the cursor circle radius at 15; the two are set
        // independently.
        setWidth(30);

        setBrushWidth(15);

        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);
        pathPaint.setColor(0xFFFF0000);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);

        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setColor(0xFFFF0000);
        brushPaint.setStrokeWidth(2);
        // Passed to saveLayerAlpha in draw on the 0–255 scale, so 100 shows the layer at about 39%
        // opacity.
        alpha=100;
        icBrush = BitmapFactory.decodeResource(StaticHelper.getRes(), R.drawable.ic_brush);
        icEraser = BitmapFactory.decodeResource(StaticHelper.getRes(), R.drawable.ic_eraiser);

    }

    @Override
    public void free() {
        StaticGraphicManager.getBitmapFactory().free(image);
    }

    /**
     * The cursor is drawn straight onto the view canvas, outside the saved layer and without the
     * view matrix, so brushX and brushY are view coordinates.
     */
    @Override
    public void draw(Canvas canvas) {
        if(brushEnabled){
            canvas .drawCircle(brushX,brushY,brushWidth,brushPaint);
            if(!clearMode) {
                // Places the icon up and to the right of the circle: with brushWidth 15 at (100,
                // 200) and a 48-pixel icon, its top-left corner is at (107.5, 144.5).
                canvas.drawBitmap(icBrush, brushX + brushWidth / (float) 2, brushY - icBrush.getHeight()-brushWidth/(float)2, brushPaint);
            }else{
                canvas.drawBitmap(icEraser, brushX + brushWidth / (float) 2, brushY - icBrush.getHeight()-brushWidth/(float)2, brushPaint);
            }

        }

        // 23 = matrix, clip, alpha-layer and clip-to-layer save flags
        canvas.saveLayerAlpha(0,0,measureWidth,measureHeight,alpha, 23);
        // Only the bitmap goes through the view matrix; the path from getPath is drawn
        // untransformed, yet fades with the bitmap because both sit inside the same alpha layer.
        canvas.drawBitmap(image,transform.getViewMatrix(),paint);
        canvas.drawPath(path,pathPaint);
        // Restoring composites the saved layer back onto the view at the stored alpha.
        canvas.restore();
    }

    public void setMeasureWidth(int measureWidth) {
        this.measureWidth = measureWidth;
    }

    public void setMeasureHeight(int measureHeight) {
        this.measureHeight = measureHeight;
    }

    public void setBrushEnabled(boolean brushEnabled) {
        this.brushEnabled = brushEnabled;
    }

    public void setBrushWidth( float brushWidth) {
        this.brushWidth = brushWidth;
    }

    public void setBrushY(float brushY) {
        this.brushY = brushY;
    }

    public void setBrushX(float brushX) {
        this.brushX = brushX;
    }

    public void setClearMode(boolean mode){
        clearMode=mode;
        // With CLEAR, strokes baked by updatePath turn the touched pixels of image transparent
        // instead of coloured.
        pathPaint.setXfermode(mode ? pdxfModeClear : null);
    }
    public void updatePath(Path path){
        // Copies the caller's path, so the argument itself is left unchanged.
        this.path.set(path);
        // Strokes are baked at full opacity; the layer's translucency is applied only when draw
        // composites it.
        pathPaint.setAlpha(0xFF);
        canvas.drawPath(this.path, pathPaint);
        // Emptied after baking so draw does not paint the same stroke again over the bitmap.
        this.path.reset();
    }

    public Path getPath() {
        return path;
    }

    public void setWidth(int w){
        width=w;
        pathPaint.setStrokeWidth(w);
    }

    public int getWidth(){
        return width;
    }
    public int getColor(){
        return pathPaint.getColor();
    }
    /**
     * The same colour goes to all three paints, so the stroke, the layer paint and the cursor ring
     * stay matched; getColor reads it back from pathPaint.
     */
    public void setColor(int c){
        color=c;
        pathPaint.setColor(c);
        paint.setColor(c);
        brushPaint.setColor(c);
    }


    /**
     * The old bitmap is released only once the file has decoded; a file that does not decode
     * leaves the layer as it is.
     */
    public void setPixels(String paintDataFilePath){
        Bitmap decoded = BitmapFactory.decodeFile(paintDataFilePath);
        if (decoded == null) return;
        StaticGraphicManager.getBitmapFactory().free(image);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inScaled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
            // A mutable copy is needed because a Canvas can only draw into a mutable bitmap.
            image= decoded.copy(Bitmap.Config.ARGB_4444, true);
        }else{
            image= decoded;

            image =ViewHelper.convertToMutable(image);
        }
        canvas = new Canvas(image);
        // The transform is rebuilt to the decoded size, so any earlier view transform of this
        // layer is discarded.
        transform = new TransformObject(image.getWidth(),image.getHeight());
        StaticGraphicManager.getBitmapFactory().allocate(image);
    }



    @Override
    public RectF rotate(int deg, boolean lowQ){
        // The base rotation returns the new bounds; the bitmap size fields follow them, and the
        // canvas is rebuilt around image as it stands afterwards.
        RectF rr = super.rotate(deg, true);

        bmpWidth = (int) rr.width();
        bmpHeight = (int) rr.height();
        canvas = new Canvas(image);
        return rr;
    }
}
