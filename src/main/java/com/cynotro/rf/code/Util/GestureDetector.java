/*
 * Classifies touch events into gesture modes for one- and two-finger input. The static methods
 * forward each MotionEvent to one versionedGesture chosen by API level. Below Eclair every event
 * reports NORMAL; otherwise EclairVersion tracks pointer positions. getBaseMode sorts two-finger
 * input into zoom, translate or plain two-finger, and getAdvGestureMode reports per-axis changes
 * in finger separation. Both write the same static start and last-position fields, so events must
 * arrive in order, and interleaving the two methods on one gesture mixes their state.
 */
package com.cynotro.rf.code.Util;

import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;

public class GestureDetector {
	
	public enum BaseGestureMode {
		NORMAL,
		ZOOM,
		TRANSLATE,
		TWO_FINGER
	}
	
	public enum AdvGestureMode {
		NORMAL,
		SCALE_XY,		
		TWO_FINGER,
		ROTATE
	}
		
	/**
	 * Current modes, kept between events and returned by each call; the base mode is reset only by
	 * up, pointer-up or cancel.
	 */
	public static BaseGestureMode _baseMode = BaseGestureMode.NORMAL;	
	public static AdvGestureMode _advMode = AdvGestureMode.NORMAL;
	
	/**
	 * Start spacing and positions saved on pointer down, and the latest positions saved on move.
	 */
	static float oldDist = 0f;
	static float lastx1 = 0f, lasty1 = 0f, lastx2 = 0f, lasty2 = 0f;
	static float x1, y1, x2, y2;
	
	public static class AdvGestureData {
		public float deltaDistX = 0f;
		public float deltaDistY = 0f;
		public float oldDist = 0f;
		public float newDist = 0f;
		public float angle = 0f;
		public float x1 = 0f;
		public float x2 = 0f;
		public float y1 = 0f;
		public float y2 = 0f;
		public AdvGestureMode mode;
	}
	
	public interface versionedGesture {
		BaseGestureMode getBaseMode(MotionEvent event);
		AdvGestureData getAdvGestureMode(MotionEvent event);
		float spacing(MotionEvent event);
	}
	
	public static class CupCakeVersion implements versionedGesture
	{
		
		@Override
		public BaseGestureMode getBaseMode(MotionEvent event) {
			return BaseGestureMode.NORMAL;
		}
		
		/**
		 * The same data object is returned on every call, with only its mode changed.
		 */
		AdvGestureData data = new AdvGestureData();

		@Override
		public AdvGestureData getAdvGestureMode(MotionEvent event) {
			data.mode = AdvGestureMode.NORMAL;
			return data;
		}

		@Override
		public float spacing(MotionEvent event) {
			return 0;
		}
	}
	
	public static class EclairVersion implements versionedGesture
	{
		@Override
		public float spacing(MotionEvent event) {
		
			float x = 0;
			float y = 0;
			
			if( event.getPointerCount() >=2 )
				x = event.getX(0) - event.getX(1);
			if( event.getPointerCount() >=2 )
				y = event.getY(0) - event.getY(1);
			
			// Distance between the first two pointers; with fewer than two, both differences stay
			// 0 and the result is 0.
			return FloatMath.sqrt(x * x + y * y);

		}
		
