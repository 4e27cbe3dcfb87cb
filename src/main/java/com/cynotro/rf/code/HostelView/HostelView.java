package com.cynotro.rf.code.HostelView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.AppController.Layers.LayerManager;
import com.cynotro.rf.code.AppController.Manipulator.TouchManipulator;
import com.cynotro.rf.code.AppController.SceneController;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Data.XML.HostelViewData;
import com.cynotro.rf.code.MainObject.HostelObject.HostelFactory;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.PaintObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.HostelObjectState;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;
import com.cynotro.rf.code.MainObject.PaintControl;
import com.cynotro.rf.code.MainObject.graphic.Sprite;
import com.cynotro.rf.code.MainObject.graphic.StaticGraphicManager;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.StaticHelper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor's workspace view: it drives a SceneController with its touches and draws the layers.
 * The View's id carries the project id.
 */
public class HostelView extends View {

    public static final int STATE_MT = 0;
    public static final int STATE_ZOOM = 1;
    public static final int STATE_MOVE = 2;
    public static int CURRENT_STATE = STATE_MT;

    /**
     * DEFAULT: the default photo (drawable main5); FILE_PATH: the photo is backgroundFilePath.
     */
    public static enum WORKSPACE_TYPE {
        DEFAULT,
        FILE_PATH
    }

    /**
     * Turns of the photo in steps of 90 degrees clockwise.
     */
    public static enum ROTATE {
        ROTATE_0,
        ROTATE_90,
        ROTATE_180,
        ROTATE_270;

        public ROTATE next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    private final SceneController sceneController;
    private final PaintControl paintControl;
    private PaintObject paintObject;
    private LayerManager.OnViewPreparedListener onViewPreparedListener;
    private boolean prepared;
    private boolean paintMode;
    private float lastX, lastY;

    private String backgroundFilePath;
    private String croppedFilePath;
    private WORKSPACE_TYPE wstype = WORKSPACE_TYPE.DEFAULT;
    private ROTATE rotate = ROTATE.ROTATE_0;
    private boolean updated;

    public HostelView(Context context) {
        this(context, null);
    }

    public HostelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sceneController = new SceneController(new LayerManager.OnViewPreparedListener() {
            @Override
            public void OnViewPrepared(int measureWidth, int measureHeight) {
                if (onViewPreparedListener != null)
                    onViewPreparedListener.OnViewPrepared(measureWidth, measureHeight);
            }
        });
        sceneController.changeStateTo(sceneController.STATE_OBJECTS);
        paintControl = new PaintControl(context.getResources());
    }

