@file:JvmName("StorageWidgets")

package widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenrilix.clouddrive.R
import model.StorageState

/** The file-info panel's header: the file's [name] and its readable [size]. */
@Composable
fun summaryHeader(name: String, size: String) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(name, style = MaterialTheme.typography.titleMedium)
        Text(size, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The file-info panel's actions, in the order of GalleryListener: sync, details, share, rename,
 * save to files, lock, public link, delete. A null flag of [state] (not known yet) counts as off;
 * the lock row shows only when the lock is offered and has a label.
 */
@Composable
fun settingsList(
    state: StorageState,
    onSync: () -> Unit,
    onDetails: () -> Unit,
    onShare: () -> Unit,
    onRename: () -> Unit,
    onSaveToFiles: () -> Unit,
    onLock: () -> Unit,
    onPublicLink: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        state.syncTextRes?.let { settingRow(stringResource(it), state.enableSync == true, onSync) }
        settingRow(stringResource(R.string.file_details), true, onDetails)
        settingRow(stringResource(R.string.share), state.internetEnabled == true, onShare)
        settingRow(stringResource(R.string.rename), state.internetEnabled == true, onRename)
        settingRow(stringResource(R.string.file_info_save_to_files), state.enableSave == true, onSaveToFiles)
        val lockText = state.lockTextRes
        if (state.lockVisible == true && lockText != null && lockText != -1) {
            settingRow(stringResource(lockText), state.enableUnlock == true, onLock)
        }
        settingRow(stringResource(R.string.public_link_create), state.internetEnabled == true, onPublicLink)
        settingRow(stringResource(R.string.delete), state.enableDelete == true, onDelete)
    }
}

@Composable
private fun settingRow(text: String, enabled: Boolean, onClick: () -> Unit) {
    HorizontalDivider()
    Text(
        text,
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        color = if (enabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    )
}
