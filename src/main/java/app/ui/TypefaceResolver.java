package app.ui;

import android.graphics.Typeface;

/**
 * The style code is passed through as a plain int.
 */
public interface TypefaceResolver {
    Typeface createTypeface(FontFamily family, FontWeight weight, int style);

    Typeface loadTypeface(FontWeight weight, int style);

}
