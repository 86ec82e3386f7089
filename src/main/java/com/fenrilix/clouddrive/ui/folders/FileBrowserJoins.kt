package com.fenrilix.clouddrive.ui.folders

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.files2.StatusBarUiState
import app.filelist.FolderFragment
import app.browser.FileBrowserActions
import app.browser.handlers.FileSelection
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import app.share.ui.SharesFragment
import app.filelist.FoldersViewModel
import androidx.compose.runtime.MutableState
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

/** The opened folder's id (its "parent_id" argument) and its share's id. */
val FoldersViewModel.folderId: MutableState<String> get() = galleryFolderId
val FoldersViewModel.shareId: MutableState<String> get() = galleryShareId

/** Clearing the share list's search puts the shares back in its list. */
fun SharesFragment.clearSearch() {
    recycler.adapter = adapter
}

/** The folder's list and grid adapters, their selections and their host listener. */
val FolderFragment.listAdapter: app.filelist.FileBrowserAdapter get() = folderAdapter
val FolderFragment.gridAdapter: app.files.FileBrowserAdapter get() = thumbnailsAdapter
val app.files.FileBrowserAdapter.selection: FileSelection get() = selectionState
val app.filelist.FileBrowserAdapter.listener: FileBrowserActions get() = fileBrowserActions
val app.files.FileBrowserAdapter.listener: FileBrowserActions get() = fileBrowserActions
fun RecyclerView.Adapter<*>.refresh() = notifyDataSetChanged()

/** When an upload was last started from this folder; kept across recreation. */
var FolderFragment.uploadStartDate: Date?
    get() = lastTimestamp
    set(value) { lastTimestamp = value }
