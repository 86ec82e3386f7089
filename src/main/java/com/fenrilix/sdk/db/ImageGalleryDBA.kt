/*
 * Defines ORDER BY fragments that each end in LIMIT 1, so a query using one returns at most the
 * first row of that ordering. OrderBy lets lint check that a String parameter holds one of these
 * constants.
 */
package com.fenrilix.sdk.db

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention.SOURCE

object ImageGalleryDBA {
    const val ORDER_BY__PUBLIC_NAME_ASC_LIMITED = "public_name ASC LIMIT 1"
    const val ORDER_BY__PUBLIC_NAME_DESC_LIMITED = "public_name DESC LIMIT 1"
    const val ORDER_BY__FILE_TYPE_ASC_LIMITED = "file_type ASC LIMIT 1"
    const val ORDER_BY__FILE_TYPE_DESC_LIMITED = "file_type DESC LIMIT 1"
    /**
     * Both LAST_WRITE fragments sort by creation_time.
     */
    const val ORDER_BY__LAST_WRITE_ASC_LIMITED = "creation_time ASC LIMIT 1"
    const val ORDER_BY__LAST_WRITE_DESC_LIMITED = "creation_time DESC LIMIT 1"

    @Retention(SOURCE)
    @StringDef(value = [ORDER_BY__PUBLIC_NAME_ASC_LIMITED,
        ORDER_BY__PUBLIC_NAME_DESC_LIMITED,
        ORDER_BY__FILE_TYPE_ASC_LIMITED,
        ORDER_BY__FILE_TYPE_DESC_LIMITED,
        ORDER_BY__LAST_WRITE_DESC_LIMITED,
        ORDER_BY__LAST_WRITE_ASC_LIMITED])
    annotation class OrderBy
}