    /**
     * Called once, when the view first has its size.
     */
    public void setOnViewPreparedListener(LayerManager.OnViewPreparedListener listener) {
        this.onViewPreparedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!prepared && w > 0 && h > 0) {
            prepared = true;
            LayerManager layerManager = sceneController.getLayerManager();
            layerManager.prepareViewsMeasure(w, h);
            layerManager.prepareView(w, h);
        }
    }

    public SceneController getSceneController() {
        return sceneController;
    }

    public PaintObject getPaintObject() {
        return paintObject;
    }

    /**
     * Puts the photo on the WORKSPACE layer with an empty paint layer of its size, and fits both
     * into the view.
     */
    public void setWorkspace(HostelObject photo) {
        LayerManager layerManager = sceneController.getLayerManager();
        layerManager.getLayer(Layer.Type.WORKSPACE).removeAll();
        layerManager.getLayer(Layer.Type.WORKSPACE).addObject(photo);
        layerManager.getLayer(Layer.Type.PAINT).removeAll();
        paintObject = HostelFactory.CreatePaint(photo.getImageWidth(), photo.getImageHeight(), getWidth(), getHeight());
        layerManager.getLayer(Layer.Type.PAINT).addObject(paintObject);
        rotate = ROTATE.ROTATE_0;
        layerManager.enableZoomContoller(photo.getImageWidth(), photo.getImageHeight());
        invalidate();
    }

    /**
     * Turns the photo and its paint by 90 degrees.
     */
    public void rotateWorkspace() {
        HostelObject photo = sceneController.getWorkspace();
        photo.rotate(90, true);
        paintObject.rotate(90, true);
        rotate = rotate.next();
        sceneController.getLayerManager().enableZoomContoller(photo.getImageWidth(), photo.getImageHeight());
        updated = true;
        invalidate();
    }

    public ROTATE getRotate() {
        return rotate;
    }

    public boolean isPaintMode() {
        return paintMode;
    }

    public void setPaintMode(boolean paintMode) {
        this.paintMode = paintMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sceneController.getLayerManager().getZoomControl() == null)
            return false;
        float x = event.getX(0);
        float y = event.getY(0);
        int action = event.getActionMasked();
        if (paintMode) {
            LayerManager layerManager = sceneController.getLayerManager();
            if (action == MotionEvent.ACTION_DOWN) {
                paintObject.setBrushEnabled(true);
                paintControl.paintStart(layerManager, x, y, paintObject, sceneController.getWorkspace());
            } else if (action == MotionEvent.ACTION_MOVE && paintControl.isPaintStarted()) {
                paintControl.paintMove(layerManager, x, y, paintObject, sceneController.getWorkspace());
            } else if (action == MotionEvent.ACTION_UP && paintControl.isPaintStarted()) {
                paintControl.paintEnd(layerManager, paintObject);
                paintObject.setBrushEnabled(false);
                updated = true;
            }
        } else {
            sceneController.updateGestureData(event);
            if (action == MotionEvent.ACTION_DOWN) {
                lastX = x;
                lastY = y;
                sceneController.touchActionDown(x, y, lastX, lastY);
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                sceneController.touchActionDown(x, y, lastX, lastY);
            } else if (action == MotionEvent.ACTION_MOVE) {
                sceneController.touchActionMove(x, y, lastX, lastY);
                if (sceneController.getLayerManager().getLayer(Layer.Type.OBJECTS).getCurrentObject() != null)
                    updated = true;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                sceneController.touchPointerUp();
            } else if (action == MotionEvent.ACTION_UP) {
                sceneController.touchActionUp(x, y, lastX, lastY);
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        sceneController.getLayerManager().drawLayers(canvas);
        if (StateEdited.isDrawRecycle()) {
            Sprite recycle = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_RECYCLE);
            recycle.setPositionCenter(TouchManipulator.recycleRect.centerX(), TouchManipulator.recycleRect.centerY());
            recycle.draw(canvas);
        }
    }

    /**
     * Draws DEMO across the middle of a mutable bitmap.
     */
    public static void MakeDemoLabel(Bitmap bitmap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(150, 254, 0, 0));
        paint.setTypeface(ViewHelper.CreateMainFont(StaticHelper.getContext().getAssets()));
        paint.setTextSize(bitmap.getWidth() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bitmap).drawText("DEMO", bitmap.getWidth() / 2f, bitmap.getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }

    public String getBackgroundFilePath() {
        return backgroundFilePath;
    }

    public void setBackgroundFilePath(String backgroundFilePath) {
        this.backgroundFilePath = backgroundFilePath;
    }

    public WORKSPACE_TYPE getWstype() {
        return wstype;
    }

    public void setWstype(WORKSPACE_TYPE wstype) {
        this.wstype = wstype;
    }

    public void setCroppedFilePath(String croppedFilePath) {
        this.croppedFilePath = croppedFilePath;
    }

    /**
     * The project as it is stored; the paint layer is written to its file here, as PNG data so that
     * its transparency is kept.
     */
    public HostelViewData getData() {
        String paintPath = ViewHelper.GetApplicationDataPath() + DataManager.GetPaintDataFileName(getId());
        try {
            FileOutputStream out = new FileOutputStream(paintPath);
            paintObject.getImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Throwable e) {
            GAHelper.SendE(e, true);
        }
        return new HostelViewData(wstype, backgroundFilePath, paintPath, rotate, getId(),
                sceneController.getLayerManager().getObjectsData(), paintObject.getAlpha(), croppedFilePath);
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * Photo, objects and paint as shown, without handles or the brush, cropped to the photo.
     */
    public Bitmap getScreenshot(Context context) {
        Layer objects = sceneController.getLayerManager().getLayer(Layer.Type.OBJECTS);
        List<HostelObjectState> states = new ArrayList<HostelObjectState>();
        for (HostelObject obj : objects.getObjects()) {
            states.add(obj.getCurrentState());
            obj.changeStateTo(HostelObject.STATE_NORMAL);
        }
        paintObject.setBrushEnabled(false);

        RectF photo = sceneController.getWorkspace().getTransform().getBoundingRect();
        Rect crop = new Rect(Math.round(photo.left), Math.round(photo.top), Math.round(photo.right), Math.round(photo.bottom));
        if (!crop.intersect(0, 0, getWidth(), getHeight()))
            crop.set(0, 0, getWidth(), getHeight());
        // Mutable, since a demo project's copy gets its label drawn on it.
        Bitmap screenshot = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        canvas.translate(-crop.left, -crop.top);
        sceneController.getLayerManager().drawLayers(canvas);
        for (int i = 0; i < states.size(); i++)
            objects.getObjects().get(i).changeStateTo(states.get(i));
        return screenshot;
    }
}
