/*
 * Turns touch events into selection and editing of objects on the layer manager's current layer.
 * actionDown decides what a press hits, in this order: a control handle of the object already
 * selected (checkForSelectTouch), then a newly picked object, otherwise it drops edit mode when
 * the press lands outside the selection. checkForSelectTouch records which handle was hit as the
 * object's state, and actionMove reads that state to translate, resize by a corner or side, or
 * rotate. Dragging a body over recycleRect switches the global StateEdited mode to MODE_DELETED,
 * and actionUp then removes the object. The multi-touch path is actionDownMT, then actionMoveMT,
 * which applies gesture deltas three calls late; reset clears that pipeline.
 */
package com.cynotro.rf.code.AppController.Manipulator;

import android.graphics.RectF;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.AppController.Layers.LayerManager;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.BoundingPoints;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.TransformObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.HostelObjectState;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.base.StateTouchedCenter;
import com.cynotro.rf.code.MainObject.graphic.Sprite;
import com.cynotro.rf.code.MainObject.graphic.StaticGraphicManager;
import com.cynotro.rf.code.Util.GestureDetector;
import com.cynotro.rf.code.Util.MathHelper;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.StaticHelper;

public class TouchManipulator
{

	/**
	 * Screen-space drop zone for deleting an object; it is set in an instance initializer, so it
	 * exists only once an instance has been built, and each new instance recomputes it from the
	 * current screen size.
	 */
	public static RectF recycleRect;
	{
		// Sizes are designed for an 800x480 screen and scaled per axis; on 1600x960, kw = kh = 2,
		// giving a 160x240 rectangle flush with the right edge from y = 360 to 600.
		float kw = ViewHelper.GetScreenSize().x/800.0F;
		float kh = ViewHelper.GetScreenSize().y/480.0F;
		recycleRect = new RectF(ViewHelper.GetScreenSize().x - (80 * kw), ViewHelper.GetScreenSize().y / 2.0F - (60 * kh), ViewHelper.GetScreenSize().x, ViewHelper.GetScreenSize().y / 2.0F + (60 * kh));
	}

	/**
	 * True after a multi-touch press found a target; it blocks the plain drag branch in actionMove
	 * and the delete and clear steps in actionUp, and only actionDown clears it.
	 */
	boolean actionDownMT = false;
	/**
	 * When set, the next single-finger move records its own delta in deltaXNew/deltaYNew and
	 * subtracts it, so that move translates by zero.
	 */
	boolean oneFingerDown = false;
	
	/**
	 * Starts a multi-touch gesture on the last selected object of the current layer rather than
	 * the current object, and leaves it in STATE_EDITED for actionMoveMT.
	 */
	public void actionDownMT(ObjectManipulator objectManipulator, GestureDetector.AdvGestureData advGestureData, float x, float y, float lastX, float lastY)
	{		
		LayerManager layerManager = objectManipulator.getLayerManager();
		layerManager.getLayer(Layer.Type.OBJECTS).unSelectObjects(false);
		
		HostelObject hostelObject = layerManager.getCurrentLayer().getLastSelectedObject();
		if(hostelObject != null)
		{			
			hostelObject.changeStateTo(HostelObject.STATE_EDITED);
			// Stays false when there is no last selected object, so actionUp may then clear the
			// selection.
			actionDownMT = true;
		}		
	}
	
	/**
	 * Offset subtracted from the next translate; it is zeroed after every translate and on each
	 * press or release.
	 */
	float deltaXNew = 0;
	float deltaYNew = 0;
	
