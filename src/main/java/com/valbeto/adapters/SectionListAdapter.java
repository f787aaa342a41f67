package com.valbeto.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * An adapter that organizes its rows into sections, each with an optional
 * header row, and maps list positions to section and row indexes.
 */

public abstract class SectionListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Caches the section and row pair for each list position; {-1, -1} when
	 * the position falls outside every visible section.
	 */
	private SparseArray<int[]> sectionRows = new SparseArray<int[]>();

	/**
	 * Rows per section, with one extra row added when the section has a header. It is refreshed by
	 * the constructor and by notifyDataSetChanged, and read by getSectionRow.
	 */
	private int[] rowCounts;

	public abstract boolean getSectionVisibility(int sectionIndex);

	public abstract int getSectionCount();

	/**
	 * Returns the number of row views in this section of the list.
	 * 
	 * @param sectionIndex
	 *            the section in question.
	 * @return the number of row views.
	 */
	public abstract int getRowCount(int sectionIndex);

	public abstract boolean getSectionHasHeader(int sectionIndex);

	public abstract View getSectionHeader(int sectionIndex,
			View convertView, ViewGroup parent);

	public abstract View getView(int sectionIndex, int rowIndex,
			View convertView, ViewGroup parent);

	/**
	 * This method behaves like {@link BaseAdapter#getDropDownView(int, View, ViewGroup)}
	 * but passes both the section and row index in. Default returns
	 * {@code convertView}.
	 * 
	 * @param sectionIndex
	 *            the section index.
	 * @param rowIndex
	 *            the row index.
	 * @param convertView
	 *            the View to recycle.
	 * @param parent
	 *            the parent that the view will be attached to.
	 * @return View the widget defined on idx of the list.
	 */
	public View getDropDownView(int sectionIndex, int rowIndex,
			View convertView, ViewGroup parent) {
		return convertView;
	}

	/**
	 * This method behaves like {@link BaseAdapter#getItem(int)} but passes
	 * both the section and row index in. Default returns null.
	 * 
	 * @param sectionIndex
	 *            the section index.
	 * @param rowIndex
	 *            the row index.
	 * @return the item.
	 */
	public Object getItem(int sectionIndex, int rowIndex) {
		return null;
	}

	/**
	 * This method behaves like {@link BaseAdapter#getItemId(int)} but passes
	 * both the section and row index in. Default returns 0 for subclasses who
	 * don't need them.
	 * 
	 * @param sectionIndex
	 *            the section index.
	 * @param rowIndex
	 *            the row index.
	 * @return long the id of the item.
	 */
	public long getItemId(int sectionIndex, int rowIndex) {
		return 0L; // Subclass can override.
	}

	/**
	 * Rows take the section index as their view type and a section's header takes getSectionCount
	 * plus the section index, within the two types per section that getViewTypeCount gives. An
	 * out-of-range section gives -1.
	 */
	public int getItemViewType(int sectionIndex, int rowIndex) {
		if (sectionIndex >= 0 && sectionIndex < getSectionCount()) {
			if (rowIndex == 0 && getSectionHasHeader(sectionIndex))
				return getSectionCount() + sectionIndex;
			return sectionIndex;
		} else {
			return -1;
		}
	}

	/**
	 * This method behaves like {@link AdapterView.OnItemClickListener
	 * #onItemClick(android.widget.AdapterView, android.view.View, int, long)}
	 * but passes the section and row indexes in. Default does nothing.
	 * 
	 * @param parentView
	 *            The AdapterView where the click happened.
	 * @param view
	 *            The view within the AdapterView that was clicked (this will be
	 *            a view provided by the adapter)
	 * @param sectionIndex
	 *            the section index represented by the view.
	 * @param rowIndex
	 *            the row index represented by the view.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	public void onItemClick(AdapterView<?> parentView, View view,
			int sectionIndex, int rowIndex, long id) {

	}

	/**
	 * This method behaves like {@link AdapterView.OnItemLongClickListener
	 * #onItemLongClick(android.widget.AdapterView, android.view.View, int,
	 * long)} but passes the section and row indexes in. Default returns false.
	 * 
	 * @param parentView
	 *            The AbsListView where the click happened
	 * @param view
	 *            The view within the AbsListView that was clicked
	 * @param sectionIndex
	 *            the section index represented by the view.
	 * @param rowIndex
	 *            the row index represented by the view.
	 * @param id
	 *            The row id of the item that was clicked
	 * @return true if the callback consumed the long click, false otherwise
	 */
	public boolean onItemLongClick(AdapterView<?> parentView, View view,
			int sectionIndex, int rowIndex, long id) {
		return false;
	}

	/**
	 * This method behaves like {@link BaseAdapter#isEnabled(int)} but passes
	 * both the section and row index in. Default returns true.
	 * 
	 * @param sectionIndex
	 *            the section index.
	 * @param rowIndex
	 *            the row index.
	 * @return true if this view is enabled, false otherwise
	 */
	public boolean isEnabled(int sectionIndex, int rowIndex) {
		return true;
	}

	/**
	 * Updates the row count cache.
	 */
	private void updateRowCount() {
		// The array is reallocated only when the section count changes; otherwise it is
		// overwritten in place.
		final int sectionCount = getSectionCount();
		if (rowCounts == null || rowCounts.length != sectionCount) {
			rowCounts = new int[sectionCount];
		}

		for (int i = 0; i < sectionCount; i++) {
			rowCounts[i] = getRowCount(i)
					+ (getSectionHasHeader(i) ? 1 : 0);
		}
	}

	/**
	 * This runs during superclass construction, before subclass fields are initialised. Subclass
	 * count methods must therefore work without their own state at this point.
	 */
	public SectionListAdapter() {
		updateRowCount();
	}

	/**
	 * Internal method that gets the section and row value for the given list
	 * position.
	 * 
	 * @param position
	 *            the list position.
	 * @return int[] a 2 element array containing the section at element 0 and
	 *         row at element 1.
	 */
	private int[] getSectionRow(int position) {
		// Cached results stay valid only until notifyDataSetChanged clears them. Visibility
		// changes must go through that call, or stale pairs are returned.
		int[] retval = sectionRows.get(position);
		if (retval == null) {
			int sectionCount = getSectionCount();
			int remaining = position;
			for (int i = 0; i < sectionCount; i++) {
				if (getSectionVisibility(i)) {
					int rowCount = rowCounts[i];
					// Hidden sections are skipped without using up any positions. For example,
					// with counts {3,2,4} and section 1 hidden, position 4 becomes {2,1}.
					if (remaining < rowCount) {
						retval = new int[] { i, remaining };
						break;
					} else {
						remaining -= rowCount;
					}
				}
			}

			if (retval == null) {
				retval = new int[] { -1, -1 };
			}

			sectionRows.put(position, retval);
		}

		return retval;
	}

	@Override
	public void notifyDataSetChanged() {
		// The position cache is cleared and counts rebuilt before observers are told, so that
		// their re-queries see the new layout.
		sectionRows.clear();
		updateRowCount();
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		int retval = 0;
		int sectionCount = getSectionCount();
		for (int i = 0; i < sectionCount; i++) {
			if (getSectionVisibility(i)) {
				// This recomputes from the abstract methods rather than reading rowCounts, so it
				// can differ from getSectionRow until notifyDataSetChanged runs.
				retval += getRowCount(i) + (getSectionHasHeader(i) ? 1 : 0);
			}
		}
		return retval;
	}

	@Override
	public int getViewTypeCount() {
		// A list accepts no fewer than one view type, even before any section exists.
		return Math.max(1, 2 * getSectionCount());
	}

	@Override
	public final Object getItem(int position) {
		int[] sectionRow = getSectionRow(position);
		return getItem(sectionRow[0], sectionRow[1]);
	}

	@Override
	public final long getItemId(int position) {
		int[] sectionRow = getSectionRow(position);
		return getItemId(sectionRow[0], sectionRow[1]);
	}

	@Override
	public final int getItemViewType(int position) {
		int[] sectionRow = getSectionRow(position);
		return getItemViewType(sectionRow[0], sectionRow[1]);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] sectionRow = getSectionRow(position);
		// Row 0 of a section with a header is the header itself.
		if (sectionRow[1] == 0 && getSectionHasHeader(sectionRow[0])) {
			return getSectionHeader(sectionRow[0], convertView, parent);
		}

		boolean hasHeader = getSectionHasHeader(sectionRow[0]);
		// Content rows are renumbered to start at 0 after the header. Other callbacks such as
		// getItem and onItemClick receive the raw row, which counts the header.
		int rowIndex = hasHeader ? sectionRow[1] - 1 : sectionRow[1];
		return getView(sectionRow[0], rowIndex, convertView, parent);
	}

	@Override
	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		int[] sectionRow = getSectionRow(position);
		// The row passed here counts the header as row 0, unlike the content row index that
		// getView uses.
		return getDropDownView(sectionRow[0], sectionRow[1], convertView,
				parent);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		int[] sectionRow = getSectionRow(position);
		onItemClick(parent, view, sectionRow[0], sectionRow[1], id);
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		int[] sectionRow = getSectionRow(position);
		return onItemLongClick(parent, view, sectionRow[0], sectionRow[1], id);
	}

	@Override
	public final boolean isEnabled(int position) {
		int[] sectionRow = getSectionRow(position);
		return isEnabled(sectionRow[0], sectionRow[1]);
	}
	
}
