/*
 * Shows a four-digit pincode keypad whose behaviour is picked by a Flow passed in the intent,
 * mapped on a fresh start to an initial FlowState. Digit taps go to a KeypadClickListener built
 * with this activity, and the public fields (indicator circles, hint view, flow state, entered
 * digits, new pincode) hold the entry state outside this class's own handlers. Entered digits,
 * state and any new pincode are saved in onSaveInstanceState and read back in onCreate, so
 * recreation keeps progress. In the unlock flow back is ignored and a biometric prompt may finish
 * the activity directly.
 */
package com.fenrilix.clouddrive.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.service.BiometricPromptUtils
import com.fenrilix.sdk.service.Flow
import com.fenrilix.sdk.service.PincodeAppLock
import extensions.hintText
import pincode.BaseActivity
import pincode.FlowState
import pincode.KeypadClickListener

/**
 * This activity can be launched in several flows, among them :
 * - Flow to choose a new pincode
 * - Flow to unlock the app with pincode
 * The flow is chosen by the value of Flow provided by the EXTRA_ACTIVITY_FLOW key.
 */
class PincodeActivity : BaseActivity() {

    /**
     * One circle per digit; circle i shows filled when enteredPincode has more than i characters.
     */
    lateinit var circlesImageViewArray: Array<ImageView>
    lateinit var hintTextView: TextView
    private lateinit var cancelButton: Button
    private lateinit var backSpaceButton: View

    /**
     * Starts as UNLOCK and is replaced in onCreate from the intent extra.
     */
    var flow: Flow? = Flow.UNLOCK
    var flowState: FlowState = FlowState.UNLOCK
    /**
     * Its length indexes circlesImageViewArray, which has four entries.
     */
    var enteredPincode: String = ""
    var newPincode: String? = null

    /**
     * Attached to every digit view in onCreate.
     */
    private val keypadClickListener = KeypadClickListener(this)

    /**
     * Position in this array equals the digit value; onCreate stores that position as each view's
     * tag.
     */
    private val digitIds = intArrayOf(R.id.widgetDigit0,
            R.id.widgetDigit1,
            R.id.widgetDigit2,
            R.id.widgetDigit3,
            R.id.widgetDigit4,
            R.id.widgetDigit5,
            R.id.widgetDigit6,
            R.id.widgetDigit7,
            R.id.widgetDigit8,
            R.id.widgetDigit9)

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Set the status bar to dark-content
        val window = window
        // Window styling is set before super.onCreate and setContentView.
        window.statusBarColor = getColor(R.color.pincode_activity_background)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_code_activity)

        if (intent != null) flow = intent.getSerializableExtra(EXTRA_ACTIVITY_FLOW) as Flow
        // Saved state takes priority over the flow's starting state, so a recreated activity
        // resumes mid-entry instead of restarting.
        if (savedInstanceState != null) {
            enteredPincode = savedInstanceState.getString(ENTERED_PINCODE) as String
            flowState = savedInstanceState.getSerializable(ACTIVITY_STATE) as FlowState
            newPincode = savedInstanceState.getString(NEW_PINCODE)
        } else flowState = when (flow) {
            Flow.UNLOCK -> FlowState.UNLOCK
            Flow.CREATE -> FlowState.ENTER_NEW
            Flow.CHANGE, Flow.DEACTIVATE -> FlowState.DEACTIVATE
            else -> FlowState.UNLOCK
        }
        hintTextView = findViewById(R.id.pincodeHintText)
        hintTextView.setText(flowState.hintText())
        circlesImageViewArray = arrayOf(findViewById(R.id.digitIconA), findViewById(R.id.digitIconB),
                findViewById(R.id.digitIconC), findViewById(R.id.digitIconD))
        cancelButton = findViewById(R.id.cancelButton)
        backSpaceButton = findViewById(R.id.backSpaceButton)
        //update digit indicator with entered pincode
        for (i in 0 until enteredPincode.length) {
            circlesImageViewArray[i].setImageLevel(LEVEL_FILLED)
        }
        digitIds.indices.forEach { i ->
            (findViewById<View>(digitIds[i]) as TextView).apply {
                setOnClickListener(keypadClickListener)
                // The tag carries the digit value, e.g. widgetDigit7 gets tag 7.
                tag = i
            }
        }
        val fingerPrintIcon = findViewById<View>(R.id.fingerPrintIcon) as TextView
        // In the unlock flow the cancel button is hidden and onBackPressed does nothing, so the
        // screen is left only by authenticating.
        if (flow == Flow.UNLOCK) {
            fingerPrintIcon.visibility = View.INVISIBLE
            cancelButton.visibility = View.GONE
            // The prompt is shown only if touch ID is enabled in Settings and the first element of
            // canAuthenticate's pair is true; success calls processSuccessfullBiometrics, which
            // finishes the activity.
            if (Settings.instance.isTouchIdActivated && BiometricPromptUtils.canAuthenticate(this).first) {
                val myPincodeDialog = BiometricPromptUtils.createBiometricPrompt(this,
                        (this::processSuccessfullBiometrics))
                myPincodeDialog.authenticate(BiometricPromptUtils.createPromptInfo(this))
            }

        }else {
            cancelButton.setOnClickListener { }
            fingerPrintIcon.visibility = View.VISIBLE
        }
        // Backspace clears the whole entry, not just the last digit, and resets the listener's
        // pinCompleted flag; when nothing is entered it hides the cancel and backspace buttons
        // instead.
        backSpaceButton.setOnClickListener { if (enteredPincode.isEmpty()) {
            cancelButton.visibility = View.GONE
            backSpaceButton.visibility = View.GONE
        } else {
            clearEnteredPincode()
            keypadClickListener.pinCompleted = false
        } }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ENTERED_PINCODE, enteredPincode)
        outState.putSerializable(ACTIVITY_STATE, flowState)
        // NEW_PINCODE is written only when set; getString returns null for a missing key, so
        // onCreate restores newPincode as null.
        newPincode?.let { outState.putString(NEW_PINCODE, it) }
    }

    public override fun onBackPressed() {
        if (flow != Flow.UNLOCK) super.onBackPressed()
    }


    /**
     * Every finish, whatever the flow, stores the last active date and refreshes the app lock, if
     * an instance exists.
     */
    override fun finish() {
        super.finish()
        PincodeAppLock.instance?.let {
            it.storeLastActiveDate()
            it.refresh()
        }
    }


    fun clearEnteredPincode() {
        enteredPincode = ""
        for (i in 0..3) {
            circlesImageViewArray[i].setImageLevel(LEVEL_EMPTY)
        }
    }

    private fun processSuccessfullBiometrics(result: BiometricPrompt.AuthenticationResult) {
        finish()
    }

    companion object {

        /**
         * Image levels for the indicator drawables, set through setImageLevel.
         */
        const val LEVEL_EMPTY = 0
        const val LEVEL_FILLED = 1

        /**
         * Keys shared by the intent extra and the saved-state bundle.
         */
        const val EXTRA_ACTIVITY_FLOW = "ACTIVITY_FLOW"
        const val ENTERED_PINCODE = "ENTERED_PINCODE"
        const val ACTIVITY_STATE = "ACTIVITY_STATE"
        const val NEW_PINCODE = "NEW_PINCODE"
    }
}
