/*
 * Checks two XML readers against the app's bundled resources. The first test parses every object
 * group, expects two entries per group each naming an existing drawable, checks the zombie group's
 * flags and ASIN entry by entry, and expects null for truncated XML. The second reads the sample
 * projects resource, checks their order, that every picture and sound name resolves, and the
 * timing fields of both sound entries, then expects an empty list from a resource of another kind.
 */
package com.cynotro.rf.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.Ad.Crosspromo.ScreamfaceProject;
import com.cynotro.rf.code.Ad.Crosspromo.SoundData;
import com.cynotro.rf.code.Ad.Crosspromo.XML.ProjectDataXMLParser;
import com.cynotro.rf.code.Data.Content.ObjectDataContent;
import com.cynotro.rf.code.Data.Content.ObjectDataHelper;
import com.cynotro.rf.code.Data.Content.XMLParserContent;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.StaticHelper;
import com.jalkgj.woigjil.R;

import org.junit.Test;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;

public class ContentParsersTest extends AppTestCase {

    @Test
    public void everyObjectGroupIsReadWithItsPictures() {
        Resources res = StaticHelper.getRes();
        for (ObjectDataHelper.ObjectDataGroup group : ObjectDataHelper.ObjectDataGroup.values()) {
            // The group's name is the assertion message, so a failing group is named in the
            // report.
            List<ObjectDataContent> objects = XMLParserContent.parse(group, res);
            assertEquals(group.name(), 2, objects.size());
            for (ObjectDataContent object : objects) {
                // getResIdByName gives 0 for a name with no resource, so this fails on a missing
                // picture.
                assertNotEquals(object.getResName(), 0, ViewHelper.getResIdByName(object.getResName()));
            }
        }
        List<ObjectDataContent> zombie = XMLParserContent.parse(ObjectDataHelper.ObjectDataGroup.ZOMBIE, res);
        assertEquals("zombie_head", zombie.get(0).getResName());
        assertFalse(zombie.get(0).isDemo());
        assertTrue(zombie.get(0).isHighlighted());
        // An entry with no ASIN reads back as an empty string, not null.
        assertEquals("", zombie.get(0).getAmazonASIN());
        assertEquals("zombie_hand", zombie.get(1).getResName());
        assertTrue(zombie.get(1).isDemo());
        assertFalse(zombie.get(1).isHighlighted());
        assertEquals("B00ZOMBIE1", zombie.get(1).getAmazonASIN());

        // Unclosed tags: parse returns null rather than throwing or giving a partial list.
        assertNull(XMLParserContent.parse(new InputSource(new StringReader("<objects><object>"))));
    }

    @Test
    public void theTwoSamplesAreReadInOrderWithTheirSound() {
        Resources res = StaticHelper.getRes();
        List<ScreamfaceProject> samples = ProjectDataXMLParser.Parse(res, R.raw.samples_projects);
        assertEquals(2, samples.size());
        assertEquals("sample1_left", samples.get(0).getPathLeftSmile());
        assertEquals("sample2_right", samples.get(1).getPathRightSmileCrop());
        for (ScreamfaceProject sample : samples) {
            assertNotEquals(0, ViewHelper.getResIdByName(sample.getPathLeftSmile()));
            assertNotEquals(0, ViewHelper.getResIdByName(sample.getPathRightSmile()));
            // The sound is looked up among raw resources, unlike the pictures.
            assertNotEquals(0, ViewHelper.getRawIdByName(sample.getSoundData().getMp3ResName()));
        }
        SoundData first = samples.get(0).getSoundData();
        assertEquals(1, first.getRepeatCount());
        assertEquals(150f, first.getSecondFrameTime(), 0f);
        assertEquals(300f, first.getLastFrameTime(), 0f);
        // The first sample has no frame list, which comes back as an empty string.
        assertEquals("", first.getSoundFrames());
        SoundData second = samples.get(1).getSoundData();
        assertEquals(2, second.getRepeatCount());
        assertEquals("0,100,100,100", second.getSoundFrames());
        assertEquals("0,2,4,6", second.getMultiplySoundFrames());
        assertEquals("0,1,2,1", second.getSoundFramesOrder());
        assertEquals(50f, second.getDivideSoundTime(), 0f);
        assertEquals(1000f, second.getFirstFrameTime(), 0f);

        // The zombie objects file holds no project entries, so Parse gives an empty list rather
        // than null.
        assertTrue(ProjectDataXMLParser.Parse(res, R.raw.objects_data_zombie).isEmpty());
    }
}
