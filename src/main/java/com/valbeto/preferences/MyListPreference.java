/*
 * A list preference that keeps its own summary text instead of the parent's. The text is read from
 * a custom styled attribute when inflated from XML, replaced or cleared through setSummary, and
 * returned as-is by getSummary.
 */
package com.valbeto.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.valbeto.R;

public class MyListPreference  extends ListPreference {
	
	CharSequence mSummary;
	
	public MyListPreference(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		
		// The custom summary is read from the same attribute set and style defaults the parent
		// used. The array is recycled right after so it goes back to the pool.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyListPreference, defStyle, defStyleRes);
		mSummary = typedArray.getString(R.styleable.MyListPreference_mysummary);
		typedArray.recycle();
		
	}

	public MyListPreference(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public MyListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyListPreference);
		mSummary = typedArray.getString(R.styleable.MyListPreference_mysummary);
		typedArray.recycle();
	}

	/**
	 * Built from a context alone, no attributes are read, so the summary starts as null until
	 * setSummary is called.
	 */
	public MyListPreference(Context context) {
		super(context);
	}

	/**
	 * The parent is updated first, then the local copy follows it. Null clears it, and a different
	 * value replaces it, so getSummary returns whatever was last set.
	 */
	@Override
	public void setSummary(CharSequence summary) {
		super.setSummary(summary);
		if(summary == null && mSummary != null)
		{
			mSummary = null;
		}
		else if (summary != null && !summary.equals(mSummary))
		{
			mSummary = summary;
		}
	}

	@Override
	public CharSequence getSummary() {
		return mSummary;
	}

}
