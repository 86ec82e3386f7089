package com.fenrilix.clouddrive.ui.login

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.files2.FlowViewModel
import app.flow.FlowEventHandler
import app.tasks.DispatchTask
import app.ui.options.ClickDispatcher
import app.ui2.CloudDriveBaseActivity
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.api.auth.AuthClient
import net.openid.appauth.AuthorizationServiceConfiguration
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign-in, first step: the user enters the company domain. Continue (ClickDispatcher 8) asks the
 * domain's gateway for its authority; FlowEventHandler 20 checks that authority and comes back
 * to onServerAvailable/onServerUnavailable or launchLoginFlow.
 */
class LoginInputActivity : CloudDriveBaseActivity() {

    val viewModel: FlowViewModel by viewModel()

    lateinit var editTextView: EditText
    lateinit var animationView: View
    lateinit var inputDetailsConstraintLayout: ConstraintLayout
    lateinit var loginTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_input)
        editTextView = findViewById(R.id.domain_edit_text)
        animationView = findViewById(R.id.login_animation_view)
        inputDetailsConstraintLayout = findViewById(R.id.input_details_layout)
        loginTextView = findViewById(R.id.login_text_view)
        findViewById<View>(R.id.continue_button).setOnClickListener(ClickDispatcher(8, this))
        viewModel.flowManager.collectEvent(lifecycleScope) { FlowEventHandler(20, this).invoke(it) }
    }

    fun onServerAvailable() {
        launchLoginFlow()
    }

    /** Back to the domain entry, with a message. */
    fun onServerUnavailable() {
        animationView.visibility = View.GONE
        inputDetailsConstraintLayout.visibility = View.VISIBLE
        loginTextView.visibility = View.VISIBLE
        Toast.makeText(this, R.string.login_server_unavailable, Toast.LENGTH_LONG).show()
    }

    /**
     * Reads the authority's configuration; DispatchTask (kind 11) then starts the authorization
     * request, whose answer goes to LoadingActivity, and this screen closes.
     */
    fun launchLoginFlow() {
        AuthorizationServiceConfiguration.fetchFromIssuer(
            Uri.parse(AuthClient.BASE_URL),
            DispatchTask({ onServerUnavailable() }, viewModel, { finish() }, 11)
        )
    }
}
