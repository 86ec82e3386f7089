/*
 * Collects the activity's refresh flow only while its lifecycle is at least started.
 */
package app.files.ui

import androidx.lifecycle.whenStarted

suspend fun FolderPickerActivity.lifecycleFolderLoader() {
    lifecycle.whenStarted { collectRefreshFlow() }
}
