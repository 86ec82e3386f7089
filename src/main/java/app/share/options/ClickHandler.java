package app.share.options;

import app.browser.handlers.ProfilePictureSourceFragment;
import app.files.PreviewSlideListener;
import app.files.ui.FolderContentsAdapter;
import app.files.ui.FolderListFragment2;
import app.files.ui.FolderPickerActivity;
import app.files.ui.FolderSelectionListener;
import app.files.ui.OnItemSelectListener;
import app.files.ui.SharesAdapter;
import app.picker.KeepDownloadedFilesFragment;
import app.preview.FileViewHolder;
import app.preview.ThumbnailAdapter;
import app.settings.ProfileEditFragment;
import app.settings.SettingsFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.V_2;
import androidx.fragment.app.u_2;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrilix.clouddrive.ui.folders.create_folder.CreateFolderActivity;
import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.model.fs.Share;

import java.util.List;

import s2.H_2;

import W6.k_2;

/**
 * Click listener whose action is chosen by {@code kind}.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; target and payload are cast to the types that branch expects,
     * so they must match kind.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Always uses kind 5, which opens the profile picture source screen.
     */
    public ClickHandler(ProfileEditFragment profileEditFragment, String picture) {
        this.kind = 5;
        this.target = profileEditFragment;
        this.payload = picture;
    }

    /**
     * The parameters come as payload, kind, target, which is not the field order.
     */
    public ClickHandler(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (i) {
            case 0:
                ShareOptionsFragment2 shareOptionsFragment2 = (ShareOptionsFragment2) target;
                k_2.e("this$0", shareOptionsFragment2);
                String itemId = (String) payload;
                // A null item id makes the click do nothing.
                if (itemId != null) {
                    ShareDialogCallbacks shareDialogCallbacks = shareOptionsFragment2.listener;
                    if (shareDialogCallbacks != null) {
                        shareDialogCallbacks.onShowDetails(itemId);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) payload;
                k_2.e("this$0", thumbnailAdapter);
                FileViewHolder fileViewHolder = (FileViewHolder) target;
                k_2.e("this$1", fileViewHolder);
                H_2 bindingAdapter = fileViewHolder.i0;
                // Stays -1 unless the holder is still shown by the same adapter that bound it.
                int position = -1;
                if (bindingAdapter != null) {
                    RecyclerView recyclerView = fileViewHolder.h0;
                    if (recyclerView != null) {
                        H_2 currentAdapter = recyclerView.getAdapter();
                        if (currentAdapter != null) {
                            int childPosition = fileViewHolder.h0.J(fileViewHolder);
                            if (childPosition != -1 && fileViewHolder.i0 == currentAdapter) {
                                position = childPosition;
                            }
                        }
                    }
                }
                PreviewSlideListener previewSlideListener = thumbnailAdapter.activity;
                if (previewSlideListener != null) {
                    List list = thumbnailAdapter.items;
                    RfVirtualFile rfVirtualFile = null;
                    if (list != null) {
                        // Position -1, or any index past the end of the list, is caught here and
                        // leaves the file null.
                        try {
                            rfVirtualFile = (RfVirtualFile) list.get(position);
                        } catch (IndexOutOfBoundsException unused) {
                        }
                    }
                    // A missing file only calls d(); a file that exists but is not downloaded is
                    // ignored.
                    if (rfVirtualFile == null || !rfVirtualFile.getDownloaded()) {
                        if (rfVirtualFile == null) {
                            thumbnailAdapter.d();
                            return;
                        }
                        return;
                    }
                    // The name is stored before the listener is told and before d() is called.
                    thumbnailAdapter.selectedFileName = rfVirtualFile.getInternalName();
                    previewSlideListener.onGalleryItemSelected(rfVirtualFile);
                    thumbnailAdapter.d();
                    return;
                }
                return;
            case 2:
                FolderPickerActivity folderPickerActivity = (FolderPickerActivity) payload;
                k_2.e("this$0", folderPickerActivity);
                u_2 fragment = folderPickerActivity.getSupportFragmentManager().A(2131296601);
                // Nothing happens unless the container currently holds a FolderListFragment2.
                if (fragment instanceof FolderListFragment2) {
                    u_2 folderListFragment2 = (FolderListFragment2) fragment;
                    String string = folderListFragment2.u().getString("EXTRAS_PARENT_ID");
                    String string2 = folderListFragment2.u().getString("EXTRAS_SHARE_ID");
                    // target must be a Context here; the parent and share ids are passed on as
                    // read, even when null.
                    Intent intent = new Intent((Context) target, (Class<?>) CreateFolderActivity.class);
                    intent.putExtra("EXTRAS_PARENT_ID", string);
                    intent.putExtra("EXTRAS_SHARE_ID", string2);
                    // The result comes back under request code 991.
                    folderPickerActivity.startActivityForResult(intent, 991);
                    return;
                }
                return;
            case 3:
                FolderContentsAdapter folderContentsAdapter = (FolderContentsAdapter) payload;
                k_2.e("this$0", folderContentsAdapter);
                RfVirtualFile rfVirtualFile2 = (RfVirtualFile) target;
                FolderSelectionListener folderSelectionListener = folderContentsAdapter.listener;
                if (folderSelectionListener != null) {
                    // Files and folders are sent to different listener callbacks.
                    if (rfVirtualFile2.isFile()) {
                        folderSelectionListener.onFileSelected(rfVirtualFile2);
                        return;
                    } else {
                        folderSelectionListener.onFolderSelected(rfVirtualFile2);
                        return;
                    }
                }
                return;
            case 4:
                Share share = (Share) payload;
                SharesAdapter sharesAdapter = (SharesAdapter) target;
                k_2.e("this$0", sharesAdapter);
                String shareId = share.getShareId();
                String shareName = share.getShareName();
                String subShareInternalName = share.getSubShareInternalName();
                // Falls back to the share id when there is no sub-share name.
                if (subShareInternalName == null) {
                    subShareInternalName = shareId;
                }
                OnItemSelectListener onItemSelectListener = sharesAdapter.listener;
                if (onItemSelectListener != null) {
                    k_2.b(shareName);
                    onItemSelectListener.onItemSelected(shareId, subShareInternalName, shareName);
                    return;
                }
                return;
            case 5:
                u_2 profileEditFragment = (ProfileEditFragment) target;
                k_2.e("this$0", profileEditFragment);
                String picture = (String) payload;
                // An empty string and null both count as having no picture.
                boolean hasPicture = !(picture == null || picture.length() == 0);
                // An IllegalStateException raised while building or committing the transaction is
                // logged, and the click is dropped.
                try {
                    V_2 fragmentManager = profileEditFragment.h();
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                    transaction.j(2130771996, 2130771997, 2130771996, 2130771997);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_HAS_PICTURE", hasPicture);
                    u_2 profilePictureSourceFragment = new ProfilePictureSourceFragment();
                    profilePictureSourceFragment.y(bundle);
                    transaction.f(2131296833, profilePictureSourceFragment, null, 1);
                    transaction.c(null);
                    transaction.e(false);
                    return;
                } catch (IllegalStateException e) {
                    h5.a_2 logTree = t9.a_2.a;
                    e.getMessage();
                    logTree.getClass();
                    h5.a_2.h(new Object[0]);
                    return;
                }
            case 6:
                u_2 settingsFragment = (SettingsFragment) payload;
                k_2.e("this$0", settingsFragment);
                Settings settings = (Settings) target;
                k_2.e("$settings", settings);
                V_2 fragmentManager2 = settingsFragment.h();
                androidx.fragment.app.a_2 transaction2 = new androidx.fragment.app.a_2(fragmentManager2);
                transaction2.j(2130772014, 2130772016, 2130772016, 2130772015);
                // The stored setting is passed as the position selected at first.
                int keepDownloadedFiles = settings.getKeepDownloadedFiles();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("KEY_TEXT_ARRAY_RES_ID", 2130903046);
                bundle2.putInt("KEY_SELECTED_ITEM_POSITION", keepDownloadedFiles);
                u_2 keepDownloadedFilesFragment = new KeepDownloadedFilesFragment();
                keepDownloadedFilesFragment.y(bundle2);
                transaction2.f(2131296928, keepDownloadedFilesFragment, null, 1);
                transaction2.c("settings");
                transaction2.e(false);
                return;
            case 7:
                String packageName = (String) payload;
                k_2.e("$packageName", packageName);
                V6.k_2 onStartActivity = (V6.k_2) target;
                k_2.e("$onStartActivity", onStartActivity);
                // Opens the system app-details screen for the package through the supplied
                // callback rather than by starting it here.
                onStartActivity.invoke(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null)));
                return;
            default:
                x4.p_2 bar = (x4.q_2) payload;
                // Throws NullPointerException at once if payload is null.
                bar.getClass();
                ((View.OnClickListener) target).onClick(view);
                bar.a(1);
                return;
        }
    }
}
