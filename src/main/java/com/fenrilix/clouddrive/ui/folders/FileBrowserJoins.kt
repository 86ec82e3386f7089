package com.fenrilix.clouddrive.ui.folders

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.files2.StatusBarUiState
import app.settings.AccountSettingsFragment
import app.settings.ProfileEditFragment
import app.share.options.ClickHandler
import app.ui.options.SelectionOptionsFragment
import app.ui2.RootShareListFragment
import com.fenrilix.clouddrive.R

// The browser reads these members under the names on the right-hand side's owners.

/** Kotlin's data-class copy for the Java status flags. */
fun StatusBarUiState.copy(
    metadataState: Boolean = this.metadataState,
    savingState: Boolean = this.savingState,
    uploadPrepareState: Boolean = this.uploadPrepareState,
    uploadState: Boolean = this.uploadState,
    downloadState: Boolean = this.downloadState,
): StatusBarUiState = StatusBarUiState(metadataState, savingState, uploadPrepareState, uploadState, downloadState)

val RootShareListFragment.sortOrderImageView: ImageView get() = sortImageView
val RootShareListFragment.sortCriteriaTextView: TextView get() = sortTextView
val RootShareListFragment.sortBarConstraintLayout: ConstraintLayout get() = sortAndFilterConstraintLayout

val SelectionOptionsFragment.numberOfSelectedItemsTextView: TextView get() = selectionCountText!!

fun AccountSettingsFragment.refresh() = refreshProfile()

var ProfileEditFragment.profileBitmap: Bitmap?
    get() = selectedBitmap
    set(value) { selectedBitmap = value }

var ProfileEditFragment.encodedPicture: String?
    get() = profilePictureData
    set(value) { profilePictureData = value }

fun ProfileEditFragment.Companion.encode(bitmap: Bitmap?): String = ProfileEditFragment.toJpegDataUri(bitmap)

/** After the picture changed: the photo button offers removal while a picture is set, upload otherwise. */
fun ProfileEditFragment.updateApplyState() {
    val picture = profilePictureData
    uploadProfilePictureTextView.text = getString(if (picture.isNullOrEmpty()) R.string.upload_photo else R.string.remove_photo)
    uploadProfilePictureTextView.setOnClickListener(ClickHandler(this, picture))
}
