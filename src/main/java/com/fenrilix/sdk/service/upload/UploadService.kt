package com.fenrilix.sdk.service.upload

import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.service.exceptions.NotEnoughSpaceOnDeviceException
import com.fenrilix.sdk.utils.EncryptionUtils
import loggers.LoggerHolder
import java.io.File

class UploadService {

    suspend fun processUploadedFile(uploadVirtualFile: RfVirtualFile, upload: File, uploadFileInternalName: String, fileWasCopiedToUploadFolder: Boolean) {
        // Keeps an encrypted copy of the uploaded file at its share/parent location
        val file = if (fileWasCopiedToUploadFolder) {
            val shareId = uploadVirtualFile.shareId!!
            val parentId = uploadVirtualFile.parentId!!
            val internalName = uploadVirtualFile.internalName!!
            fileHelper.createFileFromIds(shareId, parentId, internalName).also {
                val parentFolder = it.parentFile
                if (parentFolder != null && !parentFolder.exists()) {
                    parentFolder.mkdirs()
                }
                if (parentFolder != null && parentFolder.exists()) {
                    try {
                        EncryptionUtils.encrypt(upload.inputStream(), it.outputStream())
                    } catch (e: Exception) {
                        if (NotEnoughSpaceOnDeviceException.isNotEnoughSpaceOnDeviceException(e)) {
                            flowManager.emitEvent(FlowEvents.NotEnoughSpaceOnDeviceEvent)
                        }
                        if (!it.delete()) {
                            LoggerHolder.logger.log()
                        }
                    }
                }
            }
        } else {
            null
        }
        val uploadParent = if (uploadVirtualFile.shareId == uploadVirtualFile.parentId) {
            val shareId = uploadVirtualFile.shareId!!
            managedSharesRepository.getShareSyncFlag(shareId)
        } else {
            val parentId = uploadVirtualFile.parentId!!
            virtualFilesRepository.getVirtualFileSyncFlag(parentId)
        }
        virtualFilesRepository.updateInternalName(uploadFileInternalName, uploadVirtualFile.internalName)
        virtualFilesRepository.processVirtualFiles(listOf(uploadVirtualFile))

        if (fileWasCopiedToUploadFolder && uploadParent) {
            virtualFilesRepository.setVirtualFileSyncFlag(uploadVirtualFile.internalName, true)
        }

        if (file != null && file.exists() && uploadVirtualFile.internalName != null) {
            virtualFilesRepository.updateDownloadedTimestamp(uploadVirtualFile.internalName!!, true)
        }

        removeUpload(uploadFileInternalName)

        if (uploadVirtualFile.internalName != null) {
            removeUpload(uploadVirtualFile.internalName!!)
        }

        if (fileWasCopiedToUploadFolder) {
            if (!upload.delete()) {
                LoggerHolder.logger.log()
            }
        }
    }
}
