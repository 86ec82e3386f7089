/*
 * Passes a block that runs observeState to this activity's lifecycle.k.
 */
package app.browser.handlers

import androidx.lifecycle.k
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity

suspend fun FileBrowserActivity.repeatObserveState() {
    lifecycle.k {
        observeState()
    }
}
