/*
 * Applies a Typeface, and optionally a text color, to menus, preferences and views. Text items are
 * restyled by wrapping their text in a SpannableString carrying a MyTypefaceSpan and, for a
 * non-zero color, a ForegroundColorSpan over the whole length, then writing it back; views get
 * setTypeface directly. Typefaces loaded from assets are cached by path in a static table shared
 * by all callers. A color of 0 throughout means leave the color alone.
 */
package com.valbeto.TypeFace;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.Hashtable;

public class TypeFaceHelper {
    private static final String TAG = "Typefaces";

    /**
     * Guarded by synchronized(cache) in get; failed loads are never stored, so a bad path is
     * retried and logged on every call.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    /**
     * Passes color 0, so items get the typeface only.
     */
    public static void setMenuFontColor(Typeface tf,
                                        Menu m) {
        setMenuFontColor(tf, 0, m);
    }

    /**
     * A null title leaves the preference untouched; INCLUSIVE_INCLUSIVE spans also cover text
     * later inserted at either end.
     */
    public static void setPrefTitleFontColor(Typeface tf, int fontColor,
                                             Preference preference) {
        if (preference.getTitle() == null) {
            return;
        }
        SpannableString s = new SpannableString(preference.getTitle());
        s.setSpan(new MyTypefaceSpan("", tf), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Opaque colors such as 0xFF000000 are non-zero and get a span; only 0, fully transparent
        // black, cannot be requested.
        if (fontColor != 0)
            s.setSpan(new ForegroundColorSpan(fontColor), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        preference.setTitle(s);
    }

    /**
     * Same rules as setPrefTitleFontColor, applied to the summary.
     */
    public static void setPrefSummaryFontColor(Typeface tf, int fontColor,
                                               Preference preference) {
        if (preference.getSummary() == null) {
            return;
        }
        SpannableString s = new SpannableString(preference.getSummary());
        s.setSpan(new MyTypefaceSpan("", tf), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (fontColor != 0)
            s.setSpan(new ForegroundColorSpan(fontColor), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        preference.setSummary(s);
    }

    /**
     * Only the direct children of the screen are visited, each getting the typeface on title and
     * summary without a color; preferences inside a category are not reached.
     */
    public static void setPrefCategoryFontColor(Typeface tf,
                                                PreferenceFragmentCompat fragment) {
        PreferenceScreen mPreferenceScreen = fragment.getPreferenceScreen();
        for (int i = 0; i < mPreferenceScreen.getPreferenceCount(); i++) {
            Preference preference = mPreferenceScreen.getPreference(i);
            setPrefFontColor(tf, preference);
        }
    }

    /**
     * Keys that are not found give null and are skipped; list entries and dialog title are
     * restyled only when the class is exactly ListPreference, so subclasses get title and summary
     * only.
     */
    public static void setPrefFontColor(Typeface tf, ArrayList<String> prefKeys,
                                        PreferenceFragmentCompat fragment) {
        for (String prefKey : prefKeys) {
            Preference pref = fragment.findPreference(prefKey);
            setPrefFontColor(tf, pref);
            if (pref != null && pref.getClass() == ListPreference.class) {
                setListPreferenceTypeface(tf, fragment, prefKey);
            } else if (pref != null && pref.getClass() == EditTextPreference.class) {
                setEditTextPreferenceTypeface(tf, fragment, prefKey);
            }
        }

    }

    public static void setPrefFontColor(Typeface tf, Preference preference) {
        if (preference == null) {
            return;
        }
        setPrefTitleFontColor(tf, 0, preference);
        setPrefSummaryFontColor(tf, 0, preference);
    }

    /**
     * Items of a one-level submenu are styled before their parent item; deeper submenus are not
     * walked.
     */
    public static void setMenuFontColor(Typeface tf, int fontColor,
                                        Menu m) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontColorToMenuItem(subMenuItem, tf, fontColor);
                }
            }
            applyFontColorToMenuItem(mi, tf, fontColor);
        }
    }

    public static SpannableString getSpannableString(Typeface tf, int stringId,
                                                     Activity act) {
        return getSpannableString(tf, act.getString(stringId));
    }

