/*
 * Immutable value describing one typeface lookup: family, weight, style, synthesis and a loader
 * cache key. Equality and hashing cover all five fields, so two requests with equal parts match
 * and can serve as the same map or cache key. Style and synthesis are compared through their own
 * helpers rather than as plain ints. toString renders those two ints as readable names.
 */
package app.ui;

import hashing.HashCombiner;
import lang.Checks;

public final class TypefaceRequest {
    public
    final FontDefaults fontFamily;
    public
    final FontWeight fontWeight;
    public
    final int fontStyle;
    public
    final int fontSynthesis;
    /**
     * Counts toward equality and hashing, so otherwise equal requests with different keys stay
     * distinct.
     */
    public
    final Object resourceLoaderCacheKey;

    public TypefaceRequest(FontDefaults fontFamily, FontWeight fontWeight, int fontStyle, int fontSynthesis, Object resourceLoaderCacheKey) {
        this.fontFamily = fontFamily;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.fontSynthesis = fontSynthesis;
        this.resourceLoaderCacheKey = resourceLoaderCacheKey;
    }

    @Override
    public
    boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TypefaceRequest)) {
            return false;
        }
        TypefaceRequest typefaceRequest = (TypefaceRequest) other;
        if (!Checks.areEqual(this.fontFamily, typefaceRequest.fontFamily) || !Checks.areEqual(this.fontWeight, typefaceRequest.fontWeight)) {
            return false;
        }
        // Style and synthesis are compared through their own helpers, which keeps equality
        // consistent with how toString reads them.
        if (!FontStyle.areEqual(this.fontStyle, typefaceRequest.fontStyle)) {
            return false;
        }
        if (!FontSynthesis.areEqual(this.fontSynthesis, typefaceRequest.fontSynthesis)) {
            return false;
        }
        return Checks.areEqual(this.resourceLoaderCacheKey, typefaceRequest.resourceLoaderCacheKey);
    }

    @Override
    public
    int hashCode() {
        FontDefaults fontFamily = this.fontFamily;
        // Starts from the family hash, or 0 when the family is null, multiplies by 31, adds the
        // weight's value, and multiplies by 31 again. Style and synthesis are then mixed in, and
        // the cache key hash, or 0, is added. The weight is dereferenced here, so it must be
        // non-null.
        int result = (((fontFamily == null ? 0 : fontFamily.hashCode()) * 31) + this.fontWeight.value) * 31;
        result = HashCombiner.mix(this.fontStyle, result, 31);
        result = HashCombiner.mix(this.fontSynthesis, result, 31);
        Object obj = this.resourceLoaderCacheKey;
        return result + (obj != null ? obj.hashCode() : 0);
    }

    @Override
    public
    String toString() {
        StringBuilder builder = new StringBuilder("TypefaceRequest(fontFamily=");
        builder.append(this.fontFamily);
        builder.append(", fontWeight=");
        builder.append(this.fontWeight);
        builder.append(", fontStyle=");
        // Style 0 prints as Normal and 1 as Italic; any other value prints as Invalid.
        builder.append((Object) (FontStyle.areEqual(this.fontStyle, 0) ? "Normal" : FontStyle.areEqual(this.fontStyle, 1) ? "Italic" : "Invalid"));
        builder.append(", fontSynthesis=");
        builder.append((Object) FontSynthesis.describe(this.fontSynthesis));
        builder.append(", resourceLoaderCacheKey=");
        builder.append(this.resourceLoaderCacheKey);
        builder.append(')');
        return builder.toString();
    }
}