		@Override
		public BaseGestureMode getBaseMode(MotionEvent event) {

			// ACTION_DOWN leaves the mode unchanged, so a single finger keeps whatever mode the
			// previous event left.
			switch ( event.getAction() & MotionEvent.ACTION_MASK ) {
						
			case MotionEvent.ACTION_DOWN:
				break;
				
			case MotionEvent.ACTION_POINTER_DOWN:
				
				if( event.getPointerCount() == 2 )
					_baseMode = BaseGestureMode.TWO_FINGER;
				
				// Saves the start spacing and positions that later moves are compared against.
				oldDist = spacing(event);
			
				x1 = event.getX(0);
				if( event.getPointerCount() >=2 )
					x2 = event.getX(1);
				y1 = event.getY(0);
				if( event.getPointerCount() >=2 )
					y2 = event.getY(1);
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				_baseMode = BaseGestureMode.NORMAL;
				break;
				
				
			case MotionEvent.ACTION_MOVE:
				
					if( event.getPointerCount() == 2 ) {
						
						_baseMode = BaseGestureMode.TWO_FINGER;
						
						// If the spacing has changed by more than 25 px since pointer down, the
						// mode is zoom; otherwise translate needs both fingers to have moved over
						// 15 px the same way on one axis. spacingPoint(last, start) gives start
						// minus current, so a start y of 300 and a current y of 280 give 20, an
						// upward move.
						float newDist = spacing(event);
						lastx1 = event.getX(0);
						lasty1 = event.getY(0);
						if( event.getPointerCount() >=2 )
							lastx2 = event.getX(1);
						if( event.getPointerCount() >=2 )
							lasty2 = event.getY(1);					
					 
						 // zoom
					 if (Math.abs(newDist-oldDist) > 25f)
					     _baseMode = BaseGestureMode.ZOOM;
					 // Move
					 else if( 
							 (spacingPoint(lasty1, y1) > 15f &&
							  spacingPoint(lasty2, y2) > 15f) 
							  ||
							  (spacingPoint(lasty1, y1) < -15f &&
							   spacingPoint(lasty2, y2) < -15f) 
							   ||
							   (spacingPoint(lastx1, x1) > 15f &&
								spacingPoint(lastx2, x2) > 15f) 
								||
								(spacingPoint(lastx1, x1) < -15f &&
								 spacingPoint(lastx2, x2) < -15f) )
					     _baseMode = BaseGestureMode.TRANSLATE;
					}	
				break;
					
			}
						
			return _baseMode;
			
		}
		
	float anglev1Old, anglev2Old, anglev1, anglev2;

	int ye = 0;
	int yn = 0; 
	int xe = 0;
	int xn = 0;		
	
	/**
	 * Vectors are stored as {startX, startY, endX, endY}, running from the midpoint saved at
	 * pointer down to each finger.
	 */
	float lastXDistNew = 0, lastYDistNew = 0, lastXDistOld = 0, lastYDistOld = 0;
	float centerX, centerY;
	float[] v1Old = new float[4];
	float[] v2Old = new float[4];
	float[] v1New = new float[4];
	float[] v2New = new float[4];
	/**
	 * The same object is returned from every call and overwritten by the next event, so callers
	 * must read it before passing another event.
	 */
	AdvGestureData _advData = new AdvGestureData();
	
