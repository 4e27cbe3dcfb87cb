/*
 * Stores sprites under (name, resource id) pairs, decoding a new sprite for each pair added.
 * replace moves existing sprites from one resource id to another without decoding anything new.
 */
package com.cynotro.rf.code.MainObject.graphic;

import android.util.Pair;

import com.cynotro.rf.version.normal.StaticHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpriteManager {
    /**
     * android.util.Pair keys compare on both elements, so lookups need the same name and the same
     * id.
     */
    private final Map<Pair<String, Integer>, Sprite> sprites2 = new HashMap<Pair<String, Integer>, Sprite>();

    public void add(Pair<String, Integer> id) {
        // Adding an existing key again decodes a fresh sprite and replaces the stored one.
        sprites2.put(id,
                new Sprite(StaticHelper.getRes(), id.second));
    }

    public Sprite get(Pair<String, Integer> id) {
        return sprites2.get(id);
    }

    /**
     * Every entry whose id equals src is re-keyed to (same name, dst) and keeps its Sprite object
     * and bitmap; a pair that still holds src no longer finds it. Matches are removed through the
     * iterator and held in temp, so the map is changed only by iterator.remove until the loop
     * ends, then putAll adds them back.
     */
    public void replace( Integer src, Integer dst) {
        Map<Pair<String, Integer>, Sprite> temp = new HashMap<Pair<String, Integer>, Sprite>();
        Iterator<Map.Entry<Pair<String, Integer>, Sprite>> i = sprites2.entrySet()
                .iterator();
        while (i.hasNext()) {
            Map.Entry<Pair<String, Integer>, Sprite> entry = i.next();
            Pair<String, Integer> pair = entry.getKey();
            Sprite sprite = entry.getValue();
            if (pair.second.equals(src)) {
                i.remove();
                Pair<String, Integer> pair2 = new Pair<String, Integer>(
                        pair.first, dst);
                temp.put(pair2, sprite);
            }
        }
        sprites2.putAll(temp);
    }
}
