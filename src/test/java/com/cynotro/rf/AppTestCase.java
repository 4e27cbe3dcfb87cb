package com.cynotro.rf;

import android.os.Environment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device the app is made for: landscape 800x480, real bitmaps, mounted external storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    @Before
    public void mountExternalStorage() {
        // Runs before every test, so code that checks the storage state sees external storage as
        // mounted and writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
