/*
 * Drives a Compose download screen from DownloadFileViewModel. The progress flow feeds the bar and
 * the percentage text. Connectivity is read once from NetworkManager and read again only when the
 * no-internet retry is tapped. Two effects run: startFlow, keyed on the view model, and
 * SendDownloadRequest, keyed on the request. The second sits inside the online branch, so it is
 * launched only while connected is true. ScreenContentLambda builds the top bar with kind 2 and
 * the bottom bar with kind 3.
 */
package app.dispatch

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.download.DownloadFileData
import app.download.DownloadFileViewModel
import app.download.SendDownloadRequest
import app.download.startFlow
import app.ui.details.ScreenContentLambda
import app.ui.nointernet.NoInternetScreen
import app.ui.nointernet.NoInternetUiState
import com.fenrilix.sdk.network.NetworkManager
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Download screen: the file name in the top bar, the progress of the download and a cancel bar.
 * The request is sent once per [request]; the response opens the file through [onStartActivity].
 * Offline, the no-internet screen shows instead and nothing is sent; its retry looks again.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DownloadFileScreen(
    viewModel: DownloadFileViewModel = (LocalContext.current as ComponentActivity).getViewModel(),
    request: DownloadFileData,
    onDismiss: () -> Unit,
    onFinish: () -> Unit,
    onStartActivity: (Intent) -> Unit,
) {
    val context = LocalContext.current
    // The top bar gets a State that holds the newest request after each recomposition, so a
    // changed request reaches it without rebuilding the bar.
    val shownRequest = rememberUpdatedState(request)
    // Progress is a percent, so each new value recomposes the bar and the text below.
    val progress by viewModel.progress.collectAsState()
    // Remembered, so the Koin lookup runs only once while the screen stays in composition.
    val networkManager = remember { GlobalContext.get().get<NetworkManager>() }
    // This is a snapshot and is not observed, so a later change in connectivity is seen only
    // through the retry below.
    var connected by remember { mutableStateOf(networkManager.isConnected()) }
    // Keyed on the view model alone, so recompositions and new requests don't restart it. It is
    // cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) { startFlow(viewModel, context, onFinish, onStartActivity) }
    Scaffold(
        topBar = { ScreenContentLambda(onDismiss, 2, shownRequest).invoke(currentComposer, 0) },
        bottomBar = { ScreenContentLambda(viewModel, 3, onDismiss).invoke(currentComposer, 0) },
    ) { padding ->
        if (!connected) {
            // If the device is still offline, connected stays false and the screen doesn't change.
            NoInternetScreen(Modifier.padding(padding), NoInternetUiState()) { connected = networkManager.isConnected() }
        } else Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Going from offline to online brings this effect into composition and launches it. A
            // new request cancels the running block and starts it again.
            LaunchedEffect(request, block = SendDownloadRequest(viewModel, request, null) as suspend CoroutineScope.() -> Unit)
            Text(request.fileName)
            // Maps percent to the 0..1 range the indicator expects, for example 45 becomes 0.45.
            LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp))
            Text("$progress %")
        }
    }
}
