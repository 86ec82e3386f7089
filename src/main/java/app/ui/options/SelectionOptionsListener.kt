package app.ui.options

/** Host of the "n selected" banner. */
interface SelectionOptionsListener {
    fun onNumberOfSelectedItemsBannerCancel()
}
