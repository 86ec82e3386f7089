/*
 * A single function object that dispatches on caseIndex to one of many screen or view-model
 * callbacks, casting captured and the argument p to the types that branch expects. Most branches
 * take a FlowEvents value and act only on one or two event subtypes, ignoring the rest; others
 * take an Int, Intent, nullable String or UploadDBO directly. Every branch returns Unit, and an
 * unlisted index does nothing. The casts are not checked against caseIndex, so the index, the
 * captured object and the argument type must match where an instance is built, or a
 * ClassCastException is thrown. Several branches launch coroutines on the receiver's
 * viewModelScope or lifecycleScope, so their work finishes after invoke has returned.
 */
package app.flow

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.options.CancelBannerFragment
import app.ui.options.CancelBannerSecondFragment
import app.browser.handlers.HostEventHandler as IntentHandler
import app.preview2.PreviewViewModel as ConnectionChangedEmitter
import app.share.options.PublicLinkCopiedFragment as LinkCopiedFragment
import app.picker.ExpiryDateDialogFragment as OptionPickerFragment
import app.download.DownloadFileViewModel
import app.filelist.FolderFragment
import app.ui.fragments.InfoDialogFragment
import app.net.ServerCheck
import app.pdfpreview.PdfViewModel
import app.queue.UploadQueueFragment
import app.rename.RenameDialogFragment
import app.settings.BackupSettingsFragment
import app.settings.ProfileEditFragment as UserProfileFragment
import app.share.ui.SharesFragment
import app.preview.AudioPreviewFragment
import app.preview.ImagePreviewFragment
import com.davemorrissey.labs.subscaleview.ImageSource
import com.google.android.material.snackbar.Snackbar
import com.fenrilix.clouddrive.CloudDriveApplication
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.download.DownloadFileActivity
import com.fenrilix.clouddrive.ui.folders.preview.PreviewActivity
import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity
import com.fenrilix.clouddrive.ui.login.LoadingActivity
import com.fenrilix.clouddrive.ui.login.LoginInputActivity
import com.fenrilix.clouddrive.ui.settings.FolderSelectorActivity
import com.fenrilix.clouddrive.ui.upload.queue.UploadQueueActivity
import com.fenrilix.sdk.api.auth.AuthClient
import com.fenrilix.sdk.db.UploadDBO
import com.fenrilix.sdk.flows.FlowEvents
import kotlinx.coroutines.launch

/**
 * Used only by case 20, both to route failed authority lookups and as the gateway domain for the
 * subdomain retry.
 */
private const val CLOUDDRIVE_DOMAIN = "beta.drive.example"

