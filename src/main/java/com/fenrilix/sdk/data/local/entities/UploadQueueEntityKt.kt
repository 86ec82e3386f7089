@file:JvmName("UploadQueueEntityKt")

package com.fenrilix.sdk.data.local.entities

import com.fenrilix.sdk.db.UploadDBO
import com.fenrilix.sdk.utils.extensions.orZero

/**
 * publicName falls back to an empty string and internalName becomes tmpName; priority is never
 * copied into UploadDBO.
 */
fun UploadQueueEntity.toUploadDBO(): UploadDBO {
    return UploadDBO(
        shareId = this.shareId,
        fileParentId = this.parentId,
        fileSize = this.fileSize.orZero(),
        fileName = this.publicName.orEmpty(),
        fileHash = this.fileHash,
        tmpName = this.internalName,
        localFilePath = this.filePath,
        creationTime = this.creationTime
    )
}
