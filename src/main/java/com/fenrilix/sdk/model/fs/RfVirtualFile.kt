/*
 * Models one entry of a virtual file tree as a serializable record whose JSON keys are fixed by
 * SerialName, with the three time fields converted through LongTimestampSerializer. Properties
 * without SerialName are encoded under their Kotlin names. fileTypeSuffix derives a lowercase
 * extension from publicName.
 */
package com.fenrilix.sdk.model.fs

import android.annotation.SuppressLint
import androidx.annotation.IntDef
import com.fenrilix.sdk.utils.LongTimestampSerializer
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * EncodeDefault keeps EndOfFile in the output even when fileSize is 0.
 */
@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class RfVirtualFile(
    @SerialName("CreationTime")
    @Serializable(with = LongTimestampSerializer::class)
    var creationTime: Long = 0L,

    @SerialName("LastAccessTime")
    @Serializable(with = LongTimestampSerializer::class)
    var lastAccessTime: Long = 0L,

    @SerialName("LastWriteTime")
    @Serializable(with = LongTimestampSerializer::class)
    var lastWriteTime: Long = 0L,

    @SerialName("ShareTick")
    var shareTick: Long = 0L,

    @SerialName("ShareId")
    var shareId: String? = null,

    @SerialName("UploadName")
    var uploadName: String? = null,

    @SerialName("InternalName")
    var internalName: String? = null,

    @SerialName("Tick")
    var tick: Long = 0L,

    @SerialName("UpdateTick")
    var updateTick: Long = 0L,

    @SerialName("CreateTick")
    var createTick: Long = 0L,

    @SerialName("ParrentId")
    var parentId: String? = null,

    @SerialName("NoOfChildren")
    var noOfChildren: Int = 0,

    @EncodeDefault
    @SerialName("EndOfFile")
    var fileSize: Long = 0L,

    @SerialName("AllocationSize")
    var allocationSize: Long = 0L,

    @SerialName("PublicName")
    var publicName: String? = null,

    @SerialName("Attributes")
    var attributes: Int = 0,

    @SerialName("Local")
    var local: Boolean = false,

    @SerialName("User")
    var user: String? = null,

    @SerialName("Deleted")
    var deleted: Boolean = false,

    @SerialName("IsFile")
    var isFile: Boolean = false,

    @SerialName("IsOffline")
    var isOffline: Boolean = false,

    @SerialName("HasHistory")
    var hasHistory: Boolean = false,

    @SerialName("FilehHash")
    var fileHash: String? = null,

    @SerialName("FileLock")
    var fileLock: FileLock? = null,

    var uploadUrl: String? = null,

    var downloaded: Boolean = false,

    var sync: Boolean = false,

    var company: String? = null,

    @State
    var state: Int = STATE__SYNC
) {
    // The IntDef is source-only, so lint flags values of state outside the three constants, but
    // nothing checks them at runtime or during deserialization.
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        STATE__SYNC,
        STATE__UPDATING,
        STATE__NOT_UPLOADED
    )
    annotation class State

    // Lowercases the text after the last dot of publicName, so "Photo.JPG" gives "jpg"; it returns
    // null when publicName is null or has no dot.
    val fileTypeSuffix: String?
        get() {
            val name = publicName ?: return null
            val index = name.lastIndexOf(".")
            // A leading dot counts as part of the name, so ".bashrc" has index 0 and yields null.
            if (index > 0) {
                val start = index + 1
                // A name ending in a dot, such as "file.", has start equal to its length and
                // yields an empty suffix.
                if (name.length >= start) return name.substring(start).lowercase()
            }
            return null
        }

    companion object {
        const val STATE__SYNC = 0
        const val STATE__UPDATING = 1
        const val STATE__NOT_UPLOADED = 2
    }
}
