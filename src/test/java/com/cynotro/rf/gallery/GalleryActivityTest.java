package com.cynotro.rf.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.rf.code.Widget.Gallery.GalleryAdapterUIL;
import com.cynotro.rf.version.normal.GalleryActivity;
import com.cynotro.rf.version.normal.R;

import org.junit.Test;

public class GalleryActivityTest extends GalleryTestCase {

    @Test
    public void listsNewestFirstAndOpensPreviewOnTap() throws Exception {
        saveProjects(false, 3, 12, 7);
        GalleryActivity g = startGallery();
        GalleryAdapterUIL adapter = (GalleryAdapterUIL) g.getGallery().getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals(12, adapter.getData(0).id);
        assertEquals(7, adapter.getData(1).id);
        assertEquals(3, adapter.getData(2).id);

        g.getGallery().getChildAt(1).performClick();
        RelativeLayout preview = g.getPreviewLayout();
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.INVISIBLE, g.getGallery().getVisibility());
        assertEquals(7, g.getId());
        assertTrue(shows((ImageView) preview.getChildAt(0), colorOf(7)));
    }
}
