/*
 * Runs the screen for creating a public link. onCreate restores advancedSharingEnabled, inflates
 * the layout and asks the view model's flow manager for the user's companies. It binds the views
 * and wires the switches and click targets to CheckedChangeListener and ClickHandler, each given
 * this activity and one of the companion constants. Coroutines on lifecycleScope collect flow
 * events: a finished link-set event closes the screen, and a companies response reruns
 * setupEmailSharing. A teams-users event rebuilds the e-mail suggestions from phone contacts plus
 * team addresses. The mutable fields and emailList are state shared with the helper objects that
 * receive this activity.
 */
package com.fenrilix.clouddrive.ui.folders.options.public_link

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.compose.ActionFunction
import app.picker.ActivityLambda
import app.picker.CheckedChangeListener
import app.picker.ClickHandler
import app.picker.EmailInputListener
import app.picker.EmailListAdapter
import app.picker.PublicLinkEventObserver
import app.picker.PublicLinkStateObserver
import app.picker.PublicLinkUpdateObserver
import app.picker.PublicLinkPermissionCallback
import app.picker.ServiceProvider
import app.picker.SharedFoldersViewModel
import app.ui2.CloudDriveBaseActivity
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import kotlinx.coroutines.launch
import utils.PhoneContactUtils

/**
 * Activity for creating a public link.
 */
class CreatePublicLinkActivity : CloudDriveBaseActivity() {

