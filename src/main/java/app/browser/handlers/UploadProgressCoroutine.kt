/*
 * Waits 100 ms and sets the connection-status visibility. If UploadService.isRunning() reads
 * false, it resets upload progress to 0 of 100, then refreshes the status bars.
 */
package app.browser.handlers

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.sdk.service.upload.UploadService
import kotlinx.coroutines.delay

suspend fun FileBrowserActivity.showUploadProgress(showProgress: Boolean) {
    delay(100)
    setConnectionStatusVisible(showProgress)
    if (!UploadService.isRunning().get()) {
        updateUploadProgress(0, 100, false)
    }
    updateStatusBars()
}
