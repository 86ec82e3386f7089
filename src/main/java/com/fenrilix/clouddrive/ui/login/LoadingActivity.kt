/*
 * Connects a Koin-provided AuthViewModel to two coroutines on the activity's lifecycle scope. One
 * forwards every flow event to a handler. The other handles the authorization response, but only
 * on a fresh start. onLoginSuccess is the suspend entry point that runs the redirect.
 */
package com.fenrilix.clouddrive.ui.login

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.files2.AuthResponseLambda
import app.files2.AuthViewModel
import app.flow.FlowEventHandler
import app.launch.LoadingRedirect
import app.ui2.CloudDriveBaseActivity
import com.fenrilix.clouddrive.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign-in, last step: receives the authorization response, has the code exchanged for tokens
 * (AuthResponseLambda, DispatchTask kind 10) and, on LoginSuccessEvent (FlowEventHandler 19),
 * opens the file browser (LoadingRedirect).
 */
class LoadingActivity : CloudDriveBaseActivity() {

    val viewModel: AuthViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        // Collection is tied to lifecycleScope, so it stops when the activity is destroyed and is
        // set up again on each onCreate.
        viewModel.flowManager.collectEvent(lifecycleScope) { FlowEventHandler(19, this).invoke(it) }
        // After recreation, such as a rotation, savedInstanceState is non-null, so the same
        // authorization response is not processed twice.
        if (savedInstanceState == null) {
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = AuthResponseLambda(intent, viewModel, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /**
     * coroutineScope suspends until every coroutine LoadingRedirect starts in the given scope
     * finishes, and it rethrows their failure.
     */
    suspend fun onLoginSuccess() = coroutineScope {
        LoadingRedirect(this@LoadingActivity).invoke(this)
    }
}
