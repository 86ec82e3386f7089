package extensions

import app.pincode.PincodeHints
import pincode.FlowState

/** The string resource of this step's hint. */
fun FlowState.hintText(): Int = PincodeHints.hintText(this)
