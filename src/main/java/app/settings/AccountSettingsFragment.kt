/*
 * Shows the signed-in user's account settings screen: profile picture, name, title, phone,
 * company, the crash-report opt-in, the PIN code, biometric login and the app version.
 * onCreateView binds the lateinit views, fills them from the shared Settings.instance singleton
 * through refreshProfile, and wires taps that navigate to the update page or to the PIN check
 * screen. The "activity_tag" argument tells the PIN check screen which flow to run.
 * updateTouchIdState derives the biometric switch's state and listener from the PIN flag and
 * BiometricPromptUtils, and it runs on create, on every resume and after enrollment returns.
 * onActivityResult re-syncs the PIN and biometric rows when a flow finishes.
 */
package app.settings

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.imageview.ShapeableImageView
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.service.BiometricPromptUtils
import files.FileUtils
import org.koin.android.ext.android.inject

class AccountSettingsFragment : Fragment() {

    /** Read by CrashReportingListener to send the new crash-reporting choice. */
    @JvmField
    val lazyHolder: Lazy<FlowManager> = inject()

    /**
     * Views bound in onCreateView. Reading any of them earlier throws
     * UninitializedPropertyAccessException, so refreshProfile, updateTouchIdState and
     * setDeactivateText may only run once the view has been created.
     */
    lateinit var profilePictureImageView: ShapeableImageView
    lateinit var fullNameTextView: TextView
    lateinit var fullNameEditImageView: ImageView
    lateinit var titleTextView: TextView
    lateinit var titleEditImageView: ImageView
    lateinit var phoneTextView: TextView
    lateinit var phoneEditImageView: ImageView
    lateinit var reportsTextView: TextView
    lateinit var crashReportsConstraintLayout: ConstraintLayout
    lateinit var crashReportsSwitch: SwitchCompat

    lateinit var activatePincodeTextView: TextView
    lateinit var changePincodeTextView: TextView
    lateinit var deactivatePincodeTextView: TextView
    lateinit var activatedPincodeConstraintLayout: ConstraintLayout
    lateinit var activatePincodeConstraintLayout: ConstraintLayout
    lateinit var companyTextView: TextView
    lateinit var domainConstraintLayout: ConstraintLayout
    lateinit var domainValueTextField: TextView

    lateinit var loginWithTouchIdTextView: TextView
    lateinit var loginWithTouchIdSwitch: SwitchCompat
    lateinit var loginTouchIdConstraint: ConstraintLayout


    /**
     * One listener is shared by the full name, title and phone tap areas, and all three open the
     * same update-account destination. Ids not listed here fall through the when and do nothing.
     */
    private val tapListener = View.OnClickListener {
        val view: View = it
        when (view.id) {
            R.id.constraintLayoutFullName -> {
                NavHostFragment.findNavController(this)
                    .navigate(R.id.action_accountSettingsFragment_to_updateAccountPage)
            }
            R.id.constraintLayoutTitle -> {
                NavHostFragment.findNavController(this)
                    .navigate(R.id.action_accountSettingsFragment_to_updateAccountPage)
            }
            R.id.constraintLayoutPhone -> {
                NavHostFragment.findNavController(this)
                    .navigate(R.id.action_accountSettingsFragment_to_updateAccountPage)
            }
        }
    }

