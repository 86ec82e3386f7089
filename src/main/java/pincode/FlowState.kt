package pincode

/** The step PincodeActivity is at; saved in its instance state. */
enum class FlowState {
    /** Unlock: enter the PIN in force. */
    UNLOCK,
    /** Change or deactivate: enter the PIN in force first. */
    DEACTIVATE,
    /** Create or change: enter the new PIN. */
    ENTER_NEW,
    /** Create or change: enter the new PIN again. */
    ENTER_NEW_AGAIN
}
