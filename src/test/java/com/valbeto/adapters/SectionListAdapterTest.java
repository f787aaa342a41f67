/*
 * Robolectric tests of SectionListAdapter's mapping from flat list positions to section and row.
 * Sections is a fixed adapter of three sections with two, two and three rows, where section 1 is
 * hidden and has no header. The tests trace how getCount, getView, getItem, onItemClick and the
 * view types count headers and skip the hidden section, and check that an empty adapter is
 * accepted by a ListView.
 */
package com.valbeto.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionListAdapterTest {

    /** Sections of 2, 2 and 3 rows; 0 and 2 have headers, 1 is hidden. */
    static class Sections extends SectionListAdapter {
        /**
         * Each click records its section.row in order, so the click test can check which one the
         * adapter picked.
         */
        final List<String> clicks = new ArrayList<>();

        public boolean getSectionVisibility(int section) { return section != 1; }
        public int getSectionCount() { return 3; }
        public int getRowCount(int section) { return section == 2 ? 3 : 2; }
        public boolean getSectionHasHeader(int section) { return section != 1; }

        public View getSectionHeader(int section, View convertView, ViewGroup parent) {
            return label("header " + section);
        }

        public View getView(int section, int row, View convertView, ViewGroup parent) {
            return label("row " + section + "." + row);
        }

        @Override
        public Object getItem(int section, int row) { return section + "." + row; }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
            clicks.add(section + "." + row);
        }

        static View label(String text) {
            TextView view = new TextView(RuntimeEnvironment.getApplication());
            view.setText(text);
            return view;
        }
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void positionsMapToSectionsAndRowsPastHeadersAndHiddenSections() {
        Sections adapter = new Sections();
        // Seven positions: section 0 gives a header plus 2 rows (3), hidden section 1 gives 0, and
        // section 2 gives a header plus 3 rows (4).
        assertEquals(7, adapter.getCount());
        String[] views = new String[7];
        Object[] items = new Object[7];
        for (int position = 0; position < 7; position++) {
            views[position] = text(adapter.getView(position, null, null));
            items[position] = adapter.getItem(position);
        }
        assertArrayEquals(new String[]{"header 0", "row 0.0", "row 0.1", "header 2", "row 2.0", "row 2.1", "row 2.2"}, views);
        // getItem counts the header as row 0 of its section, so position 0 gives 0.0 and position
        // 6 gives 2.3.
        assertArrayEquals(new Object[]{"0.0", "0.1", "0.2", "2.0", "2.1", "2.2", "2.3"}, items);
        // The four-argument click maps positions the way getItem does: position 4 reaches section
        // 2, row 1.
        adapter.onItemClick(null, null, 4, 0);
        assertEquals(List.of("2.1"), adapter.clicks);
        // A position past the end maps to section -1 and row -1, and the view type below is -1.
        assertEquals("-1.-1", adapter.getItem(7));
        assertEquals(-1, adapter.getItemViewType(7));
    }

    @Test
    public void headersAndRowsTakeTheirOwnViewTypesAndAnEmptyAdapterFitsAList() {
        Sections adapter = new Sections();
        // Rows use the section index as their type and headers use section plus section count, so
        // 3 sections give 2 × 3 = 6 types.
        assertEquals(6, adapter.getViewTypeCount());
        assertEquals(3, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        // The header of section 2 takes type 2 + 3 = 5.
        assertEquals(5, adapter.getItemViewType(3));
        assertEquals(2, adapter.getItemViewType(4));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // ListView.setAdapter rejects an adapter that reports fewer than one view type, so this
        // checks that zero sections still set up.
        list.setAdapter(new Sections() {
            public int getSectionCount() { return 0; }
        });
        assertEquals(0, list.getCount());
    }
}
