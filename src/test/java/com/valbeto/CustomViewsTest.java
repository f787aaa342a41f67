/*
 * Robolectric tests of two custom views built from XML attribute sets: MyTextView takes its
 * typeface from an asset named by an attribute, and MyListPreference takes its starting summary
 * from the mysummary attribute.
 */
package com.valbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;

import com.valbeto.component.MyTextView;
import com.valbeto.preferences.MyListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    @Test
    public void myTextViewDrawsInItsTypefaceAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The typeface attribute names an asset font file, not a system family.
        MyTextView view = new MyTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.typeface, "Compass.ttf").build());
        Typeface typeface = view.getTypeface();
        // Robolectric's legacy typeface shadow records the asset path as the family name, so its
        // ending shows which file was loaded.
        assertTrue(((ShadowLegacyTypeface) shadowOf(typeface)).getFontDescription().getFamilyName().endsWith("Compass.ttf"));
    }

    @Test
    public void myListPreferenceShowsItsSummaryUntilReplaced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyListPreference preference = new MyListPreference(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.mysummary, "Pick a reaction").build());
        // The summary comes from the attribute before anything sets it.
        assertEquals("Pick a reaction", preference.getSummary());
        preference.setSummary("Game");
        assertEquals("Game", preference.getSummary());
        // Setting null must clear the summary instead of falling back to the attribute text.
        preference.setSummary(null);
        assertNull(preference.getSummary());
    }
}