/** One callback per [caseIndex]; [captured] is the object that callback works on. */
class FlowEventHandler(
    val caseIndex: Int,
    val captured: Any,
) : (Any?) -> Any? {
    /**
     * The branch order in this when has no effect; only the caseIndex value picks the branch.
     */
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        // The view-model handler runs in viewModelScope, so it is cancelled with the view model
        // and may still be running after invoke returns.
        15 -> {
            val event = p as FlowEvents
            val viewModel = captured as ConnectionChangedEmitter
            if (event is FlowEvents.ConnectionChangedEvent) {
                viewModel.viewModelScope.launch {
                    viewModel.onConnectionChanged(event)
                }
            }
            Unit
        }

        23 -> {
            val event = p as FlowEvents
            val activity = captured as FolderSelectorActivity
            if (event is FlowEvents.SearchSelectSuggestionEvent) {
                // The fragment is looked up by a raw view id. If no fragment is attached there,
                // nothing is added to pendingItems and no folder is opened.
                activity.supportFragmentManager
                    .findFragmentById(2131296601)?.let { fragment ->
                        activity.pendingItems.add(fragment)
                        with(event.virtualFile) {
                            // Only folders are opened. The non-null assertions throw if a selected
                            // folder has no share id, internal name or public name.
                            if (!isFile) {
                                activity.onFolderOpened(shareId!!, internalName!!, publicName!!)
                            }
                        }
                    }
            }
            Unit
        }

        22 -> {
            val event = p as FlowEvents
            val fragment = captured as UserProfileFragment
            if (event is FlowEvents.UpdateUserProfileResponseEvent) {
                // The progress overlay is hidden before either outcome, so it does not stay on
                // screen after any profile response.
                fragment.progressConstraintLayout.isVisible = false
                if (event.error != null) {
                    fragment.parentFragmentManager.commit {
                        // The four animations are, in order, enter, exit, pop-enter and pop-exit,
                        // so the dialog uses the same popup animations when shown and when removed
                        // with Back.
                        setCustomAnimations(
                            R.anim.abc_popup_enter,
                            R.anim.abc_popup_exit,
                            R.anim.abc_popup_enter,
                            R.anim.abc_popup_exit,
                        )
                        val bundle = Bundle()
                        // Title and subtitle are passed as string resource ids under these two
                        // keys, not as text.
                        bundle.putInt("KEY_TITLE", R.string.user_profile_update_fail_title)
                        bundle.putInt("KEY_SUBTITLE", R.string.user_profile_update_fail_subtitle)
                        add(
                            R.id.infoFragmentHolder,
                            InfoDialogFragment().apply { arguments = bundle })
                        // Because this is on the back stack, Back removes the error dialog and
                        // leaves the profile screen in place.
                        addToBackStack(null)
                    }
                } else {
                    // On success the parent manager's top back-stack entry is popped.
                    fragment.parentFragmentManager.popBackStack()
                }
            }
            Unit
        }

        12 -> {
            val event = p as FlowEvents
            val fragment = captured as AudioPreviewFragment
            if (event is FlowEvents.AudioMediaPlayerInitiatedEvent) {
                // show(0) keeps the media controls visible with no timeout. The safe calls mean
                // nothing happens if the controller or progress bar is already gone.
                fragment.mediaController?.setMediaPlayer(event.mediaPlayer)
                fragment.mediaController?.show(0)
                fragment.progressBar?.visibility = View.GONE
            } else if (event is FlowEvents.AudioPlayingFailedEvent) {
                Toast.makeText(fragment.requireContext(), "Audio playing failed.", Toast.LENGTH_LONG)
                    .show()
                // The spinner is hidden on failure as well as success, so it never outlives the
                // attempt.
                fragment.progressBar?.visibility = View.GONE
            }
            Unit
        }

        19 -> {
            val event = p as FlowEvents
            val activity = captured as LoadingActivity
            if (event is FlowEvents.LoginSuccessEvent) {
                // Runs in lifecycleScope, so onLoginSuccess is dropped if the activity is
                // destroyed before the coroutine starts.
                activity.lifecycleScope.launch {
                    activity.onLoginSuccess()
                }
            }
            Unit
        }

        17 -> {
            val event = p as FlowEvents
            val activity = captured as PreviewSlideActivity
            // Both handled event types run this runnable before doing anything else. Each banner
            // they add posts the same runnable to run 5000 ms later.
            val hideBanner = activity.hideBannerRunnable
            if (event is FlowEvents.LockVirtualFileResponseEvent) {
                hideBanner.run()
                val fileJournalResponse = event.response
                // The response and its data may be null. The null-safe chain then yields a null
                // journal event, and only the error check below can still act.
                val fileJournalResponseData = fileJournalResponse?.mData
                val fileJournalEvent = fileJournalResponseData?.fileJournalEvent
                // An error takes priority. No banner is shown even if a journal event is also
                // present.
                if (event.error != null) {
                    Toast.makeText(
                        activity,
                        R.string.upload_file_toast_error,
                        Toast.LENGTH_LONG
                    ).show()
                } else if (fileJournalEvent != null) {
                    // Journal type 13 selects the first cancel banner and 14 the second. Any other
                    // type shows nothing and schedules nothing.
                    if (fileJournalEvent.clientEventJournalType == 13) {
                        val fragment = CancelBannerFragment()
                        activity.supportFragmentManager
                            .beginTransaction()
                            .add(R.id.container, fragment, null as String?)
                            .commit()
                        // The new banner replaces whatever fragment reference the activity held
                        // before.
                        activity.bannerFragment = fragment
                        val handler = activity.handler
                        handler.postDelayed(hideBanner, 5000L)
                    } else if (fileJournalEvent.clientEventJournalType == 14) {
                        val fragment = CancelBannerSecondFragment()
                        activity.supportFragmentManager
                            .beginTransaction()
                            .add(R.id.container, fragment, null as String?)
                            .commit()
                        activity.bannerFragment = fragment
                        val handler = activity.handler
                        handler.postDelayed(hideBanner, 5000L)
                    }
                }
            } else if (event is FlowEvents.CreatePublicLinkResponseEvent) {
                hideBanner.run()
                val link = event.fullLink
                // TextUtils.isEmpty is true for both null and "", so a missing link falls through
                // to the error toast.
                if (!TextUtils.isEmpty(link)) {
                    val clipboard =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // "Public Link" is only the clip's label; the copied text is the link itself.
                    clipboard.setPrimaryClip(ClipData.newPlainText("Public Link", link))
                    val fragment = LinkCopiedFragment()
                    activity.supportFragmentManager
                        .beginTransaction()
                        .add(R.id.container, fragment, null as String?)
                        .commit()
                    // The link-copied banner is stored and timed exactly like the cancel banners
                    // above.
                    activity.bannerFragment = fragment
                    val handler = activity.handler
                    handler.postDelayed(hideBanner, 5000L)
                } else {
                    Toast.makeText(
                        activity,
                        R.string.preview_toast_error_open_link,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            Unit
        }

        // Same handling as case 17, applied to PreviewActivity; any change to one branch should
        // usually be mirrored in the other.
        26 -> {
            val event = p as FlowEvents
            val activity = captured as UploadQueueActivity
            if (event is FlowEvents.NotEnoughSpaceOnDeviceEvent) {
                // The snackbar is attached to the activity's main holder view, so it shows
                // regardless of which queue item caused the event.
                val resource = activity.mainHolder
                // The action does nothing itself. Tapping OK only dismisses the snackbar, which
                // otherwise stays because its duration is indefinite.
                val action: (View) -> Unit = {}
                val make = Snackbar.make(
                    resource,
                    resource.resources.getText(R.string.label_storage_is_full),
                    Snackbar.LENGTH_INDEFINITE
                )
                make.setAction(com.fenrilix.sdk.R.string.OK, action)
                make.show()
            }
            Unit
        }

        10 -> {
            // p is the chosen expiry value, written into the view model before the picker pops
            // itself off the back stack.
            val option = p as Int
            val fragment = captured as OptionPickerFragment
            fragment.viewModel.value.expiryDaysMutable.value = option
            fragment.parentFragmentManager.popBackStack()
            Unit
        }

        2 -> {
            (captured as DownloadFileActivity).startActivity(p as Intent)
            Unit
        }

        14 -> {
            val event = p as FlowEvents
            val activity = captured as PreviewActivity
            val hideBanner = activity.hideBannerRunnable
            if (event is FlowEvents.LockVirtualFileResponseEvent) {
                hideBanner.run()
                val fileJournalResponse = event.response
                val fileJournalResponseData = fileJournalResponse?.mData
                val fileJournalEvent = fileJournalResponseData?.fileJournalEvent
                if (event.error != null) {
                    Toast.makeText(
                        activity,
                        R.string.upload_file_toast_error,
                        Toast.LENGTH_LONG
                    ).show()
                } else if (fileJournalEvent != null) {
                    if (fileJournalEvent.clientEventJournalType == 13) {
                        val fragment = CancelBannerFragment()
                        activity.supportFragmentManager
                            .beginTransaction()
                            .add(R.id.container, fragment, null as String?)
                            .commit()
                        activity.bannerFragment = fragment
                        val handler = activity.handler
                        handler.postDelayed(hideBanner, 5000L)
                    } else if (fileJournalEvent.clientEventJournalType == 14) {
                        val fragment = CancelBannerSecondFragment()
                        activity.supportFragmentManager
                            .beginTransaction()
                            .add(R.id.container, fragment, null as String?)
                            .commit()
                        activity.bannerFragment = fragment
                        val handler = activity.handler
                        handler.postDelayed(hideBanner, 5000L)
                    }
                }
            } else if (event is FlowEvents.CreatePublicLinkResponseEvent) {
                hideBanner.run()
                val link = event.fullLink
                if (!TextUtils.isEmpty(link)) {
                    val clipboard =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Public Link", link))
                    val fragment = LinkCopiedFragment()
                    activity.supportFragmentManager
                        .beginTransaction()
                        .add(R.id.container, fragment, null as String?)
                        .commit()
                    activity.bannerFragment = fragment
                    val handler = activity.handler
                    handler.postDelayed(hideBanner, 5000L)
                } else {
                    Toast.makeText(
                        activity,
                        R.string.preview_toast_error_open_link,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            Unit
        }

        4 -> {
            val event = p as FlowEvents
            val viewModel = captured as DownloadFileViewModel
            if (event is FlowEvents.DownloadFileResponseEvent) {
                // emit is called inside launch because it suspends here. The response event
                // reaches resultState unchanged.
                viewModel.viewModelScope.launch {
                    viewModel.resultState.emit(event)
                }
            }
            if (event is FlowEvents.DownloadFileProgressEvent) {
                // Progress is applied only when the event id equals the current request's
                // internalName, so updates for other downloads are ignored.
                if (viewModel.requestState.value?.internalName == event.id) {
                    // done overrides the reported percentage. For example, percentage 97 with done
                    // true sets 100, while 97 with done false sets 97.
                    viewModel.progressState.value =
                        if (event.done) 100 else event.percentage
                }
            }
            Unit
        }

        21 -> {
            val folderName = p as String?
            val fragment = captured as BackupSettingsFragment
            // A null name means no folder is chosen, so the backup folder is reset. A non-null
            // name is shown, and the chooser row is swapped for the selected-folder row.
            if (folderName == null) {
                fragment.resetBackupFolder()
            } else {
                fragment.selectedBackupTextView.text = folderName
                fragment.selectBackupFolderConstraintLayout.isVisible = false
                fragment.selectedBackupConstraintLayout.isVisible = true
            }
            Unit
        }

        13 -> {
            val orientation = p as Int
            val fragment = captured as ImagePreviewFragment
            // The orientation is stored on the fragment first and then read back for the view. The
            // non-null assertions throw if the view or file URI is not set yet.
            fragment.orientation = orientation
            fragment.imageView!!.setOrientation(fragment.orientation!!)
            // setImage loads the file again from its URI, so the new orientation applies to the
            // displayed image.
            fragment.imageView!!.setImage(ImageSource.uri(fragment.fileUri!!))
            Unit
        }

        28 -> {
            (captured as IntentHandler).invoke(p as Intent)
            Unit
        }

        20 -> {
            val event = p as FlowEvents
            val activity = captured as LoginInputActivity
            if (event is FlowEvents.GetAuthorityResponseEvent) {
                val result = event.result
                // A non-null result becomes the global AuthClient base URL, and the server at that
                // URL is then checked. The view model receives the outcome together with both
                // activity callbacks.
                if (result != null) {
                    AuthClient.BASE_URL = result
                    val viewModel = activity.viewModel
                    val onAvailable = { activity.onServerAvailable() }
                    val onUnavailable = { activity.onServerUnavailable() }
                    ServerCheck.check(Uri.parse(AuthClient.BASE_URL)) { available ->
                        viewModel.onServerChecked(available, onAvailable, onUnavailable)
                    }
                }
                // Result and error are checked separately, so an event carrying both updates the
                // base URL and also runs this routing.
                if (event.error != null) {
                    // The user goes to the login flow if the failing lookup was for
                    // CLOUDDRIVE_DOMAIN itself, or if the user's domain is not under it. Only a
                    // real subdomain triggers a retry by subdomain.
                    if (CLOUDDRIVE_DOMAIN == event.domain) {
                        activity.launchLoginFlow()
                    } else {
                        val domainLowerCase = AuthClient.domain.lowercase()
                        if (!domainLowerCase.endsWith(CLOUDDRIVE_DOMAIN)) {
                            activity.launchLoginFlow()
                        } else {
                            val domainIndex = domainLowerCase.indexOf(CLOUDDRIVE_DOMAIN)
                            // Index 0 means the domain is exactly CLOUDDRIVE_DOMAIN with no
                            // prefix, so there is no subdomain to try.
                            if (domainIndex <= 0) {
                                activity.launchLoginFlow()
                            } else {
                                // Part before the separating dot
                                val subdomain = domainLowerCase.substring(0, domainIndex - 1)
                                if (subdomain.isEmpty()) {
                                    activity.launchLoginFlow()
                                } else {
                                    (activity.application as CloudDriveApplication).sdk
                                        .buildClientGatewayOpenService(CLOUDDRIVE_DOMAIN)
                                    activity.viewModel.flowManager.emitEvent(
                                        FlowEvents.GetAuthoritySubdomainRequestEvent(
                                            subdomain,
                                            CLOUDDRIVE_DOMAIN
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            } else if (event is FlowEvents.GetAuthoritySubdomainResponseEvent) {
                // A successful subdomain lookup issues a fresh authority request for the event's
                // domain. An error sends the user to the login flow; both can happen for one
                // event.
                if (event.result != null) {
                    activity.viewModel.flowManager.emitEvent(
                        FlowEvents.GetAuthorityRequestEvent(event.domain)
                    )
                }
                if (event.error != null) {
                    activity.launchLoginFlow()
                }
            }
            Unit
        }

        6 -> {
            val event = p as FlowEvents
            val fragment = captured as FolderFragment
            if (event is FlowEvents.MetadataSyncFinished) {
                // Only the pull-to-refresh spinner is stopped; the list itself is not touched in
                // this branch.
                if (fragment.swipeContainer.isRefreshing) {
                    fragment.swipeContainer.isRefreshing = false
                }
            }
            Unit
        }

        16 -> {
            val event = p as FlowEvents
            val viewModel = captured as PdfViewModel
            if (event is FlowEvents.ConvertVirtualFileResponseEvent) {
                // The conversion result is handled in viewModelScope, just as case 15 handles
                // connection changes.
                viewModel.viewModelScope.launch {
                    viewModel.onFileConverted(event)
                }
            }
            Unit
        }

        27 -> {
            (captured as UploadQueueFragment).uploadManager.value.onCancelUpload(p as UploadDBO)
            Unit
        }

        18 -> {
            val event = p as FlowEvents
            val fragment = captured as SharesFragment
            if (event is FlowEvents.MetadataShareSyncProgressEvent) {
                val viewHolder = fragment.adapter
                val internalName = event.shareId
                val progress = event.shareProgress
                // The row holder is looked up by share id. If that row is not bound, the progress
                // is neither shown nor remembered in progressByName.
                val holder = viewHolder.holdersByInternalName[internalName]
                if (holder != null) {
                    // The status row stays visible for any value but 100. For example, 40 shows it
                    // with the bar at 40, and 100 hides it.
                    holder.statusLayout.isVisible = progress != 100
                    holder.downloadProgress.progress = progress
                    viewHolder.progressByName[internalName] = progress
                }
            } else if (event is FlowEvents.MetadataSyncFinished) {
                val swipeContainer = fragment.swipeContainer
                if (swipeContainer.isRefreshing) {
                    swipeContainer.isRefreshing = false
                }

                val recycler = fragment.recycler
                // RecyclerView throws if the adapter is notified while it computes a layout. In
                // that case the refresh is skipped, not deferred.
                if (!recycler.isComputingLayout) {
                    val adapter = fragment.adapter
                    adapter.notifyDataSetChanged()
                }
            }
            Unit
        }

        3 -> {
            // captured may be any Context, and p is a string resource id shown as a long toast.
            Toast.makeText(captured as Context, p as Int, Toast.LENGTH_LONG).show()
            Unit
        }

        11 -> {
            val event = p as FlowEvents
            val fragment = captured as RenameDialogFragment
            if (event is FlowEvents.RenameVirtualFileResponseEvent) {
                fragment.setLoading(true)
                // The in-progress flag is cleared for both outcomes. On success the listener, if
                // one is set, is told the name changed.
                fragment.loadingInProgress = false
                if (event.error != null) {
                    Toast.makeText(
                        fragment.requireContext(),
                        R.string.title_create_folder_fail,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    fragment.listener?.onNameChanged()
                }
            }
            Unit
        }

        else -> {
            // Unknown indexes ignore p and return Unit.
            Unit
        }
    }
}
