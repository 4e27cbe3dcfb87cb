/*
 * Turns per-channel angles held in a HostelObject.HUE into a color filter that scales red, green
 * and blue independently, and sets one channel of such a holder by a numeric code.
 */
package com.cynotro.rf.code.MainObject.graphic;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;

public class ColorFilterGenerator {
    /**
     * Scratch values overwritten on every adjustHue call; afterwards they hold the last factors
     * computed.
     */
    static float red = 1f, green = 1f, blue = 1f;

    public static ColorFilter adjustHue(HostelObject.HUE hue) {
        // Each angle is clamped to [-180, 180] degrees, converted to radians and mapped to 1 -
        // cos: 0 gives 0, 90 gives 1, and 180 or -180 gives 2.
        float value = cleanValue(hue.Red, 180f) / 180f * (float) Math.PI;
        red = (float) Math.cos(value);
        red = 1f - red;

        value = cleanValue(hue.Green, 180f) / 180f * (float) Math.PI;
        green = (float) Math.cos(value);
        green = 1f - green;

        value = cleanValue(hue.Blue, 180f) / 180f * (float) Math.PI;
        blue = (float) Math.cos(value);
        blue = 1f - blue;

        ColorMatrix cm = new ColorMatrix();
        // Row-major 4x5 matrix with only the diagonal set: each color is multiplied by its factor,
        // alpha stays at 1 and no offsets are added.
        float[] mat = new float[] { red, 0, 0, 0, 0, 0, green, 0, 0, 0, 0, 0, blue, 0,
                0, 0, 0, 0, 1f, 0 };

        cm.postConcat(new ColorMatrix(mat));
        return new ColorMatrixColorFilter(cm);

    }

    public static void getHue(int color, float value, HostelObject.HUE ret) {
        // Codes 1, 2 and 3 select red, green and blue; any other code leaves ret unchanged.
        switch (color) {
        case 1:
            ret.Red = value;
            break;
        case 2:
            ret.Green = value;
            break;
        case 3:
            ret.Blue = value;
            break;
        }

    }

    protected static float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }
}
