package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import theming.ThemeOverlayContext;

/**
 * An abstract class which provides common functionality for providing theme overlays inside widgets.
 */
public abstract class ThemeWrapper {

    public static final int[] THEME_ATTRS = new int[] {
            android.R.attr.theme, 2130969694};

    public static final int[] STYLE_ATTRS = new int[] {
            2130969359};

    /**
     * Returns the given context when the style gives no theme, or when the context is already an
     * overlay for that same theme id; otherwise returns a new overlay context.
     */
    public static Context wrapWithStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, STYLE_ATTRS, defStyleAttr, defStyleRes);
        final int themeId = a.getResourceId(0, 0);
        // Recycled before the variable is reused for the second attribute lookup.
        a.recycle();

        // If we're not wrapped already and there's a valid theme ID we then try and wrap
        final boolean wrapped = context instanceof ThemeOverlayContext
                && ((ThemeOverlayContext) context).themeResId == themeId;
        // A theme id of 0 means the style attribute was not set.
        if (themeId != 0 && !wrapped) {
            // Now wrap the context
            ThemeOverlayContext wrappedContext = new ThemeOverlayContext(context, themeId);

            // Fall back to the theme attributes, read from the original context
            a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            final int tId = a.getResourceId(0, 0);
            // Index 0 is android:theme and index 1 is the second entry of THEME_ATTRS; each reads
            // 0 when unset.
            final int atId = a.getResourceId(1, 0);
            a.recycle();

            // We then apply the first one that is set (android:theme before the second attribute) onto the new theme
            final int theme = tId != 0 ? tId : atId;
            if (theme != 0) {
                // The true flag lets this style override values already set by the overlay theme.
                wrappedContext.getTheme().applyStyle(theme, true);
            }
            return wrappedContext;
        }
        return context;
    }

}
