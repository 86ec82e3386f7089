/*
 * Holds one file journal event as a serializable record with a transmit id, an event type code,
 * the affected virtual file and the device id, each stored under the key given by SerialName. The
 * virtual file is Contextual, so the format must have an RfVirtualFile serializer registered in
 * its serializers module, or encoding fails.
 */
package com.fenrilix.sdk.model.fileops

import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Needed because EncodeDefault belongs to the experimental kotlinx.serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class FileJournalEvent(
    @SerialName("TransmitId")
    var transmitId: String? = null,
    // Always written, even when it still holds the default value
    @EncodeDefault
    @SerialName("ClientJournalEventType")
    var clientEventJournalType: Int = 0,
    @Contextual
    @SerialName("RfVirtualFile")
    var virtualFile: RfVirtualFile? = null,
    @SerialName("DeviceId")
    var deviceId: String? = null
) {

    // Marks Int values that hold one of the event type constants
    @Retention(AnnotationRetention.SOURCE)
    annotation class ClientJournalEventType

    /**
     * Codes for clientEventJournalType run from 0 to 14 with no gaps. The field defaults to 0,
     * which equals CREATE, so an event built without a type is written as CREATE.
     */
    companion object {
        const val CREATE = 0
        const val DELETE = 1
        const val RENAME = 2
        const val UPDATE = 3
        const val FILE_ATTRIBUTES = 4
        const val CATCHUP = 5
        const val DUPLICATE = 6
        const val CONFLICT_NEW_VERSION = 7
        const val FILE_NOT_PRESENT = 8
        const val IGNORE_DELETE = 9
        const val RENAME_CONFLICT = 10
        const val RECOVER = 11
        const val RESTORE = 12
        const val LOCK = 13
        const val UNLOCK = 14
    }
}
