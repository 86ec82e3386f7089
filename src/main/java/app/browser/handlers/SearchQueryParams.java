/*
 * Immutable search parameters: a required query plus optional parent and share ids, with value
 * equality over all three. The two-argument constructor builds one with no parent or share id.
 */
package app.browser.handlers;

import app.util.CommonUtils;

public final class SearchQueryParams {
    public final String query;
    public final String parentId;
    public final String shareId;

    public SearchQueryParams(String query, String parentId, String shareId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(query, "query");
        this.query = query;
        this.parentId = parentId;
        this.shareId = shareId;
    }

    // bit 0 of the mask selects the default empty query
    public SearchQueryParams(String query, int defaultsMask) {
        // With mask 1 the passed query is ignored, so it may even be null. With mask 0 it is used
        // as given and must be non-null, since the main constructor checks it.
        this((defaultsMask & 1) != 0 ? "" : query, null, null);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchQueryParams)) {
            return false;
        }
        SearchQueryParams other = (SearchQueryParams) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(query, other.query)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(parentId, other.parentId)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(shareId, other.shareId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int queryHash = query.hashCode() * 31;
        String parentId = this.parentId;
        // Null ids add 0. Two objects with the same query and no ids therefore get the same hash,
        // query.hashCode()*31*31.
        int parentHash = (queryHash + (parentId == null ? 0 : parentId.hashCode())) * 31;
        String shareId = this.shareId;
        return parentHash + (shareId != null ? shareId.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // shareId and the closing parenthesis are passed to CommonUtils.appendTwoStrings to finish
        // the text.
        return CommonUtils.appendTwoStrings(new StringBuilder("SearchQueryParams(query=").append(query)
                .append(", parentId=").append(parentId).append(", shareId="), shareId, ")");
    }
}