    public static SpannableString getSpannableString(Typeface tf, String str) {
        return getSpannableString(tf, str, 0);
    }

    /**
     * Null text gives null; a null typeface gives a plain unstyled copy and the color is ignored
     * too.
     */
    public static SpannableString getSpannableString(Typeface tf, String str,
                                                     int color) {
        if (str == null) {
            return null;
        }
        SpannableString s = new SpannableString(str);
        if (tf == null) {
            return s;
        }
        s.setSpan(new MyTypefaceSpan("", tf), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (color != 0)
            s.setSpan(new ForegroundColorSpan(color), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return s;
    }

    private static void applyFontColorToMenuItem(MenuItem mi, Typeface tf,
                                                 int fontColor) {
        if (mi.getTitle() == null) {
            return;
        }
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new MyTypefaceSpan("", tf), 0, mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (fontColor != 0)
            mNewTitle.setSpan(new ForegroundColorSpan(fontColor), 0,
                    mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * The first call for a path loads and stores the Typeface, and later calls return the same
     * instance; a load failure is logged and returns null.
     */
    public static Typeface get(Context context, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(),
                            assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath
                            + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }

    /**
     * Ids absent from decorView's hierarchy are skipped.
     */
    public static void setTextviewFontsInt(Typeface tf,
                                           ArrayList<Integer> ids, View decorView) {
        for (Integer tvid : ids) {
            TextView tv = decorView.findViewById(tvid);
            if (tv != null) {
                tv.setTypeface(tf);
            }
        }
    }

    /**
     * Recurses into nested ViewGroups at any depth; Buttons and EditTexts are also TextViews, so
     * they get setTypeface more than once with the same value.
     */
    public static void findAndSetFonts(Typeface tf2, final ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(tf2);
            }
            if (child instanceof EditText) {
                ((EditText) child).setTypeface(tf2);
            }
            if (child instanceof Button) {
                ((Button) child).setTypeface(tf2);
            } else if (child instanceof ViewGroup) {
                findAndSetFonts(tf2, (ViewGroup) child);
            }
        }
    }

    /**
     * Each list element must be non-null, or setTypeface throws.
     */
    public static void setTextviewFonts(Typeface typeface, ArrayList<TextView> tvs) {
        for (TextView tv : tvs) {
            tv.setTypeface(typeface);
        }
    }

    /**
     * Every key must name a ListPreference, as setListPreferenceTypeface relies on it.
     */
    public static void setListPreferenceEntriesTypeface(Typeface tf, ArrayList<String> prefKeys,
                                                        PreferenceFragmentCompat prefFrag) {
        for (String prefKey : prefKeys) {
            setListPreferenceTypeface(tf, prefFrag, prefKey);
        }
    }

    private static void setEditTextPreferenceTypeface(Typeface tf, PreferenceFragmentCompat prefFrag,
                                                      String prefKey) {

        EditTextPreference mEditTextPref = prefFrag
                .findPreference(prefKey);
    }

    /**
     * The key must resolve to an existing ListPreference; a missing key makes getEntries throw
     * NullPointerException.
     */
    private static void setListPreferenceTypeface(Typeface tf, PreferenceFragmentCompat prefFrag,
                                                  String prefKey) {
        ListPreference mListPref = prefFrag
                .findPreference(prefKey);
        CharSequence[] entries = mListPref.getEntries();

        if (entries != null && entries.length > 0) {
            CharSequence[] newEntries = new CharSequence[entries.length];

            // Null entries stay null in the new array; others are rebuilt from toString, so any
            // spans they already carried are replaced by the typeface span alone.
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] != null) {
                    newEntries[i] = getSpannableString(tf, entries[i].toString());
                }
            }
            mListPref.setEntries(newEntries);
        }
        // The dialog title gets the same typeface, with no color.
        CharSequence dialogTitle = mListPref.getDialogTitle();
        if (dialogTitle != null) {
            dialogTitle = getSpannableString(tf, dialogTitle.toString());
            mListPref.setDialogTitle(dialogTitle);
        }
    }

}
