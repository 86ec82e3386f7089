package app.storage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenrilix.clouddrive.R
import model.StorageState
import widgets.settingsList
import widgets.summaryHeader

/**
 * The file-info panel (the layout of StorageSummaryPanel/StorageSummaryBox, which stay out of the
 * build): at the bottom of the screen, at most 80% of its height, a rounded card with the file's
 * name and size and its actions, then a cancel button calling [onClose].
 */
@Composable
fun FileInfoPanel(
    state: StorageState,
    onClose: () -> Unit,
    onSync: () -> Unit,
    onDetails: () -> Unit,
    onShare: () -> Unit,
    onRename: () -> Unit,
    onSaveToFiles: () -> Unit,
    onLock: () -> Unit,
    onPublicLink: () -> Unit,
    onDelete: () -> Unit,
) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val maxSize = if (constraints.hasBoundedHeight) maxHeight else Dp.Infinity
        val rounded = RoundedCornerShape(10.dp)
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().heightIn(max = maxSize * 0.8f)
                .padding(start = 8.dp, end = 8.dp, bottom = 16.dp)
        ) {
            Box(Modifier.fillMaxWidth().weight(1f, fill = false).clip(rounded).background(Color.White)) {
                Column(Modifier.fillMaxWidth()) {
                    Spacer(Modifier.height(10.dp))
                    summaryHeader(state.name ?: "", state.sizeText ?: "0 MB")
                    settingsList(state, onSync, onDetails, onShare, onRename, onSaveToFiles, onLock, onPublicLink, onDelete)
                }
            }
            Spacer(Modifier.height(16.dp))
            Box(Modifier.fillMaxWidth().clip(rounded).background(Color.White), contentAlignment = Alignment.Center) {
                TextButton(onClick = onClose) { Text(stringResource(R.string.cancel)) }
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
