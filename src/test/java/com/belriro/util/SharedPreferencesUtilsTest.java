package com.belriro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void keptValuesAndTheirDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(context);
        assertEquals("", prefs.get("token"));
        prefs.set("token", "abc");
        assertEquals("abc", prefs.get("token"));
        assertEquals("abc", context.getSharedPreferences("SOURCE_USER", Context.MODE_PRIVATE).getString("token", null));
        assertFalse(prefs.getBoolean("first"));
        prefs.setBoolean("first", true);
        assertTrue(prefs.getBoolean("first"));
    }
}
