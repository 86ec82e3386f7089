package app.ui.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.details.ScaffoldContentLambda
import com.fenrilix.clouddrive.R

/** Composable lambdas of the toolbar, shared by every screen that shows one. */
object ToolbarSingletons {
    @JvmField
    val backIcon: @Composable () -> Unit = { Text("\u2190") }
}

/** Top bar with [title] and a back button calling [onBack]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(title: String, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = { ScaffoldContentLambda(onBack, 2).invoke(currentComposer, 0) },
    )
}

/** Bottom bar with one cancel button calling [onClick]. */
@Composable
fun CancelBar(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        TextButton(onClick = onClick) { Text(stringResource(R.string.cancel)) }
    }
}

/** [Modifier.background] for Java callers, which get a colour as its packed Long value. */
fun background(modifier: Modifier, color: Long, shape: Shape): Modifier =
    modifier.background(Color(color.toULong()), shape)
