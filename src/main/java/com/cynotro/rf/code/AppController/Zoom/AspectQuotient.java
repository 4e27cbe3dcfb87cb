/*
 * Stores the image aspect ratio divided by the view aspect ratio, recomputed by
 * updateAspectQuotient.
 */
package com.cynotro.rf.code.AppController.Zoom;

/**
 * Aspect quotient between source image and its preview.
 */
public class AspectQuotient {
    private float aspectQuotient;

    public float get() {
        return aspectQuotient;
    }

    public void updateAspectQuotient(float viewWidth, float viewHeight, float imageWidth, float imageHeight) {
        // A 2000x1000 image in a 1000x1000 view gives (2 / 1) / (1 / 1) = 2.
        float newAspectQuotient = (imageWidth / imageHeight) / (viewWidth / viewHeight);
        if (newAspectQuotient != aspectQuotient) {
            aspectQuotient = newAspectQuotient;
        }
    }
}
