/*
 * Two shared font family instances, created once and exposed as constants.
 */
package app.ui;

public abstract class FontDefaults {
    public static final DefaultFontFamily PRIMARY = new DefaultFontFamily();
    public static final FontFamily SECONDARY = new FontFamily();

}
