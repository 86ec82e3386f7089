package app.ui.options

import com.google.android.material.snackbar.Snackbar

/** A queued message is refreshed by showing it again once it is on top of the queue. */
fun Snackbar.refresh() = show()
