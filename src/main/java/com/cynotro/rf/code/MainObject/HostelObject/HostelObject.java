/*
 * A drawable layer item that owns one bitmap and a TransformObject placing it on screen, together
 * with a tint, an alpha, a demo flag and a product code that round-trip through HostelObjectData.
 * The constructors obtain the bitmap from a resource, a file, saved data or another object through
 * the shared bitmap factory. They size the transform from the bitmap's width and height, and every
 * constructor except the coordinate one then enters STATE_NORMAL. Image edits (rotate, flip,
 * replace) swap in a new bitmap and free the old one through that same factory. draw renders the
 * image with the tinted paint and the transform's matrix, lets the current state draw over it, and
 * last overlays a DEMO label.
 */
package com.cynotro.rf.code.MainObject.HostelObject;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.Data.XML.HostelObjectData;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.TransformObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.HostelObjectState;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateNormal;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateSelected;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.base.StateTouchedCenter;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.base.StateTouchedCenterIcon;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.base.StateTouchedLeftBottom;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.base.StateTouchedLeftTop;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.base.StateTouchedRightBottom;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.base.StateTouchedRightTop;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.base.StateTouchedRotate;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.pro.StateTouchedBottomPro;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.pro.StateTouchedLeftPro;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.pro.StateTouchedRightPro;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.pro.StateTouchedTopPro;
import com.cynotro.rf.code.MainObject.graphic.ColorFilterGenerator;
import com.cynotro.rf.code.MainObject.graphic.StaticGraphicManager;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.StaticHelper;

public class HostelObject extends HostelObjectImpl<HostelObjectState> {
    public static final int COLOR_RED = 1;
    public static final int COLOR_GREEN = 2;
    public static final int COLOR_BLUE = 3;
    /**
     * These state objects are static, so every HostelObject shares the same instances; setMode
     * changes STATE_EDITED for all objects at once.
     */
    public static StateSelected STATE_SELECTED = new StateSelected();
    public static StateNormal STATE_NORMAL = new StateNormal();
    public static StateTouchedCenter STATE_TOUCHED_CENTER = new StateTouchedCenter();
    public static StateTouchedCenterIcon STATE_TOUCHED_CENTER_ICON = new StateTouchedCenterIcon();
    public static StateTouchedLeftTop STATE_TOUCHED_LEFT_TOP = new StateTouchedLeftTop();
    public static StateTouchedLeftBottom STATE_TOUCHED_LEFT_BOTTOM = new StateTouchedLeftBottom();
    public static StateTouchedRightTop STATE_TOUCHED_RIGHT_TOP = new StateTouchedRightTop();
    public static StateTouchedRightBottom STATE_TOUCHED_RIGHT_BOTTOM = new StateTouchedRightBottom();
    public static StateTouchedRotate STATE_TOUCHED_ROTATE = new StateTouchedRotate();
    public static StateTouchedLeftPro STATE_TOUCHED_LEFT = new StateTouchedLeftPro();
    public static StateTouchedRightPro STATE_TOUCHED_RIGHT = new StateTouchedRightPro();
    public static StateTouchedTopPro STATE_TOUCHED_TOP = new StateTouchedTopPro();
    public static StateTouchedBottomPro STATE_TOUCHED_BOTTOM = new StateTouchedBottomPro();
    public static StateEdited STATE_EDITED = new StateEdited();
    String amazonASIN = "none";
    /**
     * Final and changed in place by both setHue overloads, so a HUE obtained from getHue shows
     * later tint changes.
     */
    protected final HUE hue = new HUE();
    int textSize;
    Paint paintText;
    /**
     * Scratch buffer for the view matrix's nine entries, reused on each draw of the DEMO label
     * instead of allocating a new array.
     */
    float[] values = new float[9];
    /**
     * Reused by flip, which sets its scale each time before using it.
     */
    Matrix flipM;
    boolean isHighlighted;
    boolean isDemo;
    int resourceId;
    String resourceName;
    protected Layer.Type type;
    protected TransformObject transform;
    protected Paint paint;
    protected Bitmap image;
    /**
     * When false, draw skips the offscreen alpha layer and paints at full opacity whatever alpha
     * holds.
     */
    private boolean isAlphaEnabled;

