package browser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.browser.handlers.BrowserCallbacks
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity

/**
 * The breadcrumb bar above the file list: the root ("shared with me") and one entry per opened
 * folder, from the browser's view model. A tap goes back to that level (BrowserCallbacks pops the
 * back stack down to the entry's name, or clears it for the root).
 */
@Composable
fun FileBrowserScreen(activity: FileBrowserActivity) {
    val breadcrumbs by activity.viewModel2.sharesFlow.collectAsState()
    Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 8.dp)) {
        breadcrumbs.forEachIndexed { index, item ->
            val name = item.name ?: activity.getString(R.string.CloudDrive_Action_Label_Shared_With_Me)
            BasicText(
                text = if (index == 0) name else " / $name",
                modifier = Modifier.padding(vertical = 8.dp).clickable { BrowserCallbacks(activity, 6).invoke(item) }
            )
        }
    }
}
