package pincode

/** The PIN screen's keypad listener is the app's digit listener. */
typealias KeypadClickListener = app.ui2.PincodeDigitClickListener
