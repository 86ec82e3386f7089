/*
 * Hosts the download screen as Compose content. onCreate styles the status bar and builds a
 * DownloadFileData from the launching intent's extras, with a default for each missing extra. It
 * then renders ScreenContent with that data and this activity through setContent.
 */
package com.fenrilix.clouddrive.ui.folders.download

import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import app.download.DownloadFileData
import app.ui2.CloudDriveBaseActivity
import com.fenrilix.clouddrive.R

/**
 * Hosting Activity for the screen downloading a file.
 */
class DownloadFileActivity : CloudDriveBaseActivity() {

    /** @suppress */
    override fun onCreate(savedInstanceState: Bundle?) {

        window.statusBarColor = getColor(R.color.windowBackground)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        super.onCreate(savedInstanceState)
        // A missing string extra becomes an empty string, and content_length falls back to 0. Of
        // the boolean extras, only EXTRA_IS_WRITABLE defaults to true; IS_LOCKED and
        // IS_FROM_OPTIONS default to false.
        val fileData = DownloadFileData(
            intent.getStringExtra("file_name") ?: "",
            intent.getStringExtra("internal_name") ?: "",
            intent.getStringExtra("download_name") ?: "",
            intent.getStringExtra("parent_id") ?: "",
            intent.getStringExtra("share_id") ?: "",
            intent.getLongExtra("content_length", 0),
            intent.getBooleanExtra("IS_LOCKED", false),
            intent.getStringExtra("LOCKED_BY") ?: "",
            intent.getBooleanExtra("EXTRA_IS_WRITABLE", true),
            intent.getBooleanExtra("IS_FROM_OPTIONS", false)
        )
        // ScreenContent is called inside the setContent lambda, so it is composed as the
        // activity's Compose UI instead of an inflated layout.
        setContent {
            ScreenContent(fileData, this)
        }
    }
}
