package app.ui.nointernet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.ui.details.ScreenContentLambda
import com.fenrilix.clouddrive.R

/** Host callback of [NoInternetFragment]: the user asks to try again. */
interface NoInternetListener {
    fun onAvailableInternetConnection()
}

/** What the no-internet screen says. */
data class NoInternetUiState(val title: Int = R.string.no_internet_title, val message: Int = R.string.no_internet_message)

/** Screen saying that a connection is needed, with a retry button calling [onRetry]. */
@Composable
fun NoInternetScreen(modifier: Modifier?, state: NoInternetUiState, onRetry: () -> Unit) {
    Column(
        modifier = (modifier ?: Modifier).fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(state.title), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(state.message))
        TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
    }
}

/** Shows [NoInternetScreen]; retry goes to the host's [NoInternetListener]. */
class NoInternetFragment : Fragment() {
    @JvmField
    var listener: NoInternetListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? NoInternetListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ScreenContentLambda(NoInternetUiState(), 4, this@NoInternetFragment).invoke(currentComposer, 0) }
        }
}