	@Override
	public AdvGestureData getAdvGestureMode(MotionEvent event) {
		
        switch ( event.getAction() & MotionEvent.ACTION_MASK ) {

        case MotionEvent.ACTION_DOWN:	
		// On ACTION_DOWN with a single pointer, x2 and y2 keep the values of an earlier gesture.
		case MotionEvent.ACTION_POINTER_DOWN:
			
			if( event.getPointerCount() == 2 )
				_advMode = AdvGestureMode.TWO_FINGER;
			
        	oldDist = spacing(event);

			x1 = event.getX(0);
			if( event.getPointerCount() >=2 )
				x2 = event.getX(1);
			y1 = event.getY(0);
			if( event.getPointerCount() >=2 )
				y2 = event.getY(1);
			
			ye = 0;
			yn = 0; 
			xe = 0;
			xn = 0;		
			
			lastXDistOld = spacingPoint(x1, x2); 
			lastYDistOld = spacingPoint(y1, y2); 
			
			// Midpoint of the two fingers: for x1 = 100 and x2 = 300, 100 − (−200)/2 = 200.
			centerX = x1 - (x1 - x2) / 2.f;
			centerY = y1 - (y1 - y2) / 2.f;
				
			v1Old[0] = centerX;
			v1Old[1] = centerY;
			v1Old[2] = x1;		
			v1Old[3] = y1;	
			
			
			v2Old[0] = centerX;
			v2Old[1] = centerY;
			v2Old[2] = x2;
			v2Old[3] = y2;
						
			_advData.oldDist = oldDist;
				
			break;
        	
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:			
			_advMode = AdvGestureMode.NORMAL;							
						
			lastXDistOld = lastXDistNew = 0;
			lastYDistOld = lastYDistNew = 0;
			
			lastx1 = 0;
			lastx2 = 0;
			lasty1 = 0;
			lasty2 = 0;
			
			anglev1Old = 0;
			anglev2Old = 0;
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			if( event.getPointerCount() == 1 )
				_advMode = AdvGestureMode.NORMAL;			
				
			else if( event.getPointerCount() > 1 )  {

				// Deltas are cleared on each move, so they are nonzero only while in SCALE_XY.
				_advData.deltaDistX  = 0;
				_advData.deltaDistY =  0;
				
				if( event.getPointerCount() >=2 )
					lastXDistNew = spacingPoint(event.getX(0), event.getX(1));
				if( event.getPointerCount() >=2 )
					lastYDistNew = spacingPoint(event.getY(0), event.getY(1));
												
				v1New[0] = centerX;
				v1New[1] = centerY;
				_advData.x1 = v1New[2] = event.getX(0);				
				_advData.y1 = v1New[3] = event.getY(0);
				
				v2New[0] = centerX;
				v2New[1] = centerY;
				if( event.getPointerCount() >=2 )
					_advData.x2 = v2New[2] = event.getX(1);
				if( event.getPointerCount() >=2 )
					_advData.y2 = v2New[3] = event.getY(1);
				
					if( event.getPointerCount() >=2 ) {
						// deltaDistX is how much the horizontal separation shrank since the last
						// move, whichever finger is on the left. For last x values of 100 and 300
						// moving to 90 and 320: dx1 = 10 and dx2 = −20, giving −30, so spreading
						// apart gives a negative value. The y axis works the same way.
						if( _advMode == AdvGestureMode.SCALE_XY ) {
							
							float dx1 = lastx1 - event.getX(0);
							float dx2 = lastx2 - event.getX(1);
							
							if( event.getX(0) < event.getX(1) )
								_advData.deltaDistX = (dx2 - dx1);
							if( event.getX(0) > event.getX(1) )
								_advData.deltaDistX = (dx1 - dx2);
							
							float dy1 = lasty1 - event.getY(0);
							float dy2 = lasty2 - event.getY(1);
							
							if( event.getY(0) < event.getY(1) )
								_advData.deltaDistY = (dy2 - dy1);
							if( event.getY(0) > event.getY(1) )
								_advData.deltaDistY = (dy1 - dy2);
							
						}
					}		
							
				// The switch to SCALE_XY comes after the delta step, so the first move after two
				// fingers land only seeds the last positions and reports zero deltas.
				if( _advMode == AdvGestureMode.TWO_FINGER)
					_advMode = AdvGestureMode.SCALE_XY;
				
				// These last positions are the base for the next move's deltas.
				lastx1 = event.getX(0);
				if( event.getPointerCount() >= 2 )
					lastx2 = event.getX(1);
				lasty1 = event.getY(0);
				if( event.getPointerCount() >=2 )
					lasty2 = event.getY(1);
				
				_advData.newDist = spacing(event);
			}
			
			break;
        }
        
        _advData.mode = _advMode;
        return _advData;
	}
		
	}

	public static versionedGesture getVersionedGesture() {
		
		// Build.VERSION.SDK is the API level as a string, so it is parsed before the comparison.
		if( Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR )
			return new CupCakeVersion();
		else 
			return new EclairVersion();
		
	}

	/**
	 * Chosen once when the class loads; every static call below goes through it.
	 */
	static versionedGesture _gesture = getVersionedGesture();
	
		
	
	public static BaseGestureMode getBaseMode(MotionEvent event) {

		return _gesture.getBaseMode(event);
		
	}
	
	public static AdvGestureData getAdvGestureMode(MotionEvent event) {
		
		return _gesture.getAdvGestureMode(event);
		
	}

	public static float spacing(MotionEvent event) {
		
		return _gesture.spacing(event);
		
	}
	
	/**
	 * Returns the second argument minus the first, so the sign shows direction.
	 */
	public static float spacingPoint(float x1, float x2) {
		
		return x2 - x1;		
		
	}

}
