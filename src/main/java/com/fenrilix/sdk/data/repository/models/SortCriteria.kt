/*
 * Six sort orders that buildSortQuery maps to ORDER BY clauses.
 */
package com.fenrilix.sdk.data.repository.models

enum class SortCriteria {
    NAME_ASC,
    NAME_DESC,
    DATE_ASC,
    DATE_DESC,
    FILE_TYPE_ASC,
    FILE_TYPE_DESC
}
