/*
 * Base activity for screens that act on cloud files, wiring share, delete, rename and details
 * actions to a lazily created FileActionsViewModel that holds the state these steps share: current
 * folder, pending items and download lists. Lifecycle callbacks move that state in and out of the
 * saved-instance Bundle under matching keys, subscribe to flow events, and enable or disable file
 * actions. Deletion takes two steps: onDelete stores the items and shows a confirmation fragment,
 * and its confirm callback pops that fragment and calls onDeleteFile. Subclasses override the
 * empty hook methods to react to loads, deletions and action availability.
 */
package app.browser.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.clouddrive.ui.folders.options.rename.RenameActivity;
import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.provider.CloudDriveContract;

import app.ui.fragments.DeleteConfirmationFragment;
import app.ui.fragments.DeleteConfirmationListener;
import app.flow.FlowEventHandler;
import app.storage.FileInfoFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.UninitializedPropertyAccessException;
import kotlin.collections.CollectionsKt;
import providers.ViewModelInitializer;
import download.DownloadIntents;
import app.ui2.CloudDriveBaseActivity;
import app.files2.FileActionsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class FileBrowserBaseActivity extends CloudDriveBaseActivity implements FileActionListener, DeleteConfirmationListener, CancelBannerListener, CancelFragmentListener {

    public BaseFragment currentFragment;
    public Handler mainHandler;
    /**
     * Built on the first getViewModel call with no synchronization (LazyThreadSafetyMode.NONE), so
     * it relies on being read from one thread; every read shown here happens in lifecycle or UI
     * callbacks.
     */
    public final Object viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelInitializer(8, this));
    /**
     * Kept as a single instance so that onPause can remove any queued post of this exact runnable
     * from mainHandler by identity.
     */
    public final BrowserTaskRunnable cancelBannerRunnable = new BrowserTaskRunnable(this, 0);

    public boolean needsRefresh;

    @Override
    public final void onStart() {
        super.onStart();
        // A pending change takes precedence: actions stay disabled even when online; otherwise
        // network state decides.
        if (getViewModel().hasPendingChange) {
            onDisableVirtualFileActions();
        } else if (getViewModel().networkManager.isConnected()) {
            onEnableVirtualFileActions();
        } else {
            onDisableVirtualFileActions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys mirror onSaveInstanceState. Change flags that were not saved come back as false,
        // and selectedFiles is null when no pending items were saved, because getStringArrayList
        // returns null for a missing key.
        if (savedInstanceState != null) {
            getViewModel().hasPendingChange = savedInstanceState.getBoolean("EXTRA_LOADING_IN_PROGRESS", false);
            getViewModel().currentFolderId = savedInstanceState.getString("EXTRAS_INTERNAL_NAME");
            getViewModel().fileChangedPending = savedInstanceState.getBoolean("EXTRA_FILE_WAS_CHANGED", false);
            getViewModel().folderChangedPending = savedInstanceState.getBoolean("EXTRA_FILE_IN_PARENT_FOLDER_WAS_CHANGED", false);
            getViewModel().selectedFiles = savedInstanceState.getStringArrayList("EXTRA_SELECTED_FILE_INTERNAL_NAMES");
        } else {
            // Fresh start: the folder comes from the launching intent and the selection starts
            // empty.
            Intent intent = getIntent();
            getViewModel().currentFolderId = intent.getStringExtra("EXTRAS_INTERNAL_NAME");
            getViewModel().selectedFiles = new ArrayList<>();
        }
        // Must run before getMainHandler is used, as onPause does, or that getter throws.
        mainHandler = new Handler(getMainLooper());
        // Collection is bound to the activity's lifecycle scope, so it stops when the activity is
        // destroyed.
        getViewModel().flowManager.collectEvent(LifecycleOwnerKt.getLifecycleScope(this), new HostEventHandler(this, 2));
    }

    @Override
    public void onCancelFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCancelDeleteDialog(DeleteConfirmationFragment fragment) {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onConfirmDeleteDialog(DeleteConfirmationFragment fragment, boolean multiple, boolean isFile) {
        // Several items are deleted from the selection, one item from the current file.
        getSupportFragmentManager().popBackStack();
        // Example: a multi-select confirm (multiple=true) passes false; a single file
        // (multiple=false, isFile=true) passes true; a single folder passes false.
        onDeleteFile(!multiple && isFile);
    }

    @Override
    public void onDelete(List<RfVirtualFile> selectedVirtualFiles) {
        // Stored in the view model so the later confirm step and onSaveInstanceState can still
        // reach the items after the dialog is shown.
        getViewModel().pendingItems = selectedVirtualFiles;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down);
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_FILE", false);
        bundle.putBoolean("KEY_MULTIPLE", true);
        DeleteConfirmationFragment fragment = new DeleteConfirmationFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.f_content_frame, fragment, "TAG_FRAGMENT_MULTIPLE_DELETE_CONFIRMATION");
        // On the back stack so the popBackStack in the cancel and confirm callbacks removes the
        // dialog.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void onDeleteFile(boolean isFile) {
        // Passes whether this host is a FileBrowserActivity; the deletion itself is delegated to
        // the view model.
        getViewModel().onDeleteFile(isFile, this instanceof FileBrowserActivity, new VirtualFileCallback(this, 0), new VirtualFileCallback(this, 1));
    }

    @Override
    public void onShare(List<RfVirtualFile> selectedVirtualFiles) {
        FileActionsViewModel viewModel = getViewModel();
        HostEventHandler shareCallback = new HostEventHandler(this, 0);
        // All three lists are reused across calls, so they are cleared first. filesToDownload
        // starts with every selected file and loses each one found already downloaded.
        ArrayList filesToDownload = viewModel.downloadingFiles;
        filesToDownload.clear();
        ArrayList downloadedFiles = viewModel.completedFiles;
        downloadedFiles.clear();
        ArrayList shareUris = viewModel.shareUris;
        shareUris.clear();
        filesToDownload.addAll(selectedVirtualFiles);
        // Downloaded files are shared through the content provider, the others are requested for download first
        for (RfVirtualFile file : selectedVirtualFiles) {
            if (file.getDownloaded()) {
                filesToDownload.remove(file);
                downloadedFiles.add(file);
                // The share URI path is shareId/parentId/internalName/publicName, appended to the
                // volatile content URI.
                shareUris.add(CloudDriveContract.VirtualFiles.INSTANCE.getCONTENT_URI_VOLATILE().buildUpon()
                        .appendPath(file.getShareId()).appendPath(file.getParentId()).appendPath(file.getInternalName())
                        .appendPath(file.getPublicName()).build());
                continue;
            }
            // A lone file that is not yet downloaded goes straight to a download intent handed to
            // the share callback. It stays in filesToDownload, so shareFiles is not called below.
            if (selectedVirtualFiles.size() == 1) {
                shareCallback.invoke(DownloadIntents.create(viewModel.application, file, true, true));
                continue;
            }
            // With several files, each undownloaded file that has all four identifiers emits a
            // download request. A file missing any identifier emits nothing but still stays in
            // filesToDownload.
            if (file.getUploadName() != null && file.getInternalName() != null && file.getParentId() != null
                    && file.getShareId() != null) {
                String uploadName = file.getUploadName();
                String internalName = file.getInternalName();
                String parentId = file.getParentId();
                String shareId = file.getShareId();
                long fileSize = file.getFileSize();
                FlowEvents.DownloadFileRequestEvent event = new FlowEvents.DownloadFileRequestEvent(false, uploadName,
                        internalName, parentId, shareId, fileSize);
                viewModel.flowManager.emitEvent(event);
            }
        }
        // Shares now only when every file was already downloaded. Example: three files with two
        // downloaded leave one to fetch, so nothing is shared yet; an empty selection reaches
        // shareFiles with no URIs.
        if (filesToDownload.isEmpty()) {
            viewModel.shareFiles((kotlin.jvm.functions.Function1) new FlowEventHandler(28, shareCallback));
        }
    }

    /**
     * Hooks with empty bodies; subclasses override the ones they need.
     */
    public void onVirtualFileLoaded(RfVirtualFile virtualFile) {
    }

    public void onVirtualFileDeleted(RfVirtualFile virtualFile) {
    }

    public void onFileChanged() {
        // Null marks the change as handled, so onSaveInstanceState stops writing the flag.
        getViewModel().fileChangedPending = null;
    }

    public void onFolderChanged() {
        getViewModel().folderChangedPending = null;
    }

    public void onEnableVirtualFileActions() {
    }

    public void onDisableVirtualFileActions() {
    }

    public final void shareCurrentFile() {
        RfVirtualFile currentFile = getViewModel().currentFile;
        if (currentFile != null) {
            // A one-element list sends the file down onShare's single-file path, so an
            // undownloaded file is fetched through a download intent.
            onShare(CollectionsKt.listOf(currentFile));
        }
    }

    @Override
    public void onCancelBanner() {
        cancelBannerRunnable.run();
    }

    public final void showFileDetails(RfVirtualFile virtualFile, boolean isWritable, boolean isShownFromPreview) {
        needsRefresh = false;
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", virtualFile.getPublicName());
        bundle.putString("EXTRA_INTERNAL_NAME", virtualFile.getInternalName());
        bundle.putString("EXTRA_SHARE_ID", virtualFile.getShareId());
        bundle.putString("EXTRA_PARENT_ID", virtualFile.getParentId());
        bundle.putLong("EXTRA_FILE_SIZE", virtualFile.getFileSize());
        bundle.putBoolean("EXTRA_SYNC_STATUS", virtualFile.getSync());
        bundle.putLong("EXTRA_LAST_UPDATED", virtualFile.getLastWriteTime());
        bundle.putString("EXTRA_BY_USER", virtualFile.getUser());
        bundle.putLong("EXTRA_CREATED", virtualFile.getCreationTime());
        // The lock is null-checked before each use because a file may carry no lock; no lock gives
        // a null locker and not-locked.
        bundle.putString("EXTRA_LOCKED_BY", virtualFile.getFileLock() != null ? virtualFile.getFileLock().getLockedBy() : null);
        bundle.putBoolean("EXTRA_IS_LOCKED", virtualFile.getFileLock() != null ? virtualFile.getFileLock().isLocked() : false);
        bundle.putBoolean("EXTRA_IS_FILE", virtualFile.isFile());
        bundle.putBoolean("EXTRA_IS_WRITABLE", isWritable);
        bundle.putBoolean("EXTRA_IS_SHOWN_FROM_PREVIEW", isShownFromPreview);
        // Lock actions are hidden only when the file is locked by another user
        if (virtualFile.getFileLock() != null) {
            if (virtualFile.getFileLock().isLocked()) {
                // Objects.equals also yields true when both the locker and the stored user mail
                // are null.
                bundle.putBoolean("EXTRA_LOCKED_VISIBLE", Objects.equals(virtualFile.getFileLock() != null ? virtualFile.getFileLock().getLockedBy() : null, Settings.Companion.getInstance().getUserMail()));
            } else {
                bundle.putBoolean("EXTRA_LOCKED_VISIBLE", true);
            }
        } else {
            bundle.putBoolean("EXTRA_LOCKED_VISIBLE", true);
        }
        FileInfoFragment fragment = new FileInfoFragment();
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down);
        // Added over the content frame rather than replacing it, and placed on the back stack so
        // Back removes it.
        transaction.add(R.id.f_content_frame, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void scheduleBannerCancel() {
        // Runs only while a file is open; the 100 ms delayed task is posted through a new Handler
        // on the main looper, not through mainHandler.
        if (getViewModel().currentFile != null) {
            new Handler(getMainLooper()).postDelayed(new BrowserTaskRunnable(this, 1), 100L);
        }
    }

    @Override
    public void onPause() {
        // Sets the flag, then drops any queued cancelBannerRunnable and runs it immediately, so
        // the banner is cancelled before the activity pauses and is not run again later from the
        // queue.
        getViewModel().isPaused = true;
        getMainHandler().removeCallbacks(cancelBannerRunnable);
        cancelBannerRunnable.run();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewModel().onResumeAction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        getViewModel().onActivityResultAction(requestCode, resultCode, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("EXTRA_LOADING_IN_PROGRESS", getViewModel().hasPendingChange);
        bundle.putString("EXTRAS_INTERNAL_NAME", getViewModel().currentFolderId);
        // Null flags are skipped, so a later restore reads them as false.
        if (getViewModel().fileChangedPending != null) {
            boolean booleanValue = getViewModel().fileChangedPending.booleanValue();
            bundle.putBoolean("EXTRA_FILE_WAS_CHANGED", booleanValue);
        }
        if (getViewModel().folderChangedPending != null) {
            boolean booleanValue2 = getViewModel().folderChangedPending.booleanValue();
            bundle.putBoolean("EXTRA_FILE_IN_PARENT_FOLDER_WAS_CHANGED", booleanValue2);
        }

        // Only internal names are saved, and onCreate restores them into selectedFiles, not
        // pendingItems.
        if (!getViewModel().pendingItems.isEmpty()) {
            ArrayList<String> list = new ArrayList<>();
            for (RfVirtualFile item : (List<RfVirtualFile>) getViewModel().pendingItems) {
                list.add(item.getInternalName());
            }
            bundle.putStringArrayList("EXTRA_SELECTED_FILE_INTERNAL_NAMES", list);
        }
    }

    @Override
    public void onRename(RfVirtualFile virtualFile) {
        String shareId = virtualFile.getShareId();
        String internalName = virtualFile.getInternalName();
        String publicName = virtualFile.getPublicName();
        String parentId = virtualFile.getParentId();
        Intent intent = new Intent(this, RenameActivity.class);
        intent.putExtra("EXTRAS_SHARE_ID", shareId);
        intent.putExtra("EXTRAS_INTERNAL_NAME", internalName);
        intent.putExtra("EXTRAS_FILE_NAME", publicName);
        intent.putExtra("EXTRAS_PARENT_ID", parentId);
        startActivity(intent);
    }

    public final Handler getMainHandler() {
        // Throws if called before onCreate has created the handler.
        if (mainHandler == null) {
            throw new UninitializedPropertyAccessException("lateinit property mainHandler has not been initialized");
        }
        return mainHandler;
    }

    public final FileActionsViewModel getViewModel() {
        // The first call builds the view model through the lazy initializer; later calls return
        // the same instance.
        return (FileActionsViewModel) ((Lazy) viewModelLazy).getValue();
    }
}
