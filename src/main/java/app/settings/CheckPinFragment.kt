/*
 * Digit buttons feed onDigit, which lights one circle per digit. On the fourth digit it compares
 * the entry with the PIN stored in Settings. A match applies the change named by the argument and
 * pops this screen from the navigation stack. A mismatch clears the circles and shows a toast. The
 * backspace button wipes the whole entry rather than one digit.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.pincode.PincodeHints
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.service.Flow
import com.fenrilix.sdk.service.PincodeAppLock
import pincode.FlowState

/**
 * Asks for the PIN in force before a lock setting changes. The "activity_tag" argument names the
 * change: touch ID activation, PIN reset (a new PIN is then chosen on the PIN screen) or PIN
 * deactivation. A wrong PIN is refused and the entry starts over.
 */
class CheckPinFragment : Fragment() {
    /**
     * One circle per digit position; image level 1 marks a filled position and 0 an empty one.
     */
    private lateinit var circles: Array<ImageView>
    /**
     * Digits are appended as text in tap order, so taps 1, 0, 4, 7 give "1047".
     */
    private var enteredPincode = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pin_code_activity, container, false)
        // Always the deactivation hint, whatever activity_tag asks for.
        view.findViewById<TextView>(R.id.pincodeHintText).setText(PincodeHints.hintText(FlowState.DEACTIVATE))
        circles = arrayOf(view.findViewById(R.id.digitIconA), view.findViewById(R.id.digitIconB),
            view.findViewById(R.id.digitIconC), view.findViewById(R.id.digitIconD))
        // The index in DIGIT_IDS is the digit entered, so the array must stay ordered from 0 to 9.
        DIGIT_IDS.forEachIndexed { digit, id -> view.findViewById<View>(id).setOnClickListener { onDigit(digit) } }
        // Invisible rather than gone, so the layout keeps the icon's space.
        view.findViewById<View>(R.id.fingerPrintIcon).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.cancelButton).setOnClickListener { close() }
        view.findViewById<View>(R.id.backSpaceButton).setOnClickListener { clearEnteredPincode() }
        return view
    }

    private fun onDigit(digit: Int) {
        // Taps after the fourth digit are ignored.
        if (enteredPincode.length >= 4) return
        // The circle index is the length before appending, so the first digit fills circle 0 and
        // the fourth fills circle 3.
        circles[enteredPincode.length].setImageLevel(1)
        enteredPincode += digit
        if (enteredPincode.length < 4) return
        val settings = Settings.instance
        if (enteredPincode != settings.pincode) {
            clearEnteredPincode()
            Toast.makeText(requireContext(), R.string.invalid_pin_message, Toast.LENGTH_SHORT).show()
            return
        }
        // A missing or unknown tag changes nothing, but the screen still closes after a correct
        // PIN.
        when (arguments?.getString("activity_tag")) {
            ACTIVITY_TAG_TOUCH_ID_ACTIVATION -> settings.isTouchIdActivated = true
            ACTIVITY_TAG_PIN_CODE_DEACTIVATION -> settings.isPinActivated = false
            // Reset changes no setting here; it only starts the PIN screen in its create flow.
            ACTIVITY_TAG_PIN_CODE_RESET ->
                startActivity(PincodeAppLock.createIntent(requireActivity(), Flow.CREATE))
        }
        close()
    }

    private fun clearEnteredPincode() {
        enteredPincode = ""
        circles.forEach { it.setImageLevel(0) }
    }

    private fun close() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    companion object {
        const val ACTIVITY_TAG_TOUCH_ID_ACTIVATION = "TOUCH_ID_ACTIVATION"
        const val ACTIVITY_TAG_PIN_CODE_RESET = "PIN_CODE_RESET"
        const val ACTIVITY_TAG_PIN_CODE_DEACTIVATION = "PIN_CODE_DEACTIVATION"

        private val DIGIT_IDS = intArrayOf(R.id.widgetDigit0, R.id.widgetDigit1, R.id.widgetDigit2,
            R.id.widgetDigit3, R.id.widgetDigit4, R.id.widgetDigit5, R.id.widgetDigit6,
            R.id.widgetDigit7, R.id.widgetDigit8, R.id.widgetDigit9)
    }
}
