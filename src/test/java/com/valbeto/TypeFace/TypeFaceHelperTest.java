/*
 * Robolectric tests of TypeFaceHelper and TypeFaceHelper2, which apply a typeface to preference
 * titles and list entries, menu titles and view trees by wrapping text in MyTypefaceSpan or
 * setting the typeface on views. The assertStyled helper checks that one span covers the whole
 * text and draws in the expected font. Covered cases include the AndroidX settings fragment, the
 * framework preference screen, menus, nested layouts, untitled items, unset entries, pre-styled
 * dialog titles, and the cache of asset fonts.
 */
package com.valbeto.TypeFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selbenex.compass.AppHost;
import com.selbenex.compass.ApplicationUtilities;
import com.selbenex.compass.Preferences;
import com.selbenex.compass.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class TypeFaceHelperTest {

    /** Checks that one MyTypefaceSpan covers the whole text and draws in the font. */
    static void assertStyled(Typeface font, CharSequence text) {
        Spanned spanned = (Spanned) text;
        MyTypefaceSpan[] spans = spanned.getSpans(0, spanned.length(), MyTypefaceSpan.class);
        // The text is the failure message, so a failing case shows which string was left unstyled.
        assertEquals(text.toString(), 1, spans.length);
        assertEquals(0, spanned.getSpanStart(spans[0]));
        assertEquals(spanned.length(), spanned.getSpanEnd(spans[0]));
        TextPaint paint = new TextPaint();
        // Applying the span to a fresh paint shows which typeface it really draws with, not just
        // that a span exists.
        spans[0].updateDrawState(paint);
        assertSame(font, paint.getTypeface());
    }

    @Test
    public void settingsPreferencesAndListEntriesUseTheAppFont() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Settings.MyPreferenceFragment fragment = AppHost.fragment(settings);
        Typeface font = ApplicationUtilities.getFont();
        // This title is found by key, while the next line checks the first preference on the
        // screen.
        assertStyled(font, fragment.findPreference("levelCalibration").getTitle());
        assertStyled(font, fragment.getPreferenceScreen().getPreference(0).getTitle());
        // List entries are styled too, not only titles, so every entry is checked.
        for (CharSequence entry : ((androidx.preference.ListPreference) fragment.findPreference("sensor_reaction")).getEntries()) {
            assertStyled(font, entry);
        }
    }

    @Test
    public void frameworkPreferenceScreenIsStyledWithNestedCategories() {
        Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
        Typeface font = ApplicationUtilities.getFont();
        // The framework screen is not styled when it opens; the helper is called here on the whole
        // screen.
        TypeFaceHelper2.setPrefFontColor(font, preferences.getPreferenceScreen());
        assertStyled(font, preferences.getPreferenceScreen().getPreference(0).getTitle());
        // A preference found by key shows that styling reaches beyond the screen's first entry.
        assertStyled(font, preferences.findPreference("resetCompassCalibration").getTitle());
        for (CharSequence entry : ((android.preference.ListPreference) preferences.findPreference("sensor_sensivity")).getEntries()) {
            assertStyled(font, entry);
        }
    }

    @Test
    public void menuItemsAndViewTreesGetTheTypeface() throws Exception {
        Activity level = AppHost.startLauncher().get();
        Typeface font = ApplicationUtilities.getFont();
        // The options menu comes from the launched activity, so real menu items are styled.
        Menu menu = shadowOf(level).getOptionsMenu();
        TypeFaceHelper.setMenuFontColor(font, menu);
        assertStyled(font, menu.getItem(0).getTitle());

        LinearLayout tree = new LinearLayout(level);
        FrameLayout inner = new FrameLayout(level);
        TextView text = new TextView(level);
        Button button = new Button(level);
        inner.addView(text);
        // The TextView sits one level down inside the FrameLayout, so styling it proves
        // findAndSetFonts walks nested groups.
        tree.addView(inner);
        tree.addView(button);
        TypeFaceHelper.findAndSetFonts(font, tree);
        assertSame(font, text.getTypeface());
        // Button is a TextView subclass, so it gets the typeface as well.
        assertSame(font, button.getTypeface());
    }

    @Test
    public void untitledMenuItemsUnsetListEntriesAndStyledDialogTitlesAreStyledAround() throws Exception {
        Activity level = AppHost.startLauncher().get();
        Typeface font = ApplicationUtilities.getFont();
        Menu menu = new PopupMenu(level, new View(level)).getMenu();
        // An item with an icon and a null title must be passed over without failing.
        menu.add(0, 1, 0, (CharSequence) null).setIcon(android.R.drawable.ic_menu_edit);
        menu.add(0, 2, 1, "Settings");
        TypeFaceHelper.setMenuFontColor(font, menu);
        assertStyled(font, menu.getItem(1).getTitle());
        // The title is reset to plain text so the TypeFaceHelper2 variant, given 0 as its second
        // argument, is checked on its own.
        menu.getItem(1).setTitle("Settings");
        TypeFaceHelper2.setMenuFontColor(font, 0, menu);
        assertStyled(font, menu.getItem(1).getTitle());

        Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
        android.preference.ListPreference unset = new android.preference.ListPreference(preferences);
        android.preference.EditTextPreference edit = new android.preference.EditTextPreference(preferences);
        edit.setDialogTitle(TypeFaceHelper.getSpannableString(font, "Name"));
        preferences.getPreferenceScreen().addPreference(unset);
        preferences.getPreferenceScreen().addPreference(edit);
        TypeFaceHelper2.setPrefFontColor(font, preferences.getPreferenceScreen());
        // A ListPreference with no entries keeps null entries and the helper does not fail on it.
        assertNull(unset.getEntries());
        // A dialog title that is already spanned keeps its text, "Name".
        assertEquals("Name", edit.getDialogTitle().toString());
    }

    @Test
    public void fontsAreCachedFromAssetsAndSpannableStringsNeedAFont() {
        Typeface font = TypeFaceHelper.get(RuntimeEnvironment.getApplication(), "Compass.ttf");
        // The second lookup returns the same cached instance.
        assertSame(font, TypeFaceHelper.get(RuntimeEnvironment.getApplication(), "Compass.ttf"));
        // A missing asset yields null, not an exception.
        assertNull(TypeFaceHelper.get(RuntimeEnvironment.getApplication(), "Missing.ttf"));
        // With a null font the string carries no spans at all.
        assertEquals(0, TypeFaceHelper.getSpannableString(null, "plain").getSpans(0, 5, Object.class).length);
        // A null string yields null.
        assertNull(TypeFaceHelper.getSpannableString(font, (String) null));
    }
}
