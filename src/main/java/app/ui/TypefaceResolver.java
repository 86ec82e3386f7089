/*
 * Two ways to obtain a platform Typeface: from a family with a weight and style, or from a weight
 * and style alone.
 */
package app.ui;

import android.graphics.Typeface;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

public interface TypefaceResolver {
    Typeface createTypeface(FontFamily family, FontWeight weight, int style);

    Typeface loadTypeface(FontWeight weight, int style);

}
