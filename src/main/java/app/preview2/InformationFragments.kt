/*
 * A type number (0, 1 or 2) picks a title and message pair from screenContents. newInstance stores
 * only that number in the fragment's arguments. InformationScreen draws a given pair as Compose
 * text, with an optional open-with button. A type outside the map has no entry, so
 * screenContents[type] gives null for it.
 */
package app.preview2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.fenrilix.clouddrive.R

/** Title and message of one information screen. */
data class InformationContent(val title: Int, val message: Int)

/** The information screens by type: 0 preview not supported, 1 needs a connection, 2 failed to open. */
object InformationFragments {
    /**
     * This is the same instance that screenContents holds under key 0.
     */
    val PREVIEW_NOT_SUPPORTED = InformationContent(R.string.preview_not_supported, R.string.preview_not_supported_message)

    val screenContents: Map<Int, InformationContent> = mapOf(
        0 to PREVIEW_NOT_SUPPORTED,
        1 to InformationContent(R.string.preview_requires_connection, R.string.preview_requires_connection_message),
        2 to InformationContent(R.string.preview_failed, R.string.preview_failed_message),
    )

    /**
     * The type is stored under "KEY_INFORMATION_TYPE"; whatever reads it back must use the same
     * key.
     */
    fun newInstance(type: Int): InformationFragment =
        InformationFragment().apply { arguments = bundleOf("KEY_INFORMATION_TYPE" to type) }
}

/** Shows [content]; the file can still be shared to another app through the host's [listener]. */
@Composable
fun InformationScreen(content: InformationContent, listener: PreviewMenuListener?) {
    // Fills the screen with 24dp padding and centers the texts both vertically and horizontally.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Colors are fixed to white for both texts rather than taken from the theme.
        Text(stringResource(content.title), color = Color.White, style = MaterialTheme.typography.titleMedium)
        Text(stringResource(content.message), color = Color.White)
        // Without a host listener the button is not drawn, leaving only the title and message.
        if (listener != null) {
            TextButton(onClick = { listener.onShareClick() }) { Text(stringResource(R.string.preview_open_with)) }
        }
    }
}
