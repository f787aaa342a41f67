/*
 * Loads a custom typeface once, when the application object is created, and serves it globally;
 * getFont returns Typeface.DEFAULT until that load has set it.
 */
package com.selbenex.compass;

import android.graphics.Typeface;

import com.valbeto.MyApplicationUtilities;
import com.valbeto.TypeFace.TypeFaceHelper;

// Helper class for the application global data (the custom typeface)
public class ApplicationUtilities extends MyApplicationUtilities{

    private static Typeface font;
    public static Typeface getFont(){
        if (font != null)return font;

        return Typeface.DEFAULT;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        font = TypeFaceHelper.get(this, "Compass.ttf");

    }
}
