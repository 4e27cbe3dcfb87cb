/*
 * Draws the editing overlay on top of the selection outline inherited from StateSelected: corner
 * pivots, a rotate handle and a move handle, then edge handles or a red cross chosen by the
 * current MODE. The mode, its saved copy and the external-rectangle flag are static, so every
 * StateEdited instance shares one setting. enter must run before draw, because it sets both the
 * inherited outline paints and this class's paints.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.BoundingPoints;
import com.cynotro.rf.code.MainObject.graphic.Sprite;
import com.cynotro.rf.code.MainObject.graphic.StaticGraphicManager;

public class StateEdited extends StateSelected {

    /**
     * Picks what draw adds. MODE_SIMPLE adds nothing. MODE_SIMPLE_LINEAR and MODE_PRO add four
     * edge handles. MODE_DELETED crosses the object out in red.
     */
    public enum MODE {
        MODE_SIMPLE,
        MODE_SIMPLE_LINEAR,
        MODE_PRO,
        MODE_DELETED
    }

    /**
     * This field is public and can also be changed through setMode; saveMode and restoreMode copy
     * it to and from savedMode.
     */
    public static MODE mode = MODE.MODE_SIMPLE;
    private static MODE savedMode = MODE.MODE_SIMPLE;
    private static boolean extRectMode = false;
    /**
     * True between a saveMode and the next restoreMode; it stops a second saveMode from
     * overwriting the value saved first.
     */
    static boolean saved = false;

    static boolean drawRecycle = false;

    private final Paint paintInternal = new Paint();
    private final Paint paintExternal = new Paint();

    protected final Paint paintDeleted = new Paint();

    @Override
    public void draw(HostelObject instance, Canvas canvas) {
        // The superclass draws the four outline edges first, so every handle below is painted over
        // them.
        super.draw(instance, canvas);

        BoundingPoints bp = instance.getTransform().getBoundingPoints();

        Sprite ICON_PIVOT_SIMPLE_LT = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_LT);
        ICON_PIVOT_SIMPLE_LT.setPositionCenter(bp.getLeftTopPoint().getX(), bp.getLeftTopPoint().getY());
        ICON_PIVOT_SIMPLE_LT.draw(canvas);

        Sprite ICON_PIVOT_SIMPLE_RT = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_RT);
        ICON_PIVOT_SIMPLE_RT.setPositionCenter(bp.getRightTopPoint().getX(), bp.getRightTopPoint().getY());
        ICON_PIVOT_SIMPLE_RT.draw(canvas);

        Sprite ICON_PIVOT_SIMPLE_RB = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_RB);
        ICON_PIVOT_SIMPLE_RB.setPositionCenter(bp.getRightBottomPoint().getX(), bp.getRightBottomPoint().getY());
        ICON_PIVOT_SIMPLE_RB.draw(canvas);

        Sprite ICON_PIVOT_SIMPLE_LB = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_LB);
        ICON_PIVOT_SIMPLE_LB.setPositionCenter(bp.getLeftBottomPoint().getX(), bp.getLeftBottomPoint().getY());
        ICON_PIVOT_SIMPLE_LB.draw(canvas);

        Sprite rotate_icon_rt = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_ROTATE_RT);
        rotate_icon_rt.setPositionCenter(bp.getRotateRTPoint().getX(), bp.getRotateRTPoint().getY());
        // stickInScreenRect is applied to the rotate icon's position, then the icon is turned to
        // the object's angle; the corner pivots above are not rotated.
        rotate_icon_rt.stickInScreenRect();
        rotate_icon_rt.rotate(instance.getTransform().getAngle());
        rotate_icon_rt.draw(canvas);

        // для move
        canvas.drawLine((bp.getLeftBottomPoint().getX() + bp.getRightBottomPoint().getX()) / 2, (bp.getLeftBottomPoint().getY() + bp.getRightBottomPoint().getY()) / 2,
                bp.getTranslateBottomPoint().getX(), bp.getTranslateBottomPoint().getY(),
                paintSelectedTop);

        // The line just drawn runs from the midpoint of the bottom edge to the move handle, in the
        // outline paint. For example, bottom corners (10,100) and (50,120) give a start point of
        // (30,110). The move icon is then rotated with the object.
        Sprite ICON_MOVE_BOTTOM = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_MOVE_BOTTOM);
        ICON_MOVE_BOTTOM.setPositionCenter(bp.getTranslateBottomPoint().getX(), bp.getTranslateBottomPoint().getY());
        ICON_MOVE_BOTTOM.rotate(instance.getTransform().getAngle());
        ICON_MOVE_BOTTOM.draw(canvas);

        // There is no default branch, so MODE_SIMPLE draws only the common handles above.
        switch (mode) {
            // MODE_SIMPLE_LINEAR falls through into MODE_PRO, so both modes show the same left,
            // right, top and bottom handles.
            case MODE_SIMPLE_LINEAR:
            case MODE_PRO:
                // рисуем кнопки проскалирования

                Sprite ICON_PIVOT_ADV_LEFT = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_LEFT_PRO);
                ICON_PIVOT_ADV_LEFT.setPositionCenter(bp.getLeftProPoint().getX(), bp.getLeftProPoint().getY());
                ICON_PIVOT_ADV_LEFT.draw(canvas);

                Sprite ICON_PIVOT_ADV_RIGHT = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_RIGHT_PRO);
                ICON_PIVOT_ADV_RIGHT.setPositionCenter(bp.getRightProPoint().getX(), bp.getRightProPoint().getY());
                ICON_PIVOT_ADV_RIGHT.draw(canvas);

                Sprite ICON_PIVOT_ADV_TOP = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_TOP_PRO);
                ICON_PIVOT_ADV_TOP.setPositionCenter(bp.getTopProPoint().getX(), bp.getTopProPoint().getY());
                ICON_PIVOT_ADV_TOP.draw(canvas);

                Sprite ICON_PIVOT_ADV_BOTTOM = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_BOTTOM_PRO);
                ICON_PIVOT_ADV_BOTTOM.setPositionCenter(bp.getBottomProPoint().getX(), bp.getBottomProPoint().getY());
                ICON_PIVOT_ADV_BOTTOM.draw(canvas);

                break;
            // Draws two corner-to-corner diagonals plus the four edges again, all in red, over the
            // pink outline from the superclass.
            case MODE_DELETED:
                BoundingPoints boundingPoints = instance.getTransform().getBoundingPoints();

                BoundingPoints.CornerPoint leftTop = boundingPoints.getLeftTopPoint();
                BoundingPoints.CornerPoint rightTop = boundingPoints.getRightTopPoint();
                BoundingPoints.CornerPoint rightBottom = boundingPoints.getRightBottomPoint();
                BoundingPoints.CornerPoint leftBottom = boundingPoints.getLeftBottomPoint();

                canvas.drawLine(leftTop.getX(),
                        leftTop.getY(),
                        rightBottom.getX(),
                        rightBottom.getY(),
                        paintDeleted);
                canvas.drawLine(rightTop.getX(),
                        rightTop.getY(),
                        leftBottom.getX(),
                        leftBottom.getY(),
                        paintDeleted);
                canvas.drawLine(leftTop.getX(), leftTop.getY(), rightTop.getX(), rightTop.getY(), paintDeleted);
                canvas.drawLine(rightTop.getX(), rightTop.getY(), rightBottom.getX(), rightBottom.getY(), paintDeleted);
                canvas.drawLine(rightBottom.getX(), rightBottom.getY(), leftBottom.getX(), leftBottom.getY(), paintDeleted);
                canvas.drawLine(leftBottom.getX(), leftBottom.getY(), leftTop.getX(), leftTop.getY(), paintDeleted);
                break;
        }

        // Whatever the mode, the transform's external rectangle can also be framed in thin green.
        if (isExtRectMode()) {
            canvas.drawRect(instance.getTransform().getExternalRect(), paintExternal);
        }
    }

    public static MODE getMode() {
        return mode;
    }

    public static boolean isDrawRecycle() {
        return drawRecycle;
    }

    public static void setDrawRecycle(boolean drawRecycle) {
        StateEdited.drawRecycle = drawRecycle;
    }

    /**
     * Only the first call after a restore records the mode. For example, with MODE_SIMPLE set,
     * calling saveMode, then setMode(MODE_PRO), then saveMode again still keeps MODE_SIMPLE saved.
     */
    public static void saveMode() {
        if (!saved)
            savedMode = mode;
        saved = true;
    }

    /**
     * Puts the saved mode back only if a save is pending, then clears the flag, so a second
     * restoreMode in a row leaves the mode unchanged.
     */
    public static void restoreMode() {
        if (saved)
            mode = savedMode;
        saved = false;
    }

    public static void setMode(MODE mode) {
        StateEdited.mode = mode;
    }

    public static boolean isExtRectMode() {
        return extRectMode;
    }

    public static void setExtRectMode(boolean extRectMode) {
        StateEdited.extRectMode = extRectMode;
    }

    @Override
    public void enter() {
        // The superclass must go first so that the inherited outline paints are set, including the
        // one used for the move line.
        super.enter();
        paintInternal.setColor(Color.rgb(199, 228, 248));
        paintInternal.setStyle(Paint.Style.FILL);

        paintExternal.setColor(Color.rgb(20, 200, 20));
        paintExternal.setStyle(Paint.Style.STROKE);
        paintExternal.setStrokeWidth(1);

        paintDeleted.setColor(Color.rgb(255, 0, 0));
        paintDeleted.setStyle(Paint.Style.STROKE);
        paintDeleted.setStrokeWidth(2);
    }

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public void update() {
        super.update();
    }
}
