/*
 * Geometry helpers for 2D points and polygons: line intersection, point distance, range checks, a
 * point-in-polygon test and a signed angle between vectors in degrees. Each method is static and
 * stands alone.
 */
package com.cynotro.rf.code.Util;

import android.graphics.PointF;
import android.util.FloatMath;

import com.cynotro.rf.code.MainObject.HostelObject.Transform.BoundingPoints;

public class MathHelper {

	/**
	 * Intersects the infinite lines through p11–p12 and p21–p22 in slope-intercept form, where b =
	 * (x1·y2 − x2·y1)/(x1 − x2) is the y-intercept. A vertical line fixes x, and y then comes from
	 * the other line; equal slopes return null. For (0,0)–(2,2) and (0,2)–(2,0): k1 = 1, b1 = 0,
	 * k2 = −1 and b2 = 2, so x = 1 and y = 1.
	 */
	public static PointF CrossLine(PointF p11, PointF p12, PointF p21, PointF p22) {
		float k1; float b1; float k2; float b2;
		PointF cross = new PointF();
		
		if (p11.x == p12.x) {
			k2 = (p21.y - p22.y) / (p21.x - p22.x);
			b2 = (p21.x * p22.y - p22.x * p21.y) / (p21.x - p22.x);
			cross.x = p11.x;
			cross.y = cross.x * k2 + b2;
			return cross;
		}
		
		if (p21.x == p22.x) {
			k1 = (p11.y - p12.y) / (p11.x - p12.x);
			b1 = (p11.x * p12.y - p12.x * p11.y) / (p11.x - p12.x);
			cross.x = p21.x;
			cross.y = cross.x * k1 + b1;
			return cross;
		}
		
		k1 = (p11.y - p12.y) / (p11.x - p12.x);
		b1 = (p11.x * p12.y - p12.x * p11.y) / (p11.x - p12.x);
		k2 = (p21.y - p22.y) / (p21.x - p22.x);
		b2 = (p21.x * p22.y - p22.x * p21.y) / (p21.x - p22.x);
			
		if (k1 == k2) return null;
		
		cross.x = (b1 - b2) / (k2 - k1);
				
		// y comes from the flatter line, on which an error in x changes y least.
		if (Math.abs(k1) < Math.abs(k2)) {
			cross.y = cross.x * k1 + b1;
		} else {
			cross.y = cross.x * k2 + b2;
		}		
		return cross;
	}
		
	/**
	 * Takes both x values first, then both y values.
	 */
	public static float distance(float x1, float x2, float y1, float y2) {
		return (float) Math.sqrt( (x2-x1)*(x2-x1) + (y2-y1)*(y2-y1) );
	}

    /**
     * Even-odd ray cast: a ray from (x, y) to the right toggles the result on each edge it
     * crosses, and j trails i so that the last corner closes the polygon. An edge counts only when
     * exactly one endpoint lies strictly above y, which also keeps horizontal edges out of the
     * division. An empty array returns false.
     */
    public static boolean PolyHitPointTest(BoundingPoints.CornerPoint[] pol, float x, float y){
        int sides=pol.length;
        int j=sides-1;
        boolean oddNodes=false;
        for (int i=0; i<sides; i++) {
            if ((pol[i].getY() > y) != (pol[j].getY() > y)
               && x < (pol[j].getX() - pol[i].getX()) * (y - pol[i].getY()) / (pol[j].getY() - pol[i].getY()) + pol[i].getX()) {
                	if (oddNodes == false)
                		oddNodes=true;
                	else
                		oddNodes=false;
            }
            j=i;
        }
        return oddNodes;
    }
    
    /**
     * Inclusive at both ends, while between2 excludes last.
     */
    public static boolean between(float value, float first, float last) {
 	   if ((value >= first) && (value <= last)) return true;
 	   else return false;
 	   }
 	
 	   public static boolean between2(float value, float first, float last) {
 	   if ((value >= first) && (value < last)) return true;
 	   else return false;
 	   }

    /**
     * Sign of the z component of the 2D cross product, inverted: a positive value gives −1, and
     * zero or negative gives 1.
     */
    public static int angleSign(float v1x, float v1y, float v2x, float v2y) {
		float zcross=(v1x)*(v2y)-(v1y)*(v2x);
		if (zcross > 0)
			return -1;
		else
			return 1;
	}

	/**
	 * Each array is {startX, startY, endX, endY}. The method takes the acos of the normalized dot
	 * product, turns NaN (for example from a zero-length vector) into 0, and signs the degrees
	 * with angleSign. For (1,0) and (0,1) the cross product is 1, so the result is −90.
	 */
	public static double AngleBetween2V(float[] v1, float[] v2)
	{
		float v1x, v1y, v2x, v2y, um, vm;
		float cuv, u, v;
		v1x = v1[2] - v1[0];
		v1y = v1[3] - v1[1];
		u = v1x * v1x;
		u += v1y * v1y;
		um = FloatMath.sqrt(u);
		v2x = v2[2] - v2[0];
		v2y = v2[3] - v2[1];
		v = v2x * v2x;
		v += v2y * v2y;
		vm = FloatMath.sqrt(v);
		cuv = v1x * v2x;
		cuv += v1y * v2y;
		cuv /= um*vm;
		double angle = Math.acos(cuv);
		if (Double.isNaN(angle))
			angle = 0;
		return Math.toDegrees(angle * angleSign(v1x, v1y, v2x, v2y));
	}
	
}
