/*
 * Shows the details of one file. onCreate styles the status bar and reads a nested bundle from the
 * launching intent under EXTRA_FILE_DETAILS. It copies seven of that bundle's values into a
 * FileDetailsData, passes that with this activity to ScreenContent, and gives the result to
 * setContentView.
 */
package com.fenrilix.clouddrive.ui.folders.details

import android.os.Bundle
import android.view.View
import app.ui.details.FileDetailsData
import app.ui.details.ScreenContent
import app.ui2.CloudDriveBaseActivity
import com.fenrilix.clouddrive.R

/**
 * Activity showing the details of a file
 * passed in as a [FileDetailsData] object.
 */
class FileDetailsActivity : CloudDriveBaseActivity() {
    /** @suppress */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The light-status-bar flag makes the status bar icons dark against the window background
        // colour.
        window.statusBarColor = getColor(R.color.windowBackground)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        super.onCreate(savedInstanceState)

        // This is null when the intent has no extras or no such bundle. Then the let block is
        // skipped, fileDetails is null, and ScreenContent receives null.
        val fileDetailsBundle: Bundle? = intent.extras?.getBundle("EXTRA_FILE_DETAILS")

        val fileDetails = fileDetailsBundle?.let {
            val fileName: String? = it.getString("EXTRA_FILE_NAME")
            val fileSize: String? = it.getString("EXTRA_FILE_SIZE")
            // getBoolean falls back to false when the key is absent. A missing string key gives
            // null, which is why the string values are nullable.
            val syncStatus: Boolean = it.getBoolean("EXTRA_SYNC_STATUS")
            val lastUpdated: String? = it.getString("EXTRA_LAST_UPDATED")
            val creationDate: String? = it.getString("EXTRA_CREATED")
            val createdBy: String? = it.getString("EXTRA_BY_USER")
            val lockedBy: String? = it.getString("EXTRA_LOCKED_BY")

            FileDetailsData(
                fileName,
                fileSize,
                syncStatus,
                lastUpdated,
                creationDate,
                createdBy,
                lockedBy
            )
        }

        setContentView(
            ScreenContent(fileDetails, this)
        )
    }
}
