/*
 * Defines the shared names that a content provider and its clients must agree on: the provider
 * authority, one URI for each data set, the vendor MIME types and the column names. Every URI is
 * BASE_CONTENT_URI plus one path segment from the PATH_ constants. UploadQueue, VirtualFiles and
 * ManagedShares each pair a table name with a list MIME type and a single-row MIME type built from
 * APP_ID. Temp holds only a URI. Nothing here runs beyond building the URIs once, when each object
 * is first used.
 */
package com.fenrilix.sdk.provider

import android.net.Uri
import android.provider.BaseColumns

object CloudDriveContract {
    /**
     * Host part of every URI here; it must match the authority the provider declares in the
     * manifest, or resolver calls with these URIs find no provider.
     */
    const val CONTENT_AUTHORITY = "com.fenrilix.clouddrive.provider"
    /**
     * Only used to form vendor MIME subtypes, e.g.
     * "vnd.android.cursor.dir/vnd.com.fenrilix.clouddrive.files".
     */
    const val APP_ID = "com.fenrilix.clouddrive"

    /**
     * Each segment is appended once to BASE_CONTENT_URI below; UploadQueue.CONTENT_URI is built
     * from PATH_DOWNLOADS, not from a segment of its own name.
     */
    const val PATH_SHARES = "shares"
    const val PATH_FILES = "files"
    const val PATH_FILES_STABLE = "files_stable"
    const val PATH_DOWNLOADS = "downloads"
    const val PATH_TEMP = "temp"

    val BASE_CONTENT_URI: Uri = Uri.parse("content://$CONTENT_AUTHORITY")

