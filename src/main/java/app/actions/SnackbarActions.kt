package app.actions

import timber.log.Timber

/**
 * The action of a snackbar's OK button, run through ClickDispatcher(12, …). Kind 5: the storage
 * limit and free-space snackbars, where OK only acknowledges the message (the snackbar dismisses
 * itself on any action click).
 */
class SnackbarActions(val kind: Int) : () -> Unit {
    override fun invoke() {
        Timber.d("Snackbar message acknowledged (kind %d)", kind)
    }
}
