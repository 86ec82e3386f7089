@file:JvmName("UploadQueueEntityKt")

package com.fenrilix.sdk.data.local.entities

import com.fenrilix.sdk.db.UploadDBO
import com.fenrilix.sdk.utils.extensions.orZero

/**
 * publicName falls back to an empty string and internalName becomes internalFileName; priority is never
 * copied into UploadDBO.
 */
fun UploadQueueEntity.toUploadDBO(): UploadDBO {
    return UploadDBO(
        shareId = this.shareId,
        parentId = this.parentId,
        fileSize = this.fileSize.orZero(),
        publicName = this.publicName.orEmpty(),
        fileHash = this.fileHash,
        internalFileName = this.internalName,
        path = this.filePath,
        creationTime = this.creationTime
    )
}