    object Temp {
        val CONTENT_URI: Uri = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_TEMP).build()
    }

    object UploadQueue {
        const val TABLE_NAME = "upload_queue"
        /**
         * The dir type describes a cursor of many rows and the item type a single row; with APP_ID
         * the item type here reads "vnd.android.cursor.item/vnd.com.fenrilix.clouddrive.upload".
         */
        const val CONTENT_TYPE = "vnd.android.cursor.dir/vnd.$APP_ID.uploads"
        const val CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.$APP_ID.upload"

        val CONTENT_URI: Uri = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_DOWNLOADS).build()

        // column names
        const val _ID = BaseColumns._ID
        /**
         * Queries and inserts must use these exact strings; file_size, internal_name, public_name,
         * parent_id, share_id and creation_time reuse the same text in VirtualFiles.
         */
        const val COLUMN_NAME_FILE_PATH = "file_path"
        const val COLUMN_NAME_FILE_SIZE = "file_size"
        const val COLUMN_NAME_FILE_HASH = "file_hash"
        const val COLUMN_NAME_INTERNAL_NAME = "internal_name"
        const val COLUMN_NAME_PUBLIC_NAME = "public_name"
        const val COLUMN_NAME_PARENT_ID = "parent_id"
        const val COLUMN_NAME_SHARE_ID = "share_id"
        const val COLUMN_NAME_PRIORITY = "priority"
        const val COLUMN_NAME_CREATION_TIME = "creation_time"
    }

    object VirtualFiles {
        const val TABLE_NAME = "virtual_files"
        const val CONTENT_TYPE = "vnd.android.cursor.dir/vnd.$APP_ID.files"
        const val CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.$APP_ID.file"

        /**
         * Built from the same files segment as CONTENT_URI, so the two URIs are equal and a
         * provider cannot tell them apart by URI alone.
         */
        val CONTENT_URI_VOLATILE: Uri = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_FILES).build()

        val CONTENT_URI: Uri = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_FILES).build()

        /**
         * The only URI for this table that differs, using the files_stable segment.
         */
        val CONTENT_URI_STABLE: Uri = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_FILES_STABLE).build()

        // column names
        const val _ID = BaseColumns._ID
        const val COLUMN_NAME_DOWNLOAD_URL = "download_url"
        const val COLUMN_NAME_INTERNAL_NAME = "internal_name"
        const val COLUMN_NAME_PUBLIC_NAME = "public_name"
        const val COLUMN_NAME_PARENT_ID = "parent_id"
        const val COLUMN_NAME_DOWNLOAD_NAME = "download_name"
        const val COLUMN_NAME_USER = "user"
        const val COLUMN_NAME_SHARE_ID = "share_id"
        const val COLUMN_NAME_FILE_SIZE = "file_size"
        const val COLUMN_NAME_CREATION_TIME = "creation_time"
        const val COLUMN_NAME_LAST_ACCESS_TIME = "last_access_time"
        const val COLUMN_NAME_LAST_WRITE_TIME = "last_write_time"
        const val COLUMN_NAME_FILE_TYPE = "file_type"
        /**
         * The constant says IS_LOCKED, but the stored column name is just "locked"; SQL and cursor
         * lookups see only the value.
         */
        const val COLUMN_NAME_IS_LOCKED = "locked"
        const val COLUMN_NAME_LOCKED_BY = "locked_by"
        const val COLUMN_NAME_DOWNLOADED = "downloaded"
        const val COLUMN_NAME_SYNC = "sync"
        const val COLUMN_NAME_STATE = "state"
        const val COLUMN_NAME_ATTRIBUTES = "attributes"
        const val COLUMN_NAME_LOCAL = "local"
        const val COLUMN_NAME_TICK = "tick"
    }

    object ManagedShares {
        const val TABLE_NAME = "managed_shares"
        const val CONTENT_TYPE = "vnd.android.cursor.dir/vnd.$APP_ID.shares"
        const val CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.$APP_ID.share"

        val CONTENT_URI: Uri = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_SHARES).build()

        // column names
        const val _ID = BaseColumns._ID
        const val COLUMN_NAME_SHARE_ID = "share_id"
        const val COLUMN_NAME_PARENT_SHARE_ID = "parent_share_id"
        const val COLUMN_NAME_LAST_UPDATED = "last_updated"
        const val COLUMN_NAME_STATUS = "status"
        const val COLUMN_NAME_SHARE_PATH = "share_path"
        const val COLUMN_NAME_COMPANY_ID = "company_id"
        const val COLUMN_NAME_COMPANY_NAME = "company_name"
        const val COLUMN_NAME_SHARE_NAME = "share_name"
        const val COLUMN_NAME_SHARE_TYPE = "share_type"
        const val COLUMN_NAME_ACL_TYPE = "acl_type"
        /**
         * The plain and the _local journal tick are two separate columns.
         */
        const val COLUMN_NAME_LAST_APPLIED_JOURNAL_TICK = "last_applied_journal_tick"
        const val COLUMN_NAME_LAST_APPLIED_JOURNAL_TICK_LOCAL = "last_applied_journal_tick_local"
        const val COLUMN_NAME_SHARE_CHANGED = "share_changed"
        const val COLUMN_NAME_VSHARE_NAME = "vshare_name"
        const val COLUMN_NAME_DOMAIN_TOKEN = "domain_token"
        const val COLUMN_NAME_ACL_TOKEN = "acl_token"
        const val COLUMN_NAME_COOKIE = "cookie"
        const val COLUMN_NAME_SUBSHARE_INTERNAL_NAME = "subshare_internal_name"
        const val COLUMN_NAME_FILE_SHARE_RIGHTS = "file_share_rights"
        const val COLUMN_NAME_SHARE_SHARE_RIGHTS = "share_share_rights"
        const val COLUMN_NAME_ORIGINAL_TICK = "original_tick"
        const val COLUMN_NAME_FILE_SHARE = "file_share"
        const val COLUMN_NAME_VSHARE_ID = "vshare_id"
        const val COLUMN_NAME_VSHARE_SERVER_URL = "vshare_server_url"
        const val COLUMN_NAME_SYNC = "sync"
        const val COLUMN_NAME_ONLINE = "online"
        const val COLUMN_NAME_ASSOCIATION_TYPE = "association_type"
    }
}