    /**
     * All three lazies are built by ServiceProvider, with selectors 0, 1 and 2. The first two use
     * SYNCHRONIZED; the view model lazy uses NONE, so its first access is not guarded against
     * several threads.
     */
    val userSettings: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceProvider(this, 0))
    private val flowManager: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceProvider(this, 1))
    private val viewModelLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, ServiceProvider(this, 2))

    /** The view model of this screen. */
    val viewModel: SharedFoldersViewModel
        get() = viewModelLazy.value as SharedFoldersViewModel

    /** Switch to set up a password for the link. */
    lateinit var passwordProtectionSwitch: SwitchCompat

    /** Constraint to set new expiration date. */
    lateinit var expiryDateConstraintLayout: ConstraintLayout

    /** The expiry [TextView]. */
    lateinit var periodTextView: TextView

    /** The confirm [TextView]. */
    lateinit var confirmTextView: TextView

    /** The cancel [Button]. */
    lateinit var cancelButton: Button

    /** Expiry period in days. */
    @JvmField var period: Int = 0

    /** Is the link password-protected. */
    @JvmField var passwordEnabled = false

    /** Index of the selected download limit. */
    @JvmField var downloadLimit = 10

    /** Maximum number of downloads allowed. */
    @JvmField var maxDownloads = -1

    /** Whether advanced sharing options are enabled. */
    @JvmField var advancedSharingEnabled = false

    /** Show the download limit option. */
    lateinit var downloadLimitConstraintLayout: ConstraintLayout

    /** The download limit [TextView]. */
    lateinit var downloadLimitValueTextView: TextView

    /** Hold the [ConstraintLayout] for the advanced sharing panel. */
    lateinit var advancedSharingConstraintLayout: ConstraintLayout

    /** Link type options. */
    lateinit var linkTypeConstraintLayout: ConstraintLayout

    /** The link type [TextView]. */
    lateinit var linkTypeTextView: TextView

    /** The currently selected link type. */
    @JvmField var selectedLinkType: Int = 0

    /** Container for the password section. */
    lateinit var passwordSection: View

    /** [RecyclerView] that manages the list of currently added email addresses by the user. */
    lateinit var emailsRecyclerView: RecyclerView

    /** [AutoCompleteTextView] that the users can enter a new email address or select one */
    lateinit var emailAutoCompleteTextView: AutoCompleteTextView

    /** A [TextView] that holds the password hint. */
    lateinit var passwordHintTextView: TextView

    /** The password [EditText]. */
    lateinit var passwordEditText: EditText

    /** The message [EditText]. */
    lateinit var messageEditText: EditText

    /** Switch enabling sharing with email addresses. */
    lateinit var emailsShareSwitch: SwitchCompat

    /** Label of the email list. */
    lateinit var emailLabel: TextView

    /** Separator line of the email section. */
    lateinit var emailSeparator: View

    /** The parent constraint layout for `Share with Email` panel. */
    lateinit var shareWithEmailConstraintLayout: View

    /** List of email addresses that will be used to share with */
    @JvmField val emailList = ArrayList<String>()

    /** The root view of the screen (snackbars are shown on it). */
    lateinit var mainHolder: View

    /** @suppress */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = getColor(R.color.primaryLightColor)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        super.onCreate(savedInstanceState)

        // advancedSharingEnabled is read before setContentView and before the direct
        // setupEmailSharing call below. That way, the first pass over the email panel already uses
        // the saved flag.
        if (savedInstanceState != null) {
            advancedSharingEnabled =
                savedInstanceState.getBoolean(ADVANCED_SHARING_ENABLED_KEY, false)
        }

        setContentView(R.layout.create_public_link)

        // The response to this request is collected further down, where it reruns
        // setupEmailSharing.
        val companiesEvent = FlowEvents.GetUserCompaniesRequestEvent(Settings.instance.userMail)
        viewModel.flowManager.emitEvent(companiesEvent)

        // Every lateinit view is bound in this block. Methods that touch them, such as
        // setupEmailSharing or updateDownloadLimitText, must not run before onCreate reaches this
        // point.
        mainHolder = findViewById(R.id.main_holder)
        advancedSharingConstraintLayout = findViewById(R.id.advanced_container)
        passwordProtectionSwitch = findViewById(R.id.password_switch)
        passwordSection = findViewById(R.id.password_section)
        passwordHintTextView = findViewById(R.id.expiry_password_hint)
        passwordEditText = findViewById(R.id.expiry_password_edit_text)
        expiryDateConstraintLayout = findViewById(R.id.expiry_date_value)
        periodTextView = findViewById(R.id.expiry_time_period_textView)
        messageEditText = findViewById(R.id.message_edit_text)
        linkTypeConstraintLayout = findViewById(R.id.link_type_container)
        linkTypeTextView = findViewById(R.id.link_type_textView)
        downloadLimitConstraintLayout = findViewById(R.id.download_limit_value)
        downloadLimitValueTextView = findViewById(R.id.download_limit_value_textView)
        confirmTextView = findViewById(R.id.btn_create_public_link)
        cancelButton = findViewById(R.id.create_folder_cancel)
        emailAutoCompleteTextView = findViewById(R.id.email_auto_complete_view)
        emailsRecyclerView = findViewById(R.id.emails_list)
        emailsShareSwitch = findViewById(R.id.googleSSOEnabledSwitch)
        emailLabel = findViewById(R.id.emails_label)
        emailSeparator = findViewById(R.id.emails_section_separator)
        shareWithEmailConstraintLayout = findViewById(R.id.share_with_email_section)

        // Each listener gets this activity plus a companion constant. The switch constants and the
        // click constants reuse the same small numbers, so a value only has meaning together with
        // its listener class.
        passwordProtectionSwitch.setOnCheckedChangeListener(CheckedChangeListener(
            this, CHANGE_PASSWORD_SWITCH
        ))
        expiryDateConstraintLayout.setOnClickListener(ClickHandler(this, EXPIRY_DATE))
        downloadLimitConstraintLayout.setOnClickListener(ClickHandler(
            this,
            DOWNLOAD_LIMIT
        ))
        // period starts at 0, which is neither PERMANENT nor 1. getPeriodText therefore returns
        // the plural string formatted with "0".
        periodTextView.text = getPeriodText(period)
        linkTypeConstraintLayout.setOnClickListener(ClickHandler(this, LINK_TYPE))
        confirmTextView.setOnClickListener(ClickHandler(this, CREATE_PUBLIC_LINK))

        // Only an event whose isSet is true calls finish. An event with false is ignored, and the
        // screen stays open.
        lifecycleScope.launch {
            viewModel.flowManager
                .getEventSharedFlow<FlowEvents.SetPublicLinkFinishEvent>().collect { event ->
                    if (event.isSet) {
                        finish()
                    }
                }
        }

        // The response's contents are not read here. Each companies response only reruns
        // setupEmailSharing, which does nothing while advancedSharingEnabled is false.
        lifecycleScope.launch {
            viewModel.flowManager
                .getEventSharedFlow<FlowEvents.GetUserCompaniesResponseEvent>().collect {
                    setupEmailSharing()
                }
        }

        // Each teams-users event replaces the dropdown adapter and the EmailListAdapter. Both
        // adapters are rebuilt regardless of advancedSharingEnabled or the switch state.
        lifecycleScope.launch {
            viewModel.flowManager.getEventSharedFlow<FlowEvents.FetchTeamsUsersEvent>()
                .collect { event ->
                    emailAutoCompleteTextView.apply {
                        val emailSuggestions: ArrayList<String> =
                            PhoneContactUtils.getInstance(this@CreatePublicLinkActivity).allEmailContacts
                        val teamsEmails = ArrayList<String>()

                        // Team users with an empty email are skipped. Duplicates are not removed:
                        // an address found both in the phone contacts and in the team appears
                        // twice in the dropdown.
                        for (user in event.users) {
                            if (user.email.isNotEmpty()) {
                                teamsEmails.add(user.email)
                            }
                        }

                        val combinedEmails = ArrayList<String>()

                        combinedEmails.addAll(emailSuggestions)
                        combinedEmails.addAll(teamsEmails)

                        val adapter = ArrayAdapter<String>(
                            context,
                            android.R.layout.simple_dropdown_item_1line
                        )
                        adapter.apply {
                            clear()
                            addAll(combinedEmails)
                        }
                        setAdapter(adapter)
                        // With a threshold of 1, suggestions appear after the first typed
                        // character.
                        threshold = 1

                        // The delete action is tied to this new dropdown adapter. The new
                        // EmailListAdapter still wraps the same emailList, so addresses already
                        // added survive the rebuild.
                        val deleteAction = ActionFunction(this@CreatePublicLinkActivity, 1, adapter)
                        val emailListAdapter = EmailListAdapter(emailList, deleteAction)
                        emailsRecyclerView.layoutManager = LinearLayoutManager(context)
                        emailsRecyclerView.adapter = emailListAdapter
                        setOnEditorActionListener(EmailInputListener(
                            this@CreatePublicLinkActivity,
                            emailListAdapter
                        ))
                    }
                }
        }

        // The direct call below does not wait for the companies response. It sets up the panel
        // from the flag restored in onCreate.
        cancelButton.setOnClickListener(ClickHandler(this, CANCEL_PUBLIC_LINK))

        setupEmailSharing()

        (flowManager.value as FlowManager).collectEvent(lifecycleScope) { ActivityLambda(this, 1).invoke(it) }

        // The choices made in the expiry, link type and download limit dialogs come back here.
        lifecycleScope.launch { PublicLinkStateObserver(this@CreatePublicLinkActivity).observe() }
        // Each observer runs in its own coroutine, so one suspended observe call does not hold up
        // the others. All of them are cancelled with lifecycleScope when the activity is
        // destroyed.
        lifecycleScope.launch { PublicLinkUpdateObserver(this@CreatePublicLinkActivity).observe() }
        lifecycleScope.launch { PublicLinkEventObserver(this@CreatePublicLinkActivity).observe() }
    }

    /**
     * Setup the email sharing panel and its corresponding elements.
     */
    fun setupEmailSharing() {
        // There is no else branch. With advanced sharing off, the panel's visibility, listeners
        // and adapters stay as they were.
        if (advancedSharingEnabled) {
            shareWithEmailConstraintLayout.visibility = View.VISIBLE
            // The switch's current checked state drives all four email views together. For
            // example, when unchecked, the label, list, input and separator all become GONE.
            val shouldShow = emailsShareSwitch.isChecked
            emailLabel.setVisibility(if (shouldShow) View.VISIBLE else View.GONE)
            emailsRecyclerView.setVisibility(if (shouldShow) View.VISIBLE else View.GONE)
            emailAutoCompleteTextView.setVisibility(if (shouldShow) View.VISIBLE else View.GONE)
            emailSeparator.setVisibility(if (shouldShow) View.VISIBLE else View.GONE)

            // setOnCheckedChangeListener replaces any earlier listener, so repeated calls do not
            // stack listeners.
            emailsShareSwitch.setOnCheckedChangeListener(CheckedChangeListener(
                this@CreatePublicLinkActivity,
                CHANGE_EMAIL_SHARE_SWITCH
            ))

            // Suggest the e-mail addresses of the phone contacts.
            emailAutoCompleteTextView.apply {
                // These suggestions contain phone contacts only. If a teams-users event was
                // handled earlier, this call replaces its combined adapter and the team addresses
                // drop out of the dropdown.
                val emailSuggestions: ArrayList<String> =
                    PhoneContactUtils.getInstance(this@CreatePublicLinkActivity).allEmailContacts

                val adapter = ArrayAdapter<String>(
                    this@CreatePublicLinkActivity,
                    android.R.layout.simple_dropdown_item_1line
                )
                adapter.apply {
                    clear()
                    addAll(emailSuggestions)
                }
                setAdapter(adapter)
                threshold = 1

                val deleteAction =
                    ActionFunction(this@CreatePublicLinkActivity, 1, adapter)
                // A new EmailListAdapter is created on each call, but it wraps the same emailList
                // field. Addresses already added stay listed after the rebuild.
                val emailListAdapter = EmailListAdapter(emailList, deleteAction)
                emailsRecyclerView.layoutManager = LinearLayoutManager(context)
                emailsRecyclerView.adapter = emailListAdapter
                setOnEditorActionListener(EmailInputListener(
                    this@CreatePublicLinkActivity,
                    emailListAdapter
                ))
            }
        }
    }

    /**
     * Returns the text describing an expiry period of [periodDays] days.
     */
    fun getPeriodText(periodDays: Int): String {
        // Each period value picks one of three strings. -1 (PERMANENT) gives the permanent string
        // and 1 gives the singular string. Any other value, such as 0 or 30, fills the plural
        // string with its decimal text.
        return when (periodDays) {
            PERMANENT -> getString(R.string.public_link_generation_expiry_period_permanent)
            1 -> getString(R.string.public_link_generation_expiry_period_singular)
            else -> getString(R.string.public_link_generation_expiry_period_plural, periodDays.toString())
        }
    }

    /**
     * Show the selected download limit, or unlimited when it is out of range.
     */
    fun updateDownloadLimitText() {
        // downloadLimit is an index, so the count shown is the index plus one, and only counts 1
        // to 10 are shown as numbers. With the default index 10, the count is 11, which is out of
        // range, so "unlimited" is shown; index 4 shows 5. This method only sets the text and
        // leaves maxDownloads unchanged.
        val currentIntOfDownloadLimit = downloadLimit + 1
        val maxNumberOfDownloads = if (0 < currentIntOfDownloadLimit && currentIntOfDownloadLimit < 11) {
            currentIntOfDownloadLimit
        } else {
            -1
        }

        downloadLimitValueTextView.text = when (maxNumberOfDownloads) {
            -1 -> getString(R.string.unlimited)
            else -> maxNumberOfDownloads.toString()
        }
    }

    /**
     * Handle result of permissions request.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 4242 is handled here. Its result goes to the view model's
        // permissionsHelper for READ_CONTACTS, with a callback carrying this activity and the
        // code. Any other code falls through to the default handling.
        when (requestCode) {
            4242 -> {
                viewModel.permissionsHelper.handlePermissionResult(
                    this, grantResults, Manifest.permission.READ_CONTACTS,
                    PublicLinkPermissionCallback(this, requestCode)
                )
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * This runs after onCreate, and setupEmailSharing is not called again. The panel therefore
     * reflects the value already read in onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        advancedSharingEnabled = savedInstanceState.getBoolean(ADVANCED_SHARING_ENABLED_KEY, false)
    }

    /**
     * Only advancedSharingEnabled is saved. period, downloadLimit, selectedLinkType,
     * passwordEnabled and emailList go back to their initial values when the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ADVANCED_SHARING_ENABLED_KEY, advancedSharingEnabled)
    }

    companion object {
        const val DEFAULT_FLAG = 0

        const val CHANGE_PASSWORD_SWITCH = 0
        const val CHANGE_EMAIL_SHARE_SWITCH = 1

        const val EXPIRY_DATE = 0
        const val DOWNLOAD_LIMIT = 1
        const val LINK_TYPE = 2
        const val CREATE_PUBLIC_LINK = 3
        const val CANCEL_PUBLIC_LINK = 4

        /**
         * A period of -1 means the link never expires; getPeriodText tests for this value.
         */
        const val PERMANENT = -1

        /**
         * onCreate, onRestoreInstanceState and onSaveInstanceState all use this Bundle key for
         * advancedSharingEnabled.
         */
        const val ADVANCED_SHARING_ENABLED_KEY = "advancedSharingEnabledKey"
    }
}
