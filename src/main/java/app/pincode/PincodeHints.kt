package app.pincode

import com.fenrilix.sdk.R
import pincode.FlowState

/** The hint shown above the PIN circles at each step. */
object PincodeHints {
    fun hintText(state: FlowState): Int = when (state) {
        FlowState.UNLOCK -> R.string.enter_pincode
        FlowState.DEACTIVATE -> R.string.enter_current_pincode_to_deactivate
        FlowState.ENTER_NEW -> R.string.enter_new_pincode
        FlowState.ENTER_NEW_AGAIN -> R.string.enter_new_pincode_again
    }
}
