/*
 * Applies a typeface, and optionally a colour, to Android UI text: menu titles, preference titles
 * and summaries, list entries, dialog widgets, and TextViews found by id or by walking a view
 * tree. Most text paths wrap the text in a SpannableString carrying a MyTypefaceSpan across its
 * whole length, plus a ForegroundColorSpan when the colour is non-zero, then write it back. View
 * paths call setTypeface directly. The preference walkers style each preference's title and
 * summary, then send ListPreference and EditTextPreference, matched by exact class, to helpers
 * that also restyle their dialogs through click listeners. Asset typefaces are shared through a
 * synchronized cache.
 */
package com.valbeto.TypeFace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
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

import java.util.ArrayList;
import java.util.Hashtable;

public class TypeFaceHelper2
{
    private static final String TAG = "Typefaces";

    /**
     * Maps an asset path to its loaded Typeface for every caller of get. Access is guarded by
     * locking on this table, and nothing here ever removes an entry.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static void setMenuFontColor( Typeface font, Menu menu )
    {
        // A colour of 0 means only the typeface span is applied, with no ForegroundColorSpan.
        setMenuFontColor( font, 0, menu );
    }

    public static void setPrefTitleFontColor( Typeface font, int color, Preference pref )
    {
        CharSequence tt = pref.getTitle();
        // A preference with no title is left unchanged.
        if ( tt == null )
            return;

        SpannableString text = new SpannableString( tt );

        // SPAN_INCLUSIVE_INCLUSIVE also covers text later inserted at either end of the span.
        text.setSpan(new MyTypefaceSpan("", font), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 0 is the no-colour value, so a colour whose int value is 0 can never be applied here.
        if ( color != 0 ) {
            ForegroundColorSpan spanColor = new ForegroundColorSpan( color );
            text.setSpan(spanColor, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        pref.setTitle( text );
    }

    public static void setPrefSummaryFontColor(Typeface font, int color, Preference pref )
    {
        CharSequence ss = pref.getSummary();
        // A preference with no summary is left unchanged.
        if ( ss == null )
            return;

        SpannableString text = new SpannableString( ss );

        text.setSpan(new MyTypefaceSpan("", font), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if ( color != 0 )
        {
            ForegroundColorSpan spanColor = new ForegroundColorSpan(color);
            text.setSpan(spanColor, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        pref.setSummary( text );
    }

    public static void setPrefCategoryFontColor( Typeface font, PreferenceFragment prefFrag )
    {
        PreferenceScreen prefs = prefFrag.getPreferenceScreen();

        int prefCount = prefs.getPreferenceCount();

        // Only the screen's direct children get their title and summary styled. Nested categories
        // are not descended, and list or edit-text dialogs are left alone, unlike the
        // PreferenceGroup overload.
        for ( int i = 0; i < prefCount; i++ ) {
            setPrefFontColor( font, prefs.getPreference( i ) );
        }
    }

    public static void setPrefFontColor( Typeface font, ArrayList<String> prefs, PreferenceFragment prefFrag )
    {
        for ( String pref : prefs )
        {
            // A key that is not found gives null, which every call below skips.
            Preference p             = prefFrag.findPreference( pref );

            setPrefFontColor( font, p );
            // The exact class comparison means subclasses of ListPreference or EditTextPreference
            // get only their title and summary styled.
            if ( p != null && p.getClass() == ListPreference.class )
            {
                // The helper looks the preference up again by the same key.
                setListPreferenceTypeface( font, prefFrag, pref );
            }
            else if ( p != null && p.getClass() == EditTextPreference.class )
            {
                setEditTextPreferenceTypeface( font, prefFrag, pref );
            }

        }
    }

    public static void setPrefFontColor( Typeface font, PreferenceGroup pg )
    {
        int prefCount = pg.getPreferenceCount();

        for ( int i = 0; i < prefCount; i++ ) {

            Preference p = pg.getPreference( i );

            setPrefFontColor( font, p );

            if ( p != null && p.getClass() == ListPreference.class )
            {
                setListPreferenceTypeface( font, (ListPreference)p );
            }
            else if ( p != null && p.getClass() == EditTextPreference.class )
            {
                setEditTextPreferenceTypeface( font, (EditTextPreference)p );
            }
            else
            {
                // Nested categories are walked recursively, and each level styles its own
                // children. A PreferenceScreen nested inside is not a PreferenceCategory, so it is
                // not descended.
                if ( p instanceof PreferenceCategory)
                {
                    setPrefFontColor( font, (PreferenceCategory) p );

                }
            }
        }
    }

    public static void setPrefFontColor( Typeface font, Preference p )
    {
        if ( p != null ) {

            setPrefTitleFontColor(font, 0, p);
            setPrefSummaryFontColor(font, 0, p);
        }
    }

    public static void setMenuFontColor(Typeface font, int color, Menu menu ) {

        for ( int  i = 0; i < menu.size(); i++ )
        {
            MenuItem  item = menu.getItem(i);

            SubMenu    subMenu = item.getSubMenu();
            // Sub-menu items are styled before their parent item. Only one level of sub-menu is
            // visited.
            if ( subMenu != null && subMenu.size() > 0 )
            {
                for ( int j = 0; j < subMenu.size(); j++ )
                {
                    MenuItem submenuItem = subMenu.getItem( j );
                    applyFontColorToMenuItem( submenuItem, font, color );
                }
            }

            applyFontColorToMenuItem( item, font, color );
        }
    }

    public static SpannableString[] getSpannableString( Typeface font, String[] s, int color )
    {
        // A null array throws at s.length. A null element yields a null slot, because the
        // single-string overload returns null for it.
        SpannableString text[] = new SpannableString[ s.length ];

        for ( int i = 0; i < s.length; i++ ) {

            text[ i ] = getSpannableString( font, s[ i ], color );
        }

        return text;
    }

    public static SpannableString getSpannableString( Typeface font, int stringId, Activity act )
    {
        // Resolves the string resource through the activity, then styles it with no colour.
        return getSpannableString( font, act.getString( stringId ) );
    }

    public static SpannableString getSpannableString( Typeface font, String s )
    {
        return getSpannableString( font, s, 0 );
    }

    public static SpannableString getSpannableString( Typeface font, String s, int color )
    {
        if ( s == null )
            return null;

        SpannableString text = new SpannableString( s );

        // Without a font the text comes back unstyled, even when a colour is given. Example:
        // (null, "Hi", red) gives a plain "Hi" with no spans.
        if ( font == null )
            return text;

        text.setSpan(new MyTypefaceSpan("", font ), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if ( color != 0 ) {
            ForegroundColorSpan spanColor = new ForegroundColorSpan(color);
            text.setSpan(spanColor, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return text;
    }

    private static void applyFontColorToMenuItem(MenuItem item, Typeface font, int color) {

        // An item without a title, such as an icon-only item, is left as it is.
        if ( item.getTitle() == null )
            return;

        SpannableString text = new SpannableString( item.getTitle() );

        text.setSpan(new MyTypefaceSpan("", font ), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if ( color != 0 ) {

            ForegroundColorSpan spanColor = new ForegroundColorSpan(color);
            text.setSpan(spanColor, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        item.setTitle(text);
    }

    /**
     * Get the Typeface from cache or assets, if not found on cache
     *
     * @param context the context whose assets hold the typeface
     * @param assetFontLocation
     * @return
     */
    public static Typeface get(Context context, String assetFontLocation)
    {
        // Locking the cache makes the check, the load and the put one step, so concurrent callers
        // load a given path at most once. A null path throws NullPointerException from Hashtable.
        synchronized (cache)
        {
            // If the font does not exist, add it to the cache
            if (!cache.containsKey( assetFontLocation) )
            {
                try
                {
                    Typeface t = Typeface.createFromAsset( context.getAssets(), assetFontLocation );

                    cache.put( assetFontLocation, t );
                }
                catch (Exception e)
                {
                    Log.e( TAG, "Could not get typeface '" + assetFontLocation + "' because " + e.getMessage());
                    // A failed load is not cached, so the next call with the same path reads the
                    // asset again.
                    return null;
                }
            }

            return cache.get( assetFontLocation );
        }
    }