    /**
     * Builds the transform from x and y only; unlike the other constructors it leaves image null
     * and does not enter STATE_NORMAL.
     */
    public HostelObject(Layer.Type type, int x, int y) {
        this.isAlphaEnabled = true;
        this.paintText = new Paint();
        this.flipM = new Matrix();
        this.type = type;
        this.paint = new Paint();
        this.transform = new TransformObject(x, y);
        this.initPaintText();
    }

    /**
     * Decodes through the shared bitmap factory with inScaled off, so the bitmap keeps the
     * resource's own pixel size instead of being density-scaled. With attachAppVersion the decode
     * also prefers RGB_565, which has no alpha channel. The transform is then sized to the decoded
     * width and height.
     */
    public HostelObject(final Resources res, int resourceId, String resName, final Layer.Type type, boolean attachAppVersion) {
        this.isAlphaEnabled = true;
        this.paintText = new Paint();
        this.flipM = new Matrix();
        this.resourceId = resourceId;
        this.type = type;
        this.resourceName = resName;
        this.paint = new Paint();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        if (attachAppVersion) {
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            this.image = StaticGraphicManager.getBitmapFactory().decodeResource(res, this.resourceId, resName, opt);
        } else {
            this.image = StaticGraphicManager.getBitmapFactory().decodeResource(res, this.resourceId, resName, opt);
        }

        this.transform = new TransformObject(this.image.getWidth(), this.image.getHeight());
        changeStateTo(STATE_NORMAL);
        this.initPaintText();
    }

    /**
     * Restores an object saved by getData. The resource id is looked up from the stored name, so
     * the name, not an id, links the record to its image. Alpha is assigned directly and bypasses
     * setAlpha's clamp, while the hue goes through setHue so the paint's color filter is rebuilt.
     */
    public HostelObject(final Resources res, final HostelObjectData objectData) {
        this.isAlphaEnabled = true;
        this.paintText = new Paint();
        this.flipM = new Matrix();
        this.resourceName = objectData.resName;
        this.resourceId = ViewHelper.getResIdByName(this.resourceName);
        this.type = objectData.type;
        this.amazonASIN = objectData.amazonASIN;
        this.isHighlighted = objectData.isHighlighted;
        this.isDemo = objectData.isDemo;
        this.paint = new Paint();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        this.image = StaticGraphicManager.getBitmapFactory().decodeResource(res, this.resourceId, this.resourceName, opt);

        this.transform = new TransformObject(objectData.transform, this.image.getWidth(), this.image.getHeight());
        this.alpha = objectData.alpha;
        this.setHue(objectData.hue);
        changeStateTo(STATE_NORMAL);
        this.initPaintText();
    }

    /**
     * Copies another object with its own bitmap, duplicated as an immutable ARGB_8888 bitmap and
     * registered with the factory, and a transform derived from the source's transform. The copy
     * starts in STATE_NORMAL whatever state the source is in.
     */
    public HostelObject(HostelObject copyObject) {
        this.isAlphaEnabled = true;
        this.paintText = new Paint();
        this.flipM = new Matrix();
        this.paint = new Paint();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        this.resourceId = copyObject.getResourceId();
        this.resourceName = copyObject.getResourceName();
        this.amazonASIN = copyObject.getAmazonASIN();
        this.type = copyObject.getLayerType();
        this.image = copyObject.getImage().copy(Bitmap.Config.ARGB_8888, false);
        StaticGraphicManager.getBitmapFactory().allocate(this.image);
        this.transform = new TransformObject(copyObject.getTransform(), this.image.getWidth(), this.image.getHeight());
        this.isDemo = copyObject.isDemo();
        this.isHighlighted = copyObject.isHighlighted;
        this.alpha = copyObject.getAlpha();
        this.setHue(copyObject.getHue());
        changeStateTo(STATE_NORMAL);
        this.initPaintText();
    }

    /**
     * Decodes directly with BitmapFactory rather than the shared factory's decode, then registers
     * the result through allocate.
     */
    public HostelObject(String filepath, Layer.Type type) {
        this.isAlphaEnabled = true;
        this.paintText = new Paint();
        this.flipM = new Matrix();
        this.paint = new Paint();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        this.type = type;

        try {
            // A null decode is reported, after which getWidth throws. The catch then reports that
            // exception and hands it on, so no object is made without an image.
            this.image = BitmapFactory.decodeFile(filepath);
            if (image == null) {
                GAHelper.SendEvent(StaticHelper.getContext(), "EditActivity", "ERROR_TRACK: HostelObject(..)", "image == null, filepath = " + filepath);
            }
            StaticGraphicManager.getBitmapFactory().allocate(this.image);
            this.transform = new TransformObject(this.image.getWidth(), this.image.getHeight());
            changeStateTo(STATE_NORMAL);
            this.initPaintText();
        } catch (Throwable t) {
            GAHelper.SendE(t, true);
            throw new RuntimeException(t);
        }

    }

