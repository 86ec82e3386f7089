/*
 * Works out the info panel's text and action flags from the shared option data, the connection
 * state and, for files, the user's lock and share rights. It then posts them all in one
 * updateFileInfo call on the main thread. Folders skip the lock and rights checks, so delete stays
 * off and the lock label stays -1.
 */
package app.storage

import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StorageViewModel.shareRightsCoroutine() {
    // Gates lock visibility, unlock and delete, and is passed on as the connection flag.
    val stateEnableSave = _optionsBundleData.isWritable && networkManager.isConnected()

    val fileSize = FileUtils.readableFileSize(_optionsBundleData.fileSize)
    val syncTextRes = if (_optionsBundleData.syncStatus) R.string.in_your_sync_folder else R.string.file_info_text

    val enableSync = _optionsBundleData.isFile && !_optionsBundleData.isShownFromPreview

    var stateEnableDelete = false
    // -1 stands for no lock label; only files replace it with a string resource.
    var stateLocked = -1

    val stateLockVisible = _optionsBundleData.lockedVisible && stateEnableSave
    val enableUnlock = _optionsBundleData.lockedVisible && stateEnableSave && !_optionsBundleData.isShownFromPreview
    val fileName = _optionsBundleData.name
    if (_optionsBundleData.isFile) {
        val email = Settings.instance.userMail
        // Falls back to the parent share when the share is not one of the managed shares
        val shareId = if (managedSharesRepository.getAllShares().any { it?.shareId == _optionsBundleData.shareId }) {
            _optionsBundleData.shareId
        } else {
            _optionsBundleData.parentId
        }


        // Example: a file locked by another user, where the current user has admin rights on the
        // share, passes this check, but delete still ends false when the item is not writable or
        // the device is offline. A null rights answer counts as no right.
        stateEnableDelete = (if (_optionsBundleData.isLocked) {
            if (email.equals(_optionsBundleData.lockedBy, ignoreCase = true)) {
                true
            } else {
                (managedSharesRepository.hasOwnerRightsForShare(shareId) == true) ||
                        (managedSharesRepository.hasAdminRightsOnShare(shareId) == true)
            }
        } else {
            _optionsBundleData.isWritable
        }).run {
            stateLocked = if (_optionsBundleData.isLocked) {
                R.string.file_lock_release
            } else {
                R.string.file_lock
            }
            this && stateEnableSave
        }
    }

    withContext(Dispatchers.Main) {
        updateFileInfo(
            fileName = fileName,
            fileSize = fileSize,
            canSync = enableSync,
            internetEnabled = stateEnableSave,
            canSavePlainVisible = stateLockVisible,
            canSave = _optionsBundleData.isFile,
            canSavePlain = enableUnlock,
            canDelete = stateEnableDelete,
            canUnlock = stateLocked,
            syncTextRes = syncTextRes
        )
    }
}