    /**
     * Re-reads the profile from Settings.instance each time rather than caching it, so calling it
     * again after an edit shows the new values. Each text row follows one rule: a non-empty value
     * gets the tertiary color and a visible edit icon, while a null or empty value falls back to
     * its placeholder string, the fourth color and a hidden icon.
     */
    fun refreshProfile() {
        val settings = Settings.instance
        val profilePictureBase64 = settings.userProfilePicture
        if (profilePictureBase64 == null || profilePictureBase64.isEmpty()) {
            profilePictureImageView.setImageResource(R.drawable.default_picture)
        } else {
            // The stored picture is handled as a data URI, and only the part after the first comma
            // is decoded. For example, "data:image/png;base64,AAAA" splits into two pieces and
            // "AAAA" is used.
            val base64Image = profilePictureBase64!!.split(",".toRegex())
                .toTypedArray()[1]
            // Flag 0 is Base64.DEFAULT. The whole decoded array is then handed to BitmapFactory at
            // its full size.
            val decodedBytes = Base64.decode(base64Image, 0)
            val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            profilePictureImageView.setImageBitmap(bitmap)
        }
        // Full Name
        val firstName = settings.userFirstName
        val lastName = settings.userLastName
        // One non-empty part is enough to show the formatted name. A null part is passed to the
        // format as an empty string.
        if (firstName != null && firstName.isNotEmpty() || lastName != null && lastName.isNotEmpty()) {
            fullNameTextView.text = resources.getString(R.string.setting_full_name_value, firstName ?: "", lastName ?: "")
            fullNameTextView.setTextColor(resources.getColor(R.color.textColorTertiary))
            fullNameEditImageView.visibility = View.VISIBLE
        } else {
            fullNameTextView.text = getString(R.string.setting_full_name)
            fullNameTextView.setTextColor(resources.getColor(R.color.textColorFour))
            fullNameEditImageView.visibility = View.GONE
        }

        // Title
        val title = settings.userTitle
        if (title != null && title.isNotEmpty()) {
            titleTextView.text = title
            titleTextView.setTextColor(resources.getColor(R.color.textColorTertiary))
            titleEditImageView.visibility = View.VISIBLE
        } else {
            titleTextView.text = getString(R.string.setting_title)
            titleTextView.setTextColor(resources.getColor(R.color.textColorFour))
            titleEditImageView.visibility = View.GONE
        }

        // Phone
        val phone = settings.userPhone
        if (phone != null && phone.isNotEmpty()) {
            phoneTextView.text = phone
            phoneTextView.setTextColor(resources.getColor(R.color.textColorTertiary))
            phoneEditImageView.visibility = View.VISIBLE
        } else {
            phoneTextView.text = getString(R.string.setting_phone)
            phoneTextView.setTextColor(resources.getColor(R.color.textColorFour))
            phoneEditImageView.visibility = View.GONE
        }
    }

