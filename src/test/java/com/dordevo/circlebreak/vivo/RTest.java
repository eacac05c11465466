/*
 * Checks, under Robolectric, that every constant of the generated resource class R matches the
 * runtime resource table, reading each static int by reflection with getInt(null). The tests check
 * that type and entry names match, that values and drawables load, and that styles apply and set
 * the expected window flags. They also check the two path XML files' opening tags and that each
 * view id appears in exactly one inflated layout.
 */
package com.dordevo.circlebreak.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyConstantNamesItsResourceAtItsId() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String where = type.getSimpleName() + "/" + field.getName();
                // The nested class's simple name must equal the resource type name (for example
                // "string"), so a constant filed under the wrong type fails here.
                assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(where, field.getName(), resources.getResourceEntryName(id));
            }
        }
    }

    @Test
    public void valuesAndDrawablesLoad() throws Exception {
        for (Field field : R.string.class.getFields()) {
            assertFalse(field.getName(), resources.getString(field.getInt(null)).isEmpty());
        }
        for (Field field : R.color.class.getFields()) {
            // No assertion, so this only fails if loading the color throws.
            resources.getColor(field.getInt(null), null);
        }
        for (Field field : R.dimen.class.getFields()) {
            // Strictly positive, so a dimension of zero fails.
            assertTrue(field.getName(), resources.getDimension(field.getInt(null)) > 0);
        }
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), resources.getDrawable(field.getInt(null), null));
        }
        assertEquals("circlebreak", context.getString(context.getApplicationInfo().labelRes));
    }

    @Test
    public void stylesApplyToATheme() throws Exception {
        for (Field field : R.style.class.getFields()) {
            // Each style is applied to its own new theme and only needs to apply without throwing.
            resources.newTheme().applyStyle(field.getInt(null), true);
        }
        assertTrue(themeFlag(R.style.BaseUnityTheme, android.R.attr.windowFullscreen));
        // A false result can also mean the attribute is absent, because themeFlag defaults to
        // false.
        assertFalse(themeFlag(R.style.UnityThemeSelector, android.R.attr.windowIsTranslucent));
        assertTrue(themeFlag(R.style.UnityThemeSelector_Translucent, android.R.attr.windowIsTranslucent));
        assertTrue(themeFlag(R.style.ZeusTransparentTheme, android.R.attr.windowIsTranslucent));
        assertTrue(themeFlag(R.style.ZeusDialogTheme, android.R.attr.windowIsFloating));
    }

    /**
     * Builds a theme holding only this style and reads one boolean attribute, defaulting to false.
     * The finally block recycles the TypedArray even if reading it throws.
     */
    private boolean themeFlag(int style, int attr) {
        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(style, true);
        TypedArray values = theme.obtainStyledAttributes(new int[] {attr});
        try {
            return values.getBoolean(0, false);
        } finally {
            values.recycle();
        }
    }

    @Test
    public void filePathsParse() throws Exception {
        for (int id : new int[] {R.xml.bd_file_paths, R.xml.gdt_file_path}) {
            XmlResourceParser parser = resources.getXml(id);
            // Skips the events before the first start tag, which is the root element.
            while (parser.next() != XmlPullParser.START_TAG) { }
            assertEquals("paths", parser.getName());
            // A single next() expects the first child's start tag to come directly after the
            // root's.
            parser.next();
            assertEquals("external-path", parser.getName());
        }
    }

    @Test
    public void layoutsInflateAndHoldEachViewIdOnce() throws Exception {
        List<View> layouts = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            layouts.add(LayoutInflater.from(context).inflate(field.getInt(null), null));
        }
        for (Field field : R.id.class.getFields()) {
            int found = 0;
            for (View layout : layouts) {
                // Counts the layouts containing this id. An id present in two layouts gives found
                // = 2 and one present in none gives 0, and both fail.
                found += layout.findViewById(field.getInt(null)) == null ? 0 : 1;
            }
            assertEquals(field.getName(), 1, found);
        }
    }
}
