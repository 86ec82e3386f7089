/*
 * Holds ORDER BY and WHERE fragments for the virtual_files table, plus a check for whether a
 * folder belongs to a sub-share. Fragments prefixed FOLDERS_FIRST sort on attributes & 16 so that
 * folders come before files. OrderBy marks String parameters that must take one of these ordering
 * constants.
 */
package com.fenrilix.sdk.db

import androidx.annotation.StringDef
import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlin.annotation.AnnotationRetention.SOURCE

object VirtualFilesDBA {
    const val ORDER_BY__FOLDERS_FIRST_THEN_PUBLIC_NAME_ASC = "(attributes & 16 == 16) DESC,public_name COLLATE NOCASE ASC"
    const val ORDER_BY__FOLDERS_FIRST_THEN_PUBLIC_NAME_DESC = "(attributes & 16 == 16) DESC,public_name COLLATE NOCASE DESC"
    const val ORDER_BY__PUBLIC_NAME_ASC = "public_name COLLATE NOCASE ASC"
    const val ORDER_BY__FOLDERS_FIRST_THEN_FILE_TYPE_ASC = "(attributes & 16 == 16) DESC,file_type ASC"
    const val ORDER_BY__FOLDERS_FIRST_THEN_FILE_TYPE_DESC = "(attributes & 16 == 16) DESC,file_type DESC"
    const val ORDER_BY__LAST_WRITE_TIME_DESC = "last_write_time DESC"
    const val ORDER_BY__CREATION_TIME_DESC = "creation_time DESC"
    const val ORDER_BY__CREATION_TIME_ASC = "creation_time ASC"
    const val ORDER_BY__FOLDERS_FIRST_THEN_LAST_WRITE_DATE_ASC = "(attributes & 16 == 16) DESC,last_write_time ASC"
    const val ORDER_BY__FOLDERS_FIRST_THEN_LAST_WRITE_DATE_DESC = "(attributes & 16 == 16) DESC,last_write_time DESC"

    /**
     * Each selection has one ? placeholder, which takes the parent id.
     */
    const val SELECTION__ONLY_FOLDERS_BY_PARENT_ID = "parent_id=? AND attributes & 16 = 16"
    const val SELECTION__UPLOADS_EXCLUDED_BY_PARENT_ID = "parent_id=? AND state = 0"

    @Retention(SOURCE)
    @StringDef(value = [ORDER_BY__FOLDERS_FIRST_THEN_PUBLIC_NAME_ASC,
        ORDER_BY__FOLDERS_FIRST_THEN_PUBLIC_NAME_DESC,
        ORDER_BY__PUBLIC_NAME_ASC,
        ORDER_BY__FOLDERS_FIRST_THEN_FILE_TYPE_ASC,
        ORDER_BY__FOLDERS_FIRST_THEN_FILE_TYPE_DESC,
        ORDER_BY__LAST_WRITE_TIME_DESC,
        ORDER_BY__CREATION_TIME_ASC,
        ORDER_BY__CREATION_TIME_DESC,
        ORDER_BY__FOLDERS_FIRST_THEN_LAST_WRITE_DATE_ASC,
        ORDER_BY__FOLDERS_FIRST_THEN_LAST_WRITE_DATE_DESC
    ])
    annotation class OrderBy

    /**
     * A file always gives false. A folder gives true when its own internalName or its parentId is
     * in internalNamesSet, so a folder directly inside a listed sub-share counts too, even if its
     * own name is not listed. A null name or parent id skips that test.
     */
    fun isFileFolderAlsoASubShare(virtualFile: RfVirtualFile, internalNamesSet: Set<String>): Boolean {
        return when {
            virtualFile.isFile -> false
            virtualFile.internalName?.let { internalNamesSet.contains(it) } == true -> true
            virtualFile.parentId?.let { internalNamesSet.contains(it) } == true -> true
            else -> false
        }
    }
}