	/**
	 * Resolves a single-finger press into at most one of: a handle hit on the previous object, a
	 * newly selected object, or the previous object leaving edit mode.
	 */
	public void actionDown(ObjectManipulator objectManipulator, float x, float y, float lastX, float lastY)
	{
		LayerManager layerManager = objectManipulator.getLayerManager();
		layerManager.getLayer(Layer.Type.OBJECTS).unSelectObjects(false);
		
		// объект, который был выбран на предыдущем шаге:
		HostelObject previousSelected = layerManager.getCurrentLayer().getCurrentObject();
		// Stays null either when a handle of the previous object was hit or when nothing was
		// picked here.
		HostelObject currenNotSelected = null;
		// A new single-finger press ends any multi-touch state left from the last gesture.
		actionDownMT = false;

		oneFingerDown = false;
		deltaYNew = 0;
		deltaXNew = 0;

		boolean pointNotHitInside = false;
	
		// Если есть предыдущего выделенный объект, то вычислим его 4 точки:
		if(previousSelected != null)
		{		
			BoundingPoints cornerPoints = previousSelected.getTransform().getBoundingPoints();
			// The narrow call works on a copy, so the object's own bounding points keep their
			// values.
			BoundingPoints bigPoints = new BoundingPoints(cornerPoints);
			bigPoints.narrow(StaticHelper.TouchRadius);
			
			
			BoundingPoints.CornerPoint[] hitPoly = { bigPoints.getLeftTopPoint(), bigPoints.getRightTopPoint(), bigPoints.getRightBottomPoint(), bigPoints.getLeftBottomPoint()};
	
			// Whether the press is inside the selection depends on the global mode: the external
			// rectangle in ext-rect mode, otherwise the adjusted corner polygon.
			if(StateEdited.isExtRectMode())
				pointNotHitInside = !previousSelected.getTransform().getExternalRect().contains(x, y);				
			else
				pointNotHitInside = !MathHelper.PolyHitPointTest(hitPoly, x, y);
			
			// Keeps the previous object as the multi-touch target even if this press deselects it
			// below.
			objectManipulator.getLayerManager().getCurrentLayer().setLastSelectedObject(previousSelected);
		}
	
		// Проверка выбран ли предыдущий объект. По условиям: был ли он выбран в чем-то кроме точки внутри его внешних границ. Если следует точка внутри его границ, и объект уже находится в состояни редактирования - то выбирать контрол. точек не нужно. Пропускаем.
		if(previousSelected == null || !(previousSelected.getCurrentState() == HostelObject.STATE_EDITED && !pointNotHitInside))
		{
			// Handles take priority over picking another object underneath; a hit also changes the
			// object's state as a side effect. A press inside an object that is already edited
			// skips this whole block and reaches the handle test further down.
			if(previousSelected != null && checkForSelectTouch(previousSelected, (int) x, (int) y))
			{
				// check for control point inside, before checking for another object
				currenNotSelected = null;
			}
			else 
			{
				// Если объект не выбирался, то проверим предварительно локацию на предмет наличия новых объектов в фокусе.
				currenNotSelected = objectManipulator.getPicked(x, y);
			}
		}	
		
		// currenNotSelected - объект выбранный в этой точке. Если он равен null, это значит что:
		// 1. объект выбирался последний раз
		// 2. в этой точке нет ни одного объекта
		if(currenNotSelected != null)
		{	
			// Other selections on the layer are cleared first, so only the picked object is
			// current and edited.
			objectManipulator.getLayerManager().getCurrentLayer().unSelectObjects();
			objectManipulator.getLayerManager().getCurrentLayer().setCurrentObject(currenNotSelected);
			currenNotSelected.changeStateTo(HostelObject.STATE_EDITED);
			objectManipulator.getLayerManager().getCurrentLayer().toForeground(currenNotSelected);
			objectManipulator.getLayerManager().getCurrentLayer().setLastSelectedObject(currenNotSelected);
		}
	
		// Теоретически: currenNotSelected не выбирался последний раз.		
		if(currenNotSelected == null && previousSelected != null)
		{	
			// The state may have changed in checkForSelectTouch above, so the branches below read
			// it afresh.
			BoundingPoints cornerPoints = previousSelected.getTransform().getBoundingPoints();
			BoundingPoints bigPoints = new BoundingPoints(cornerPoints);
			bigPoints.narrow(StaticHelper.TouchRadius);
			
			
			BoundingPoints.CornerPoint[] hitPoly = { bigPoints.getLeftTopPoint(), bigPoints.getRightTopPoint(), bigPoints.getRightBottomPoint(), bigPoints.getLeftBottomPoint() };
			
			
			// In ext-rect mode a merely selected object is tested against its bounding rect here,
			// not its external rect, before it returns to STATE_NORMAL.
			if(previousSelected.getCurrentState() == HostelObject.STATE_SELECTED && StateEdited.isExtRectMode())
			{
				// На предыдущем шаге объект не выбирался, выходим в обычное состояние
				if(!previousSelected.getTransform().getBoundingRect().contains(x, y))
				{
					previousSelected.changeStateTo(HostelObject.STATE_NORMAL);
					layerManager.getCurrentLayer().setCurrentObject(null);
				}
			}
			else if(previousSelected.getCurrentState() == HostelObject.STATE_EDITED || previousSelected.getCurrentState() == HostelObject.STATE_SELECTED)
			{
				// This is where a press inside an edited object gets its handle or body state;
				// only a press that hits no handle and lies outside the selection ends editing.
				if(!checkForSelectTouch(previousSelected, (int) x, (int) y))
				{
					if(StateEdited.isExtRectMode())
						pointNotHitInside = !previousSelected.getTransform().getExternalRect().contains(x, y);				
					else
						pointNotHitInside = !MathHelper.PolyHitPointTest(hitPoly, x, y);
					
					if(pointNotHitInside)
					{
						// объект выходит из режима редактирования
						previousSelected.changeStateTo(HostelObject.STATE_NORMAL);
						layerManager.getCurrentLayer().setCurrentObject(null);					
					}
				}
			}				
		}
	}