    public static void setTextviewFontsInt( Typeface font, ArrayList<Integer> ids, View parent )
    {
        for ( Integer id : ids )
        {
            // Ids absent from the tree are skipped. Any view that is found must be a TextView, or
            // the cast throws ClassCastException.
            View v = parent.findViewById( id );

            if ( v != null )
            {
                TextView tv = ( TextView )v;

                tv.setTypeface( font );
            }
        }
    }

    /**
     * Set the typeface to all TextView childs of the passing ViewGroup
     * @param font - the Typeface to be set
     * @param viewTree - the View tree to be parsed to set the typeface
     */
    public static void findAndSetFonts(Typeface font, ViewGroup viewTree)
    {
        // Walks the children depth-first. Only ViewGroups that are not Buttons are descended into.
        for(int i = 0; i < viewTree.getChildCount(); ++i)
        {
            View child = viewTree.getChildAt(i);

            if(child instanceof TextView)
            {
                // Set the typeface to the TextView
                ((TextView)child).setTypeface(font);
            }

            if ( child instanceof EditText ) {
                // Set the typeface to the EditText
                ((EditText)child).setTypeface( font );
            }

            if ( child instanceof Button ) {
                // Set the typeface to the Button
                ((Button)child).setTypeface( font );
            }
            else if (child instanceof ViewGroup)
            {
                // Go deeper!
                findAndSetFonts( font, (ViewGroup)child );
            }
        }
    }

    /**
     * Set the typeface to all TextView childs of the passing ArrayList
     * @param font - the Typeface to be set
     */
    public static void setTextviewFonts(Typeface font, ArrayList<TextView> fields)
    {
        // A null element in the list throws NullPointerException.
        for(TextView tv : fields )
            tv.setTypeface( font );
    }

    private static void setListPreferenceTypeface( Typeface font, PreferenceFragment prefFrag, String prefName )
    {
        // The key must name a ListPreference. A missing key passes null, which fails on
        // getEntries, and a preference of another type fails the cast.
        setListPreferenceTypeface(font, ( ListPreference ) prefFrag.findPreference(prefName));
    }

