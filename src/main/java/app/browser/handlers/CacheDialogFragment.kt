package app.browser.handlers

/**
 * A cache-delete dialog whose buttons DialogClickListener serves: DeleteCacheConfirmationFragment
 * (settings) and its twin DeleteConfirmationFragment.
 */
interface CacheDialogFragment {
    val listener: CacheDialogListener?
}
