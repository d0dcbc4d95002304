package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces shared by the screens. They come from the system, so the context is not needed to
 * load them.
 */
public class Fonts {

    private static Typeface extremeFont = null;

    /**
     * The expert-mode typeface: bold condensed sans-serif, created on first use and shared.
     */
    public static Typeface getExtremeFont(Context context) {
        if (extremeFont == null) {
            extremeFont = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return extremeFont;
    }
}
