package app.files.ui

import androidx.lifecycle.e0_2

/**
 * Returns only once the call made with this activity's lifecycle returns.
 */
suspend fun FolderPickerActivity.lifecycleFolderLoader() {
    e0_2.k(lifecycle) { runLifecycleBlock() }
}
