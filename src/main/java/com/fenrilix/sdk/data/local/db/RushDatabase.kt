package com.fenrilix.sdk.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.fenrilix.sdk.data.local.dao.ManagedSharesDao
import com.fenrilix.sdk.data.local.dao.UploadQueueDao
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao
import com.fenrilix.sdk.data.local.entities.ManagedSharesEntity
import com.fenrilix.sdk.data.local.entities.UploadQueueEntity
import com.fenrilix.sdk.data.local.entities.VirtualFilesEntity

/**
 * Room database of the SDK.
 * Stores file system metadata locally.
 */
@Database(
    entities = [
        ManagedSharesEntity::class,
        VirtualFilesEntity::class,
        UploadQueueEntity::class
    ],
    version = 15,
    exportSchema = false
)
/**
 * Room builds the tables from these three entities at schema version 15. Changing an entity's
 * columns means raising the version and supplying a migration, or Room rejects an existing
 * database file.
 */
abstract class RushDatabase : RoomDatabase() {

    abstract fun managedSharesDao(): ManagedSharesDao
    abstract fun virtualFilesDao(): VirtualFilesDao
    abstract fun uploadQueueDao(): UploadQueueDao
}
