/*
 * Drives four-digit pincode entry. Each tap lights the next circle and appends the tapped button's
 * digit. The fourth digit runs a step chosen by the activity's flowState. UNLOCK and DEACTIVATE
 * compare the code with the saved pincode. ENTER_NEW holds the code and moves to ENTER_NEW_AGAIN,
 * which saves and activates the pin only if the second entry matches. The entered code, candidate
 * and state all live on the PincodeActivity, which the listener reads and writes directly.
 */
package app.ui2

import android.view.View
import android.widget.Toast
import app.pincode.PincodeHints
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.PincodeActivity
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.service.Flow
import pincode.FlowState as CreatedResult

// Handles a tap on a pincode digit button; the digit is stored in the button's tag
class PincodeDigitClickListener(val activity: PincodeActivity) : View.OnClickListener {

    var pinCompleted = false

    override fun onClick(v: View) {
        // The tag must hold an Int; any other tag throws ClassCastException here.
        val digit = v.tag as Int
        // The length is read before appending, so it is also the index of the circle to light. For
        // example, with "12" entered, circle 2 lights and the code becomes "123".
        val enteredPincodeLength = activity.enteredPincode.length
        if (enteredPincodeLength < 4) {
            activity.circlesImageViewArray[enteredPincodeLength].setImageLevel(1)
            // String plus Int appends the digit's decimal text.
            activity.enteredPincode += digit
            // Since the length was taken before this digit was added, 3 means the fourth digit has
            // just been entered.
            if (enteredPincodeLength == 3) {
                val settings = Settings.instance
                when (activity.flowState) {
                    CreatedResult.UNLOCK -> {
                        if (activity.enteredPincode == settings.pincode) {
                            activity.setResult(3)
                            activity.finish()
                        } else {
                            activity.clearEnteredPincode()
                            Toast.makeText(activity, R.string.invalid_pin_message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    CreatedResult.DEACTIVATE -> {
                        if (activity.enteredPincode == settings.pincode) {
                            // When the screen runs in a flow other than DEACTIVATE, a correct
                            // current pin moves on to entering a new one instead of switching the
                            // pin off.
                            if (activity.flow != Flow.DEACTIVATE) {
                                activity.flowState = CreatedResult.ENTER_NEW
                                activity.hintTextView.setText(PincodeHints.hintText(activity.flowState!!))
                                activity.clearEnteredPincode()
                            } else {
                                settings.isPinActivated = false
                                activity.finish()
                            }
                        } else {
                            activity.clearEnteredPincode()
                            Toast.makeText(activity, R.string.invalid_pin_message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    CreatedResult.ENTER_NEW -> {
                        // The first entry is only held on the activity; nothing is saved until the
                        // confirmation matches.
                        activity.newPincode = activity.enteredPincode
                        activity.flowState = CreatedResult.ENTER_NEW_AGAIN
                        activity.hintTextView.setText(PincodeHints.hintText(activity.flowState!!))
                        activity.clearEnteredPincode()
                    }
                    CreatedResult.ENTER_NEW_AGAIN -> {
                        if (activity.enteredPincode == activity.newPincode) {
                            settings.isPinActivated = true
                            settings.setPin(activity.enteredPincode)
                            Toast.makeText(activity, R.string.pin_activated_message, Toast.LENGTH_SHORT).show()
                            activity.finish()
                        } else {
                            // A mismatch keeps the state at ENTER_NEW_AGAIN, so the retry is
                            // checked against the same first entry.
                            activity.clearEnteredPincode()
                            Toast.makeText(activity, R.string.invalid_pin_message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            }
        } else {
            // Reached only when the code already holds four digits, for example after a step that
            // did not clear it. The tap starts a new code with this digit, lighting circle 0 and
            // dimming circles 1 to 3.
            activity.enteredPincode = digit.toString()
            activity.circlesImageViewArray[0].setImageLevel(1)
            for (i in 1..3) {
                activity.circlesImageViewArray[i].setImageLevel(0)
            }
        }
    }
}
