/*
 * Sets the view's font from its custom typeface attribute, which is read as a path inside the
 * app's assets when the view is inflated from XML.
 */
package com.valbeto.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valbeto.R;

/**
 * A class for implementation of Typeface custom text view
 */

public class MyTextView extends androidx.appcompat.widget.AppCompatTextView {


    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public MyTextView(Context context) {
        super(context);
        // A view built in code has no attributes, so null is passed and the default font is kept.
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            String fontName = a.getString(R.styleable.MyTextView_typeface);
            if (fontName != null) {
                // Typeface.createFromAsset throws if no asset exists at that path, so a wrong
                // attribute value makes inflation fail.
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
                        fontName);
                setTypeface(myTypeface);
            }
            a.recycle();
        }
    }

}
