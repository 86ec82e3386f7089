/*
 * Fetches the item's size from the virtual files store for files or the managed shares for
 * folders, formats it as readable text and passes it to setFileSize on the main thread.
 */
package app.storage

import com.fenrilix.sdk.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StorageViewModel.fileSizeCoroutine() {
    val fileSize = if (_optionsBundleData.isFile) {
        virtualFilesRepository.getFileSize(_optionsBundleData.internalName)
    } else {
        managedSharesRepository.getFolderSize(_optionsBundleData.internalName, _optionsBundleData.shareId)
    }.let {
        FileUtils.readableFileSize(it)
    }
    withContext(Dispatchers.Main) {
        setFileSize(fileSize)
    }
}
