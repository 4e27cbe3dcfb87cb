/*
 * Calls GDriveParser's private parseJSONData by reflection with a null Activity and a named
 * preferences file. Each name/value pair must become an int preference, a string value being
 * parsed as a number and a later duplicate name overriding an earlier one. A batch with a missing
 * or non-numeric value, or an object instead of an array, must throw JSONException and store none
 * of its pairs.
 */
package com.cynotro.rf.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.Data.GDriveParser;
import com.cynotro.rf.version.normal.StaticHelper;

import org.json.JSONException;
import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GDriveParserTest extends AppTestCase {

    @Test
    public void namedValuesAreStoredAndABadBatchStoresNothing() throws Exception {
        SharedPreferences prefs = StaticHelper.getContext().getSharedPreferences("gdrive", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        parse("[{\"name\":\"banner\",\"value\":3},{\"name\":\"promo\",\"value\":\"7\"},"
                + "{\"name\":\"banner\",\"value\":5}]", prefs);
        assertEquals(5, prefs.getInt("banner", 0));
        assertEquals(7, prefs.getInt("promo", 0));

        for (String bad : new String[] {"[{\"name\":\"c\",\"value\":1},{\"name\":\"d\"}]",
                "[{\"name\":\"c\",\"value\":1},{\"name\":\"d\",\"value\":\"many\"}]", "{\"name\":\"c\"}"}) {
            try {
                parse(bad, prefs);
                fail(bad);
            } catch (JSONException expected) {
            }
        }
        // c was the valid first pair of two bad batches yet is absent; only banner and promo
        // remain.
        assertFalse(prefs.contains("c"));
        assertEquals(2, prefs.getAll().size());
    }

    private static void parse(String data, SharedPreferences prefs) throws Exception {
        Method parse = GDriveParser.class.getDeclaredMethod("parseJSONData", Activity.class, String.class,
                SharedPreferences.class);
        parse.setAccessible(true);
        try {
            parse.invoke(new GDriveParser(), null, data, prefs);
        } catch (InvocationTargetException e) {
            // Unwraps reflection's wrapper so the caller catches the JSONException itself.
            throw (Exception) e.getCause();
        }
    }
}