    /**
     * Styles the DEMO label: red at alpha 150 of 255, bold, anti-aliased, left-aligned, with a
     * black shadow of radius 6. Its size is set on each draw and its typeface by setDemo.
     */
    public void initPaintText() {
        this.paintText.setColor(Color.argb(150, 254, 0, 0));
        this.paintText.setAntiAlias(true);
        this.paintText.setFakeBoldText(true);
        this.paintText.setShadowLayer(6.0F, 0.0F, 0.0F, Color.BLACK);
        this.paintText.setStyle(Paint.Style.FILL);
        this.paintText.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Snapshot for saving that pairs with the HostelObjectData constructor; it stores the resource
     * name but not the id, which is recovered from the name on load.
     */
    public HostelObjectData getData() {
        return new HostelObjectData(this.resourceName, this.type, this.transform.getData(), this.hue, this.alpha, this.isDemo(), this.getAmazonASIN(), this.isHighlighted);
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(int resId) {
        this.resourceId = resId;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public void setResourceName(String resName) {
        this.resourceName = resName;
    }

    /**
     * Replaces the bitmap with a copy rotated about its center. mapRect turns the original bounds
     * into the rotated bounding box, and that box sizes the new bitmap: a 100x50 image at 90
     * degrees gives a 50x100 bitmap. The transform is replaced by a fresh one sized to the new
     * bitmap, and the mapped rect is returned.
     */
    public RectF rotate(int degrees, boolean smooth) {
        Matrix matrix = new Matrix();
        int width = this.image.getWidth();
        int height = this.image.getHeight();
        // Integer halves, so an odd width of 101 pivots at 50, not 50.5.
        matrix.setRotate((float) degrees, (float) (width / 2), (float) (height / 2));
        RectF newSize = new RectF(0.0F, 0.0F, (float) width, (float) height);
        matrix.mapRect(newSize);
        Bitmap newBitmap = Bitmap.createBitmap((int) newSize.width(), (int) newSize.height(), Bitmap.Config.ARGB_8888);
        StaticGraphicManager.getBitmapFactory().allocate(newBitmap);
        this.transform = new TransformObject(newBitmap.getWidth(), newBitmap.getHeight());
        Canvas canvas = new Canvas(newBitmap);
        // mapRect can give a negative left or top (90 degrees on 100x50 gives a top of -25), so
        // shifting by them keeps the rotated pixels inside the new bitmap.
        canvas.translate(-newSize.left, -newSize.top);
        canvas.drawBitmap(this.image, matrix, new Paint());

        try {
            // The old bitmap is freed only after the new one has been drawn, because the drawing
            // reads from it.
            StaticGraphicManager.getBitmapFactory().free(this.image);
            this.image = newBitmap;
            StaticGraphicManager.getBitmapFactory().allocate(this.image);
        } catch (Throwable t) {
            System.gc();
            rotate(degrees, smooth);
            GAHelper.SendE(t, true);
        }

        return newSize;
    }

    /**
     * Frees the current bitmap before registering the new one, then resets the transform to the
     * new size. image is assigned last, so it changes only if every earlier step succeeded;
     * failures are reported and swallowed.
     */
    public void setNewBackroundImage(Bitmap newBitmap) {
        try {
            this.free();
            StaticGraphicManager.getBitmapFactory().allocate(newBitmap);
            this.transform = new TransformObject(newBitmap.getWidth(), newBitmap.getHeight());
            this.image = newBitmap;
        } catch (Throwable t) {
            System.gc();
            GAHelper.SendE(t, true);
        }

    }

    public void free() {
        StaticGraphicManager.getBitmapFactory().free(this.image);
    }

    public Layer.Type getLayerType() {
        return this.type;
    }

    /**
     * Mirrors the bitmap left to right with an x scale of -1; createBitmap applies the matrix and
     * places the result at positive coordinates. The new bitmap is allocated before the old one is
     * freed, and the transform is kept because the size does not change.
     */
    public void flip(boolean background) {
        this.flipM.setScale(-1.0F, 1.0F);
        Bitmap flipped = Bitmap.createBitmap(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), this.flipM, false);
        StaticGraphicManager.getBitmapFactory().allocate(flipped);
        this.free();
        System.gc();
        this.image = flipped;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public int getImageWidth() {
        return this.image.getWidth();
    }

    public int getImageHeight() {
        return this.image.getHeight();
    }

    public TransformObject getTransform() {
        return this.transform;
    }

    public void setTransform(TransformObject tObject) {
        this.transform = tObject;
    }

    public void setAlphaEnabled(boolean flag) {
        this.isAlphaEnabled = flag;
    }

    public static void setMode(StateEdited.MODE mode) {
        STATE_EDITED.setMode(mode);
    }

    public static StateEdited.MODE getMode() {
        return STATE_EDITED.getMode();
    }

    public Paint getPaint() {
        return this.paint;
    }

    /**
     * When alpha is enabled and below 255, the image is drawn into an offscreen layer bounded by
     * the transform's bounding rect, and restore blends that layer in at the stored alpha; at 255
     * the layer is skipped. The current state, if there is one, then draws its own decoration on
     * top, and the DEMO label comes last.
     */
    public void draw(Canvas canvas) {
        if (this.isAlphaEnabled && this.alpha < 255) {
            RectF rf = this.transform.getBoundingRect();
            canvas.saveLayerAlpha(rf.left, rf.top, rf.right, rf.bottom, this.alpha, 23);
        }

        canvas.drawBitmap(this.image, this.transform.getViewMatrix(), this.paint);
        if (this.isAlphaEnabled && this.alpha < 255) {
            canvas.restore();
        }

        HostelObjectState currentState = getCurrentState();
        if (currentState != null) {
            getCurrentState().draw(this, canvas);
        }


        if (this.isDemo()) {
            RectF rf = this.transform.getBoundingRect();
            this.transform.getViewMatrix().getValues(this.values);
            // Index 4 of a 3x3 matrix is its y scale, so the label scales with the view: at a
            // scale of 0.5 the text size is 30.
            this.paintText.setTextSize(60.0F * this.values[4]);
            // Starts the label a quarter of the rect's width in from its left edge: with left 100
            // and right 500, centerX is 300 and x is 300 - 100 = 200, drawn at the vertical
            // center.
            float x = rf.centerX() - (rf.centerX() - rf.left) / 2.0F;
            float y = rf.centerY();
            canvas.drawText("DEMO", x, y, this.paintText);
        }

    }

    /**
     * Never returns null; a null field is reset to "none" first, and that value is kept.
     */
    public String getAmazonASIN() {
        if (this.amazonASIN == null) {
            this.amazonASIN = "none";
        }

        return this.amazonASIN;
    }

    public void setAmazonASIN(String amazonASIN) {
        this.amazonASIN = amazonASIN;
    }

    public boolean isDemo() {
        return this.isDemo;
    }

    /**
     * The typeface is applied to the label paint even when the flag is being turned off.
     */
    public void setDemo(boolean isDemo, Typeface typeface) {
        this.paintText.setTypeface(typeface);
        this.isDemo = isDemo;
    }

    public HUE getHue() {
        return this.hue;
    }

    /**
     * ColorFilterGenerator writes the channels from the color code and value into the existing
     * hue, then the paint's color filter is rebuilt so the next draw shows the tint.
     */
    public void setHue(int color, float value) {
        ColorFilterGenerator.getHue(color, value, this.hue);
        this.paint.setColorFilter(ColorFilterGenerator.adjustHue(this.hue));
    }

    /**
     * Copies the channels into this object's own HUE rather than keeping the argument.
     */
    public void setHue(HUE hue) {
        this.hue.set(hue);
        this.paint.setColorFilter(ColorFilterGenerator.adjustHue(hue));
    }

    /**
     * Per-channel tint values, each 90 by default. They are boxed Floats, so set shares
     * references, which cannot leak changes because Float is immutable.
     */
    public static class HUE {
        public Float Red = 90.0F;
        public Float Green = 90.0F;
        public Float Blue = 90.0F;

        public HUE() {
        }

        public void set(HUE hData) {
            this.Red = hData.Red;
            this.Green = hData.Green;
            this.Blue = hData.Blue;
        }
    }
}