    /**
     * Set the typeface to the named ListPreferences of the PreferenceFragment
     * @param font - the Typeface to be set
     */
    public static void setListPreferenceEntriesTypeface( Typeface font, ArrayList<String> prefNames, PreferenceFragment prefFrag )
    {
        for ( String pref : prefNames )
        {
            // Each name is looked up separately, so the same rules for missing keys and wrong
            // types hold for every entry.
            setListPreferenceTypeface(font, prefFrag, pref );
        }
    }

    private static void setEditTextPreferenceTypeface( Typeface font, PreferenceFragment prefFrag, String prefName )
    {
        // The key must name an EditTextPreference. A missing key passes null, which fails when the
        // dialog title is read.
        setEditTextPreferenceTypeface( font, (EditTextPreference)prefFrag.findPreference(prefName));
    }

    private static void setEditTextPreferenceTypeface( final Typeface font, final EditTextPreference editTextPreference )
    {

        CharSequence dt = editTextPreference.getDialogTitle();
        // The dialog title may already be styled (a Spannable), so its text is taken with toString.
        editTextPreference.setDialogTitle(TypeFaceHelper.getSpannableString( font, dt == null ? null : dt.toString()) );

        // Setting this listener replaces any click listener already on the preference. The
        // dialog's views are looked up on each click, and the code requires getDialog to return
        // the dialog whenever the listener runs.
        editTextPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                Dialog d = editTextPreference.getDialog();

                // button1, button2 and closeButton are platform ids. Each view that is absent is
                // skipped.
                Button b1 = d.findViewById( android.R.id.button1 );
                if ( b1 != null ) {
                    b1.setText( TypeFaceHelper.getSpannableString( font, b1.getText().toString() ) );
                    b1.setTypeface( font );
                }

                Button b2 = d.findViewById( android.R.id.button2 );
                if ( b2 != null ) {
                    b2.setText(TypeFaceHelper.getSpannableString(font, b2.getText().toString()));
                    b2.setTypeface( font );
                }

                Button b0 = d.findViewById( android.R.id.closeButton );
                if ( b0 != null ) {
                    b0.setText( TypeFaceHelper.getSpannableString( font, b0.getText().toString() ) );
                    b0.setTypeface( font );
                }

                EditText v = d.findViewById( android.R.id.edit );
                if ( v != null )
                    v.setTypeface( font );

                v = d.findViewById( android.R.id.title );
                if ( v != null )
                    v.setTypeface( font );

                v = d.findViewById( android.R.id.text1 );
                if ( v != null )
                    v.setTypeface( font );

                v = d.findViewById( android.R.id.text2 );
                if ( v != null )
                    v.setTypeface( font );

                // The message gets its text rewrapped through TypeFaceHelper as well as the
                // typeface.
                TextView tv = d.findViewById( android.R.id.message );
                if ( tv != null )
                {
                    tv.setText( TypeFaceHelper.getSpannableString( font, tv.getText().toString() ) );
                    tv.setTypeface( font );
                }
                // Returning true reports the click as handled by this listener.
                return true;
            }
        });
    }

    private static void setListPreferenceTypeface( final Typeface font, final ListPreference listPreference )
    {
        CharSequence t;

        CharSequence[] entries = listPreference.getEntries();

        // Entries not set yet (null) or an empty array leave the entries untouched.
        if ( entries != null && entries.length > 0 )
        {
            int size = entries.length;

            CharSequence[] newFontListEntries = new  CharSequence[ size ];

            // Null entries stay null in the new array. Example: entries {"A", null} become {styled
            // "A", null}.
            for ( int i = 0; i < newFontListEntries.length; i++ )
            {
                t = entries[ i ];

                if ( t != null )
                    newFontListEntries[ i ] = getSpannableString( font, t.toString() );
            }

            // A newly built array is set, so the array returned by getEntries is not written to.
            listPreference.setEntries( newFontListEntries );
        }

        t = listPreference.getDialogTitle();
        // A missing dialog title is left unset.
        if ( t != null )
            listPreference.setDialogTitle( getSpannableString( font, t.toString() ) );

        // Like the edit-text case, this replaces any existing click listener and reads the dialog
        // at click time.
        listPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                Dialog d = listPreference.getDialog();

                // Only the button texts are rewrapped here. No setTypeface call is made on these
                // buttons.
                Button b1 = d.findViewById( android.R.id.button1 );
                if ( b1 != null )
                    b1.setText(TypeFaceHelper.getSpannableString(font, b1.getText().toString()));

                Button b2 = d.findViewById( android.R.id.button2 );
                if ( b2 != null )
                    b2.setText(TypeFaceHelper.getSpannableString(font, b2.getText().toString()));

                Button b3 = d.findViewById( android.R.id.button3 );
                if ( b3 != null )
                    b3.setText(TypeFaceHelper.getSpannableString(font, b3.getText().toString()));

                // Returning true reports the click as handled by this listener.
                return true;
            }
        });
    }
}