	public HostelObject actionMove(ObjectManipulator objectManipulator, float x, float y, float lastX, float lastY)
	{
		// Acts on the current object only, and returns it, or null when nothing is current.
		HostelObject hostelObject = objectManipulator.getLayerManager().getCurrentLayer().getCurrentObject();
		if (hostelObject != null)
		{		
			float deltaX = x - lastX;
			float deltaY = y - lastY;		
		
			// Screen deltas become layer units; a 30-pixel drag at a zoom factor of 1.5 moves the
			// object 20 units.
			deltaX/=objectManipulator.getLayerManager().getZoomXYKoeff().x;
			deltaY/=objectManipulator.getLayerManager().getZoomXYKoeff().y;
	
			// The recycle area is hidden unless one of the body-drag branches below turns it back
			// on.
			StateEdited.setDrawRecycle(false);
			HostelObjectState hostelObjectState = hostelObject.getCurrentState();		
			
			// STATE_TOUCHED_CENTER is caught here in single-touch drags, so the separate
			// TOUCHED_CENTER branch below runs only while actionDownMT is true.
			if(( hostelObjectState == HostelObject.STATE_EDITED || hostelObjectState == HostelObject.STATE_TOUCHED_CENTER) && !actionDownMT)
			{
				// Subtracting the delta it just stored makes this move's translate zero, after
				// which the offset is cleared.
				if(oneFingerDown){
					deltaYNew = deltaY;
					deltaXNew = deltaX;
					oneFingerDown = false;
				}
				hostelObject.getTransform().translate(deltaX-deltaXNew, deltaY-deltaYNew);
				deltaYNew = 0;
				deltaXNew = 0;
				StateEdited.setDrawRecycle(true);
				// The finger position is truncated to int before the test; the mode stays
				// MODE_DELETED only while the finger is inside, and moving out restores the saved
				// mode.
				if(recycleRect.contains((int) x, (int) y)){
					StateEdited.saveMode();
					StateEdited.setMode(StateEdited.MODE.MODE_DELETED);
				}else
					StateEdited.restoreMode();
				
			}
			else{
				// Dragging by the move icon translates without showing or testing the recycle
				// area, so it can never set delete mode.
				if (hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_CENTER_ICON)
					hostelObject.getTransform().translate(deltaX, deltaY);			
				
				else if (hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_CENTER)
				{		
					StateEdited.setDrawRecycle(true);
					hostelObject.getTransform().translate(deltaX, deltaY);
					
					if(recycleRect.contains((int) x, (int) y)){
						StateEdited.saveMode();
						StateEdited.setMode(StateEdited.MODE.MODE_DELETED);
					}else
						StateEdited.restoreMode();
				}
				// corner handles: 1-4 simple, 5-8 pro (LT, LB, RT, RB)
				else if(hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_LEFT_TOP)
				{
					// The object-wide edit mode picks the resize rule; in any other mode a corner
					// drag does nothing.
					if(HostelObject.getMode() == StateEdited.MODE.MODE_PRO)
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_LEFT_TOP_PRO, deltaX, deltaY);
					else if(HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE)
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_LEFT_TOP, deltaX, deltaY);
					else if(HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE_LINEAR)
						hostelObject.getTransform().moveTouchDiagonal(TransformObject.TOUCH_LEFT_TOP, deltaX, deltaY);
				}
				else if(hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_LEFT_BOTTOM)
				{
					if(HostelObject.getMode() == StateEdited.MODE.MODE_PRO)
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_LEFT_BOTTOM_PRO, deltaX, deltaY);
					else if(HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE)
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_LEFT_BOTTOM, deltaX, deltaY);
					else if(HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE_LINEAR)
						hostelObject.getTransform().moveTouchDiagonal(TransformObject.TOUCH_LEFT_BOTTOM, deltaX, deltaY);
				}
				else if(hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_RIGHT_TOP)
				{
					if(HostelObject.getMode() == StateEdited.MODE.MODE_PRO)
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_RIGHT_TOP_PRO, deltaX, deltaY);
					else if(HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE)
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_RIGHT_TOP, deltaX, deltaY);
					else if(HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE_LINEAR)
						hostelObject.getTransform().moveTouchDiagonal(TransformObject.TOUCH_RIGHT_TOP, deltaX, deltaY);
				}
				else if(hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_RIGHT_BOTTOM)
				{			
					if(HostelObject.getMode() == StateEdited.MODE.MODE_PRO)
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_RIGHT_BOTTOM_PRO, deltaX, deltaY);
					else if(HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE)
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_RIGHT_BOTTOM, deltaX, deltaY);
					else if(HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE_LINEAR)
						hostelObject.getTransform().moveTouchDiagonal(TransformObject.TOUCH_RIGHT_BOTTOM, deltaX, deltaY);
				}
				else if(hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_ROTATE)
				{
					// Rotation takes raw screen positions, not the zoom-scaled deltas used by the
					// other handles.
					hostelObject.getTransform().rotate(x, y, lastX, lastY);
				}
				// side handles: 9 left, 10 right, 11 top, 12 bottom
				else if(HostelObject.getMode() == StateEdited.MODE.MODE_PRO || HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE_LINEAR)
				{
					// Side handles resize only in the same two modes in which checkForSelectTouch
					// can report them.
					if(hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_LEFT)
					{
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_LEFT_PRO, deltaX, deltaY);
					}
					else if(hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_RIGHT)
					{
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_RIGHT_PRO, deltaX, deltaY);
					}
					else if(hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_TOP)
					{
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_TOP_PRO, deltaX, deltaY);
					}
					else if(hostelObject.getCurrentState() == HostelObject.STATE_TOUCHED_BOTTOM)
					{
						hostelObject.getTransform().moveTouch(TransformObject.TOUCH_BOTTOM_PRO, deltaX, deltaY);
					}
				}
			}
		}
			
		return hostelObject;
	}
	
	// multitouch deltas, applied with a delay of three moves
	float deltaX1 = 0f, deltaY1 = 0f;
	float deltaX2 = 0f, deltaY2 = 0f;
	float deltaX3 = 0f, deltaY3 = 0f;
	
	/**
	 * Discards deltas still waiting in the three-slot pipeline, so they are never applied.
	 */
	public void reset(){
		deltaX1 = 0f; deltaY1 = 0f;
		deltaX2 = 0f; deltaY2 = 0f;
		deltaX3 = 0f; deltaY3 = 0f;
	}	
	
	/**
	 * Returns false, changing nothing, when the current layer has no last selected object.
	 */
	public boolean actionMoveMT(ObjectManipulator objectManipulator, GestureDetector.AdvGestureData advGestureData, float x, float y, float lastX, float lastY, float scale)
	{
		HostelObject hostelObject = objectManipulator.getLayerManager().getCurrentLayer().getLastSelectedObject();
		if(hostelObject != null)
		{			
			// The multi-touch target is made current and edited on every call, so actionUp later
			// acts on it.
			objectManipulator.getLayerManager().getCurrentLayer().setCurrentObject(hostelObject);
			hostelObject.changeStateTo(HostelObject.STATE_EDITED);
			
			// Uses the gesture's distance change rather than the finger positions, scaled into
			// layer units like actionMove.
			float deltaX = advGestureData.deltaDistX / objectManipulator.getLayerManager().getZoomXYKoeff().x;
			float deltaY = advGestureData.deltaDistY / objectManipulator.getLayerManager().getZoomXYKoeff().y;
			
			// Trace: a delta passed on call 1 sits in slot 1, moves to slot 2 on call 2 and to
			// slot 3 on call 3, and is applied at the start of call 4.
			if(deltaX3 != 0f || deltaY3 != 0f)
				hostelObject.getTransform().moveTouchesDiagonal(deltaX3, deltaY3);
			
			// Every slot moves on at each call, so each delta, a zero or one-axis one included, is
			// applied exactly once.
			deltaX3 = deltaX2;
			deltaY3 = deltaY2;
			deltaX2 = deltaX1;
			deltaY2 = deltaY1;
			
			deltaX1 = deltaX;
			deltaY1 = deltaY;
			
			return true;
		}			
		else
			return false;
	}

	/**
	 * Ends a touch: it may delete the current object, returns edit substates to STATE_EDITED and
	 * hides the recycle area.
	 */
	public void actionUp(ObjectManipulator objectManipulator, float x, float y, float lastX, float lastY)
	{
		oneFingerDown = false;
		deltaYNew = 0;
		deltaXNew = 0;
		
		HostelObject hostelObject = objectManipulator.getLayerManager().getCurrentLayer().getCurrentObject();
		StateEdited.setDrawRecycle(false);
		if(hostelObject != null)
		{
			// Deletion needs a body drag (a center-touch state, or edited outside multi-touch) and
			// either a release inside recycleRect or delete mode already set by actionMove.
			if((hostelObject.getCurrentState() instanceof StateTouchedCenter || (hostelObject.getCurrentState() == HostelObject.STATE_EDITED && !actionDownMT)) && (recycleRect.contains((int) x, (int) y) || StateEdited.getMode() == StateEdited.MODE.MODE_DELETED)){
				objectManipulator.remove(hostelObject);
				objectManipulator.getLayerManager().getCurrentLayer().setCurrentObject(null);
				objectManipulator.getLayerManager().getCurrentLayer().setLastSelectedObject(null);
				StateEdited.restoreMode();				
			}
			// Any state of type StateEdited returns to the plain edited state, so the next press
			// starts from STATE_EDITED.
			if(hostelObject.getCurrentState() instanceof StateEdited)	
				hostelObject.changeStateTo(HostelObject.STATE_EDITED);
		}
		// A release with no current object, outside multi-touch, also forgets the multi-touch
		// target.
		if(hostelObject == null && !actionDownMT){
			objectManipulator.getLayerManager().getCurrentLayer().setLastSelectedObject(null);
		}
	}

	// does check for control point select
	public boolean checkForSelectTouch(HostelObject currenObject, int x, int y)
	{
		// Tests in fixed priority: rotate icon, move icon, four corner pivots, four side pivots
		// (PRO or SIMPLE_LINEAR only), then the object body. The first hit sets the matching state
		// and returns true; a miss leaves the state untouched and returns false.
		BoundingPoints cornerPoints = currenObject.getTransform().getBoundingPoints();
		BoundingPoints bigPoints = new BoundingPoints(cornerPoints);
		bigPoints.narrow(StaticHelper.TouchRadius);

		BoundingPoints.CornerPoint[] hitPoly = { bigPoints.getLeftTopPoint(), bigPoints.getRightTopPoint(), bigPoints.getRightBottomPoint(), bigPoints.getLeftBottomPoint() };

		// These are shared sprites; their bounding rects are scaled by getBigTouchesKoeff before
		// the hit test.
		Sprite rotate = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_ROTATE_RT);
		Sprite move = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_MOVE_BOTTOM);
		
		boolean touched = false;
		
		if (rotate.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
		{
			currenObject.changeStateTo(HostelObject.STATE_TOUCHED_ROTATE);
			touched = true;
		}
		else if (move.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
		{
			currenObject.changeStateTo(HostelObject.STATE_TOUCHED_CENTER_ICON);
			touched = true;
		}
		else {
			Sprite ICON_PIVOT_SIMPLE_LT = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_LT);
			Sprite ICON_PIVOT_SIMPLE_LB = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_LB);
			Sprite ICON_PIVOT_SIMPLE_RB = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_RB);
			Sprite ICON_PIVOT_SIMPLE_RT = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_RT);
			
			if (ICON_PIVOT_SIMPLE_LT.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
			{
				currenObject.changeStateTo(HostelObject.STATE_TOUCHED_LEFT_TOP);
				touched = true;
			}
			else if (ICON_PIVOT_SIMPLE_LB.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
			{
				currenObject.changeStateTo(HostelObject.STATE_TOUCHED_LEFT_BOTTOM);
				touched = true;
			}
			else if (ICON_PIVOT_SIMPLE_RT.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
			{
				currenObject.changeStateTo(HostelObject.STATE_TOUCHED_RIGHT_TOP);
				touched = true;
			}
			else if (ICON_PIVOT_SIMPLE_RB.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
			{
				currenObject.changeStateTo(HostelObject.STATE_TOUCHED_RIGHT_BOTTOM);
				touched = true;
			}
			else { 
				Sprite ICON_PIVOT_ADV_LEFT = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_LEFT_PRO);
				Sprite ICON_PIVOT_ADV_RIGHT = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_RIGHT_PRO);
				Sprite ICON_PIVOT_ADV_TOP = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_TOP_PRO);
				Sprite ICON_PIVOT_ADV_BOTTOM = StaticGraphicManager.getSpriteManager().get(StaticGraphicManager.Sprites.ICON_PIVOT_BOTTOM_PRO);
				// Side handles are drawn, and so placed, only in these modes.
				boolean sides = HostelObject.getMode() == StateEdited.MODE.MODE_PRO || HostelObject.getMode() == StateEdited.MODE.MODE_SIMPLE_LINEAR;
				
				if (sides && ICON_PIVOT_ADV_LEFT.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
				{
					currenObject.changeStateTo(HostelObject.STATE_TOUCHED_LEFT);
					touched = true;
				}
				else if (sides && ICON_PIVOT_ADV_RIGHT.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
				{
					currenObject.changeStateTo(HostelObject.STATE_TOUCHED_RIGHT);
					touched = true;
				}
				else if (sides && ICON_PIVOT_ADV_TOP.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
				{
					currenObject.changeStateTo(HostelObject.STATE_TOUCHED_TOP);
					touched = true;
				}
				else if (sides && ICON_PIVOT_ADV_BOTTOM.getBoundingRect(StaticHelper.getBigTouchesKoeff()).contains(x, y))
				{
					currenObject.changeStateTo(HostelObject.STATE_TOUCHED_BOTTOM);
					touched = true;
				}
				else if (MathHelper.PolyHitPointTest(hitPoly, x, y))
				{
					// Last resort: any point inside the adjusted corner polygon counts as a body
					// touch and starts a move.
					currenObject.changeStateTo(HostelObject.STATE_TOUCHED_CENTER);
					touched = true;
				}
			}
		}
		// Callers use true to skip picking other objects and to keep the current one in edit mode.
		return touched;
	}
}
