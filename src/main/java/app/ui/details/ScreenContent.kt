package app.ui.details

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity

/**
 * The details screen's view: a ComposeView showing ScreenContentLambda kind 0 (FileDetailsScreen
 * of [fileDetails]; back finishes [activity]).
 */
fun ScreenContent(fileDetails: FileDetailsData?, activity: FileDetailsActivity): View =
    ComposeView(activity).also { ScreenContentLambda.setContent(it, fileDetails, activity) }