    /**
     * Picks one of three switch behaviours. Without a PIN, biometric login is forced off and
     * switching on only shows a toast. With a PIN and usable biometrics, the switch mirrors the
     * stored flag: switching on goes through the PIN check and switching off clears the flag at
     * once. With a PIN but no usable biometrics, the flag is cleared and the row is either hidden
     * or given an error-specific listener.
     */
    private fun updateTouchIdState() {
        if (!Settings.instance.isPinActivated) {
            Settings.instance.isTouchIdActivated = false
            loginWithTouchIdTextView.isEnabled = false
            loginWithTouchIdSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    Toast.makeText(requireContext(), R.string.neet_to_active_code_pin_first_msg, Toast.LENGTH_LONG)
                        .show()
                }
            }
        } else {
            val context = getContext()
            if (context != null) {
                val (canAuthenticate, errorCode) = BiometricPromptUtils.canAuthenticate(context)
                // canAuthenticate is nullable in the returned pair and is unwrapped here.
                // errorCode is only consulted on the false branch.
                if (canAuthenticate!!) {
                    // The old listener is detached before isChecked is restored. Otherwise a saved
                    // true flag would fire the previous listener and open the PIN check again on
                    // every resume.
                    loginWithTouchIdSwitch.setOnCheckedChangeListener(null)
                    loginWithTouchIdSwitch.isChecked = Settings.instance.isTouchIdActivated
                    loginTouchIdConstraint.setOnClickListener(null)
                    loginWithTouchIdSwitch.isEnabled = true
                    loginWithTouchIdTextView.isEnabled = true
                    // Turning the switch on does not store the flag here; the PIN check screen,
                    // reached with the touch-ID activation tag, is left to do that. Turning it off
                    // clears the flag immediately.
                    loginWithTouchIdSwitch.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            NavHostFragment.findNavController(this@AccountSettingsFragment)
                                .navigate(R.id.action_accountSettingsFragment_to_checkPinFragment, Bundle().apply {
                                    this.putString(
                                        "activity_tag", CheckPinFragment.ACTIVITY_TAG_TOUCH_ID_ACTIVATION
                                    )
                                })
                        } else {
                            Settings.instance.isTouchIdActivated = false
                        }
                    }
                } else {
                    // When there is no hardware or it is unavailable, the label and switch are
                    // hidden and the flag is cleared. A device in that state therefore never keeps
                    // biometric login stored as active.
                    if (errorCode == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ||
                        errorCode == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                    ) {
                        loginWithTouchIdTextView.visibility = View.GONE
                        loginWithTouchIdSwitch.visibility = View.GONE
                        Settings.instance.isTouchIdActivated = false
                        loginWithTouchIdSwitch.isChecked = false
                    } else {
                        // For the other errors the row stays visible but unchecked with the flag
                        // cleared. Only the two codes below get a new listener; any other code
                        // leaves whatever listener an earlier call installed.
                        Settings.instance.isTouchIdActivated = false
                        loginWithTouchIdSwitch.isChecked = false
                        loginWithTouchIdTextView.visibility = View.VISIBLE
                        loginWithTouchIdSwitch.visibility = View.VISIBLE
                        when (errorCode) {
                            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> loginWithTouchIdSwitch.setOnCheckedChangeListener(
                                { _, isChecked ->
                                    if (isChecked) {
                                        val intent: Intent
                                        // From API 30 (R), the enroll screen is asked for strong
                                        // biometrics to match the BIOMETRIC_STRONG check. Older
                                        // versions open the fingerprint enroll screen instead.
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                            intent =
                                                Intent(android.provider.Settings.ACTION_BIOMETRIC_ENROLL)
                                            intent.putExtra(
                                                android.provider.Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                                                BIOMETRIC_STRONG
                                            )
                                        } else {
                                            intent = Intent(android.provider.Settings.ACTION_FINGERPRINT_ENROLL)
                                        }
                                        // The result is handled in onActivityResult under request code 3
                                        startActivityForResult(intent, 3)
                                    }
                                })
                            21 -> loginWithTouchIdSwitch.setOnCheckedChangeListener(
                                { _, isChecked ->
                                    if (isChecked) {
                                        Toast.makeText(
                                            requireContext(),
                                            R.string.biometrics_error_no_hardware,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                })
                        }
                    }
                }
            }
        }
        // Runs after every branch has settled the switch. The deactivate label therefore mentions
        // biometrics only when the switch ended up checked.
        setDeactivateText(loginWithTouchIdSwitch.isChecked, deactivatePincodeTextView)
    }

    /**
     * With the flag set, builds a two-line label with the title at 19 dp and the notice at 14 dp;
     * the true argument makes the sizes dip units. For example, a 10-character title puts the
     * newline at index 10, so span one covers 0 to 10, the newline itself stays unstyled, and span
     * two covers 11 to the end.
     */
    fun setDeactivateText(deactivateIncludingTouchId: Boolean, textView: TextView?) {
        if (deactivateIncludingTouchId) {
            val FULL_STR = getString(R.string.setting_deactivate_pincode) + "\n" +
                           getString(R.string.setting_deactivate_pincode_with_touch_id_notice)
            val spannable = SpannableString(FULL_STR)
            // This finds the inserted separator only as long as the title string holds no newline
            // of its own; otherwise the size split falls inside the title.
            val spaceIndex = FULL_STR.indexOf('\n')
            spannable.setSpan(
                AbsoluteSizeSpan(19, true),
                0,
                spaceIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                AbsoluteSizeSpan(14, true),
                spaceIndex + 1,
                FULL_STR.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView!!.text = spannable
        } else {
            textView!!.text = getString(R.string.setting_deactivate_pincode)
        }
    }

    /**
     * The order matters here. Every view is bound first, and only then do refreshProfile and
     * updateTouchIdState read them, since both touch lateinit fields.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_account_settings, container, false)
        val settings = Settings.instance

        // Profile Picture
        profilePictureImageView = view.findViewById(R.id.profilePictureImageView)

        // Full Name
        fullNameTextView = view.findViewById(R.id.fullNameTextView)
        fullNameEditImageView = view.findViewById(R.id.fullNameEditImageView)
        val fullNameTapArea = view.findViewById<ConstraintLayout>(R.id.constraintLayoutFullName)
        fullNameTapArea.setOnClickListener(tapListener)

        // Title
        titleTextView = view.findViewById(R.id.titleTextView)
        titleEditImageView = view.findViewById(R.id.titleEditImageView)
        val titleTapArea = view.findViewById<ConstraintLayout>(R.id.constraintLayoutTitle)
        titleTapArea.setOnClickListener(tapListener)

        // Phone
        phoneTextView = view.findViewById(R.id.phoneTextView)
        phoneEditImageView = view.findViewById(R.id.phoneEditImageView)
        val phoneTapArea = view.findViewById<ConstraintLayout>(R.id.constraintLayoutPhone)
        phoneTapArea.setOnClickListener(tapListener)

        // Send Reports Settings
        reportsTextView = view.findViewById(R.id.reportsTextView)
        crashReportsConstraintLayout = view.findViewById(R.id.crashReportsConstraintLayout)
        crashReportsSwitch = view.findViewById(R.id.crashReportsSwitch)

        // Settings for the UI
        changePincodeTextView = view.findViewById(R.id.changePincodeTextView)
        deactivatePincodeTextView = view.findViewById(R.id.deactivatePincodeTextView)
        activatedPincodeConstraintLayout = view.findViewById(R.id.activatedPincodeConstraintLayout)
        activatePincodeConstraintLayout = view.findViewById(R.id.activatePincodeConstraintLayout)
        activatePincodeTextView = view.findViewById(R.id.activatePincodeTextView)
        companyTextView = view.findViewById(R.id.companyValueTextField)

        domainConstraintLayout = view.findViewById(R.id.domainConstraintLayout)
        domainValueTextField = view.findViewById(R.id.domainValueTextField)

        loginWithTouchIdTextView = view.findViewById(R.id.loginWithTouchIdTextView)
        loginWithTouchIdSwitch = view.findViewById(R.id.loginWithTouchIdSwitch)
        loginTouchIdConstraint = view.findViewById(R.id.loginTouchIdConstraint)

        // The domain row is always hidden, although its text is still filled in just before
        // returning.
        domainConstraintLayout.visibility = View.GONE

        // Set Profile Account Setting
        refreshProfile()
        // Company
        val companyNumber = settings.userCompany
        companyTextView.text = companyNumber

        // Crash report option
        if (FileUtils.brands.contains("fenrilix")) {
            crashReportsSwitch.isChecked = settings.isCrashReportingEnabled
            // The listener receives both the settings and this fragment, from which it reads
            // lazyHolder to send the new choice.
            crashReportsSwitch.setOnCheckedChangeListener(CrashReportingListener(settings, this))
        } else {
            reportsTextView.visibility = View.GONE
            crashReportsConstraintLayout.visibility = View.GONE
        }

        // Pin Setting
        val isPinActivated = settings.isPinActivated
        activatePincodeTextView.setOnClickListener {
            NavHostFragment.findNavController(this@AccountSettingsFragment)
                .navigate(R.id.action_accountSettingsFragment_to_newPinActivity)
        }
        activatedPincodeConstraintLayout.visibility =
            (if (isPinActivated) View.VISIBLE else View.GONE)
        activatePincodeConstraintLayout.visibility =
            (if (isPinActivated) View.GONE else View.VISIBLE)
        // Change and deactivate go to the same PIN check destination. Only the "activity_tag"
        // value differs, which selects a reset or a deactivation flow.
        changePincodeTextView.setOnClickListener {
            NavHostFragment.findNavController(this@AccountSettingsFragment)
                .navigate(R.id.action_accountSettingsFragment_to_checkPinFragment,
                    Bundle().apply {
                        this.putString("activity_tag", CheckPinFragment.ACTIVITY_TAG_PIN_CODE_RESET)
                    })
        }
        deactivatePincodeTextView.setOnClickListener {
            NavHostFragment.findNavController(this@AccountSettingsFragment)
                .navigate(R.id.action_accountSettingsFragment_to_checkPinFragment,
                    Bundle().apply {
                        this.putString(
                            "activity_tag",
                            CheckPinFragment.ACTIVITY_TAG_PIN_CODE_DEACTIVATION
                        )
                    })
        }
        // Touch ID setting
        updateTouchIdState()

        // Version description
        val versionDescriptionTextView = view.findViewById<TextView>(R.id.versionDescriptionTextView)
        // Stays null if the package lookup fails or the package has no version name, and in either
        // case "0.0" is shown.
        var versionName: String? = null
        try {
            val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        versionDescriptionTextView.text = if (versionName != null) versionName else "0.0"
        domainValueTextField.text = Settings.instance.userDomain
        return view
    }

    /**
     * Settings are read fresh here, so the result reflects whatever the finished flow stored.
     * Request code 3 comes back from biometric enrollment and re-runs the full biometric
     * evaluation. Codes 128 and 749 only re-toggle the PIN rows and the biometric label, and they
     * uncheck the switch once the PIN is gone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val settings = Settings.instance
        val isPinActivated = settings.isPinActivated
        when (requestCode) {
            3 -> {
                updateTouchIdState()
            }
            128, 749 -> {
                activatedPincodeConstraintLayout.visibility =
                    (if (isPinActivated) View.VISIBLE else View.GONE)
                activatePincodeConstraintLayout.visibility =
                    (if (isPinActivated) View.GONE else View.VISIBLE)
                loginWithTouchIdTextView.isEnabled = isPinActivated
                if (!isPinActivated) {
                    loginWithTouchIdSwitch.isChecked = false
                }
            }
        }
    }

    /**
     * Re-evaluating on every resume picks up changes made on other screens, such as a PIN set in
     * the PIN flow or a fingerprint enrolled in system settings.
     */
    override fun onResume() {
        super.onResume()
        updateTouchIdState()
        Log.d("TAG", "onResume: ")
    }
}
