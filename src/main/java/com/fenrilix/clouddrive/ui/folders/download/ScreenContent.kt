package com.fenrilix.clouddrive.ui.folders.download

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.download.DownloadFileData
import app.ui.details.ScreenContentLambda

/** Content of [DownloadFileActivity]: the download screen for [request], closed through [activity]. */
@Composable
fun ScreenContent(request: DownloadFileData, activity: DownloadFileActivity) {
    MaterialTheme { ScreenContentLambda(request, 1, activity).invoke(currentComposer, 0) }
}
