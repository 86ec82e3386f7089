package app.storage

import kotlin.jvm.internal.Ref

/** Shows the readable size of the file or folder (runs SetNameSuspend's body). */
fun StorageViewModel.setFileSize(fileSize: String) {
    SetNameSuspend(this, fileSize, null).invokeSuspend(Unit)
}

/** Replaces the whole panel state (runs UpdateSettingsSuspend's body). */
fun StorageViewModel.updateFileInfo(
    fileName: String,
    fileSize: String,
    canSync: Boolean,
    internetEnabled: Boolean,
    canSavePlainVisible: Boolean,
    canSave: Boolean,
    canSavePlain: Boolean,
    canDelete: Boolean,
    canUnlock: Int,
    syncTextRes: Int,
) {
    val deleteRef = Ref.BooleanRef().apply { element = canDelete }
    val lockRef = Ref.IntRef().apply { element = canUnlock }
    UpdateSettingsSuspend(
        this, fileName, fileSize, canSync, internetEnabled, canSavePlainVisible, canSave, canSavePlain,
        deleteRef, lockRef, syncTextRes, null
    ).invokeSuspend(Unit)
}
