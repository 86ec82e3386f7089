/*
 * Lets the user pick a destination folder for content shared into the app with ACTION_SEND or
 * ACTION_SEND_MULTIPLE, sending them to the file browser if nobody is logged in. Choosing a folder
 * requests storage read permission with request code 83, and the result is handed to the view
 * model's permissions helper together with a PickFolderPermissionCallback. Opening a file instead
 * asks for confirmation before copying it, with the file addressed by a URI built from four ids.
 * Flow events are collected into a PickFolderEventHandler for as long as the activity's lifecycle
 * scope lives.
 */
package com.fenrilix.clouddrive.ui.norralio

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.provider.CloudDriveContract
import app.dialog.DialogClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.files.ui.FolderPickerActivity
import norralio.PickFolderConfirmListener
import norralio.PickFolderEventHandler
import norralio.PickFolderPermissionCallback
import norralio.PickFolderViewModel
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.LinkedList
import com.google.android.material.snackbar.Snackbar

class PickFolderActivity : FolderPickerActivity() {

    /**
     * The Snackbars are held through WeakReference, so this list does not by itself keep them from
     * being garbage collected.
     */
    @JvmField
    val pendingItems2 = LinkedList<WeakReference<Snackbar>>()

    private val flowManager2: FlowManager by inject()

    /**
     * Lazy, so the view model is created on first access of value, in the permission request or
     * result path.
     */
    @JvmField
    val permissionHelper: Lazy<PickFolderViewModel> = viewModel()

    override fun getDefaultText() = getString(R.string.pick_destination_folder)

    override fun getSelectButtonLabel() = R.string.save_here

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.activityTitle).setText(R.string.upload_to)
        val settings = Settings.instance

        // Checked only on first creation: a logged-out user gets the file browser in a fresh task,
        // since NEW_TASK with CLEAR_TASK removes the existing task, and this activity finishes.
        if (savedInstanceState == null && !settings.isUserLogged) {
            val intent = Intent(this, FileBrowserActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }

        // Runs even after finish above; the collection is tied to lifecycleScope and stops when
        // the activity is destroyed.
        flowManager2.collectEvent(lifecycleScope, PickFolderEventHandler(this, 0))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 83 matches the code passed in onFolderChosen; every other code goes to the superclass.
        if (requestCode == 83) {
            permissionHelper.value.permissionsHelper.handleStoragePermissionsResult(this, grantResults,
                    PickFolderPermissionCallback(this, requestCode))
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onFileOpened(shareId: String, parentId: String, internalName: String, publicName: String) {
        // For shareId "s", parentId "p", internalName "i" and publicName "a.txt", the result is
        // the volatile content URI followed by /s/p/i/a.txt.
        val uri: Uri = CloudDriveContract.VirtualFiles.CONTENT_URI_VOLATILE.buildUpon()
                .appendPath(shareId)
                .appendPath(parentId)
                .appendPath(internalName)
                .appendPath(publicName)
                .build()

        // Only the positive button carries the URI; the copy is handled by
        // PickFolderConfirmListener.
        MaterialAlertDialogBuilder(this, R.style.AppTheme_AlertDialog)
                .setTitle(R.string.upload)
                .setMessage(getString(R.string.do_you_want_to_copy_file, publicName))
                .setPositiveButton(R.string.copy, PickFolderConfirmListener(this, uri))
                .setNegativeButton(R.string.cancel, DialogClickListener(2))
                .show()
    }

    override fun onFolderChosen(shareID: String?, parentFolderID: String?, virtualFileID: String?) {
        // The app label comes from labelRes, or from nonLocalizedLabel when labelRes is 0, and is
        // inserted into the login message.
        if (!Settings.instance.isUserLogged) {
            val labelRes = applicationInfo.labelRes
            val applicationLabel = if (labelRes == 0) applicationInfo.nonLocalizedLabel.toString()
            else getString(labelRes)
            MaterialAlertDialogBuilder(this, R.style.AppTheme_AlertDialog)
                    .setPositiveButton(R.string.ok, DialogClickListener(2))
                    .setMessage(getString(R.string.you_must_login_in_first, applicationLabel))
                    .show()
        } else {
            permissionHelper.value.permissionsHelper.requestReadExternalPermissions(this, 83)
        }
    }

    override fun onSelectClicked() {
        finish()
    }

    fun getSharedUris(): ArrayList<Uri>? {
        val intent = intent
        val uriList: ArrayList<Uri> = ArrayList()
        val action = intent.action
        // A single share arrives as one EXTRA_STREAM Uri, a multiple share as a list under the
        // same key.
        if (Intent.ACTION_SEND == action) {
            val uri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
            uri?.let { uriList.add(uri) }
        } else if (Intent.ACTION_SEND_MULTIPLE == action) {
            val uriListFromDrive: ArrayList<Uri>? = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
            uriListFromDrive?.let {
                @Suppress("UNCHECKED_CAST")
                uriListFromDrive.removeAll(setOf(null) as Collection<Uri>)
                uriList.addAll(uriListFromDrive)
            }
        }
        // With nothing to import it shows a dialog, logs the extras and clip data, and returns
        // null rather than an empty list, so callers must handle null.
        if (uriList.size == 0) {
            MaterialAlertDialogBuilder(this)
                    .setPositiveButton(R.string.ok, DialogClickListener(2))
                    .setMessage(R.string.nothing_to_import)
                    .show()

            intent.extras?.let {
                Timber.i(it.toString())
            }
            intent.clipData?.let {
                Timber.i(it.toString())
            }
            Timber.d("No files")
            return null
        }
        return uriList
    }

    companion object {
        const val defaultStatus = 0
    }
}
