/*
 * Builds raw SQLite queries over the virtual_files table. Parent ids are bound as ? parameters,
 * while ORDER BY text is spliced into the SQL string itself. buildSortQuery lists the children of
 * two parent ids with folders first. The two image queries keep non-folder rows with state 0 whose
 * public_name ends in a common image extension and whose download_name is set. They differ in
 * selecting downloaded = 0 or downloaded > 0.
 */
package com.fenrilix.sdk.data.repository.queries

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.fenrilix.sdk.data.repository.models.SortCriteria
import com.fenrilix.sdk.db.VirtualFilesDBA

object VirtualFilesQueries {

    fun buildSortQuery(parentId: String, parentId2: String, sortCriteria: SortCriteria): SimpleSQLiteQuery {
        val orderByClause = when (sortCriteria) {
            SortCriteria.NAME_ASC -> "public_name COLLATE NOCASE ASC"
            SortCriteria.NAME_DESC -> "public_name COLLATE NOCASE DESC"
            SortCriteria.DATE_ASC -> "last_write_time ASC"
            SortCriteria.DATE_DESC -> "last_write_time DESC"
            SortCriteria.FILE_TYPE_ASC -> "file_type ASC"
            SortCriteria.FILE_TYPE_DESC -> "file_type DESC"
        }

        // attributes & 16 == 16 gives 1 for folders and 0 otherwise, so DESC puts folders before
        // files, and the chosen criterion orders rows within each group. Passing the same id twice
        // matches a single parent.
        val sql = "SELECT * FROM virtual_files WHERE parent_id IN (?, ?) " +
                "ORDER BY (attributes & 16 == 16) DESC, $orderByClause"

        return SimpleSQLiteQuery(sql, arrayOf(parentId, parentId2))
    }

    fun buildGetAllImagesForDownloadQuery(
        parentId: String,
        parentId2: String,
        @VirtualFilesDBA.OrderBy orderBy: String? = null
    ): SupportSQLiteQuery {
        val sql = buildString {
            append("SELECT * FROM virtual_files\n")
            append("WHERE parent_id IN (?, ?) AND\n")
            append("      state = 0 AND\n")
            append("      downloaded = 0 AND\n")
            append("      (attributes & 16 = 0) AND\n")
            // SQLite's LIKE ignores ASCII case by default, so a name ending in .JPG also matches.
            append("      (public_name LIKE '%.jpg' OR\n")
            append("       public_name LIKE '%.png' OR\n")
            append("       public_name LIKE '%.gif' OR\n")
            append("       public_name LIKE '%.jpeg' OR\n")
            append("       public_name LIKE '%.bmp' OR\n")
            append("       public_name LIKE '%.webp') AND\n")
            append("      download_name IS NOT NULL")

            // A null or empty orderBy leaves the row order unspecified. Any other text is appended
            // verbatim, so only VirtualFilesDBA.OrderBy constants belong here.
            if (!orderBy.isNullOrEmpty()) {
                append(" ORDER BY $orderBy")
            }
        }

        return SimpleSQLiteQuery(sql, arrayOf(parentId, parentId2))
    }

    fun buildDownloadedImagesQuery(
        parentId: String,
        @VirtualFilesDBA.OrderBy orderBy: String
    ): SimpleSQLiteQuery {
        val sql = buildString {
            // Unlike the download query, this takes one parent id and always needs an orderBy,
            // which is inserted verbatim.
            append("""
        SELECT * FROM virtual_files
        WHERE parent_id = ? AND
              state = 0 AND
              downloaded > 0 AND
              (attributes & 16 = 0) AND
              (
                  public_name LIKE '%.jpg' OR
                  public_name LIKE '%.png' OR
                  public_name LIKE '%.gif' OR
                  public_name LIKE '%.jpeg' OR
                  public_name LIKE '%.bmp' OR
                  public_name LIKE '%.webp'
              ) AND
              download_name IS NOT NULL
        ORDER BY $orderBy
    """)
        }

        return SimpleSQLiteQuery(sql, arrayOf(parentId))
    }
}
