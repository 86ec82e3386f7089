/*
 * Dispatches view clicks for several screens from one listener type. The integer kind chosen at
 * construction selects a switch branch, and target and payload are cast to whatever that branch
 * expects. Branches forward an item to a callback, open a folder-creation activity, push a popup
 * or settings fragment onto a fragment manager, or hand a system app-details intent to a supplied
 * function. Callers must pair each kind with objects of the matching types, because a mismatch
 * only shows up as a ClassCastException when the view is clicked.
 */
package app.share.options;

import app.browser.handlers.ProfilePictureSourcePopupFragment;
import app.files.PreviewSlideListener;
import app.files.ui.FolderListFragment2;
import app.files.ui.FolderPickerActivity;
import app.files.ui.OnItemSelectListener;
import app.files.ui.SharesAdapter;
import app.ui.fragments.KeepDownloadedFilesFragment;
import app.preview.FileViewHolder;
import app.preview.ThumbnailAdapter;
import app.settings.ProfileEditFragment;
import app.settings.SettingsFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.create_folder.CreateFolderActivity;
import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.model.fs.Share;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

/**
 * Click listener whose action is chosen by {@code kind}.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Branch selector: 0, 1, 2, 4, 5, 6 and 7 have branches, and any other value, such as 3, makes
     * a click do nothing because the switch has no default.
     */
    public final int kind;
    /**
     * Cast per branch; in kinds 1, 2 and 6 it holds the secondary object (view holder, context,
     * settings), while payload holds the adapter, activity or fragment.
     */
    public final Object target;
    /**
     * Either plain data for the branch (item id, share, picture string, package name) or, for
     * kinds 1, 2 and 6, the owning adapter, activity or fragment.
     */
    public final Object payload;

    /**
     * Shortcut for the profile-picture branch: it fixes kind to 5, so a click opens the picture
     * source popup for this picture value.
     */
    public ClickHandler(ProfileEditFragment profileEditFragment, String picture) {
        this.kind = 5;
        this.target = profileEditFragment;
        this.payload = picture;
    }

    /**
     * Takes its arguments in the order payload, kind, target, which differs from the field order.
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
            // Kind 0: a null item id makes the click a no-op; otherwise the id goes to the
            // fragment's listener when one is set.
            case 0:
                ShareOptionsFragment2 shareOptionsFragment2 = (ShareOptionsFragment2) target;
                Intrinsics.checkNotNullParameter(shareOptionsFragment2, "this$0");
                String itemId = (String) payload;
                if (itemId != null) {
                    ShareDialogCallbacks shareDialogCallbacks = shareOptionsFragment2.getListener();
                    if (shareDialogCallbacks != null) {
                        shareDialogCallbacks.onShowDetails(itemId);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) payload;
                Intrinsics.checkNotNullParameter(thumbnailAdapter, "this$0");
                FileViewHolder fileViewHolder = (FileViewHolder) target;
                Intrinsics.checkNotNullParameter(fileViewHolder, "this$1");
                // Read at click time, so the holder's current position is used; a holder no longer
                // bound gives -1, list.get then throws IndexOutOfBoundsException, and the catch
                // leaves the file null.
                int position = fileViewHolder.getBindingAdapterPosition();
                PreviewSlideListener previewSlideListener = thumbnailAdapter.activity;
                if (previewSlideListener != null) {
                    List list = thumbnailAdapter.items;
                    RfVirtualFile rfVirtualFile = null;
                    if (list != null) {
                        try {
                            rfVirtualFile = (RfVirtualFile) list.get(position);
                        } catch (IndexOutOfBoundsException unused) {
                        }
                    }
                    // Three outcomes: no file found refreshes the whole list, a file not yet
                    // downloaded is ignored, and a downloaded file becomes the selection.
                    if (rfVirtualFile == null || !rfVirtualFile.getDownloaded()) {
                        if (rfVirtualFile == null) {
                            thumbnailAdapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    // Stored before notifyDataSetChanged so that the rebind it triggers already
                    // sees the new selectedFileName.
                    thumbnailAdapter.selectedFileName = rfVirtualFile.getInternalName();
                    previewSlideListener.onGalleryItemSelected(rfVirtualFile);
                    thumbnailAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 2:
                FolderPickerActivity folderPickerActivity = (FolderPickerActivity) payload;
                Intrinsics.checkNotNullParameter(folderPickerActivity, "this$0");
                // Acts only when the fragment in that container is a FolderListFragment2; any
                // other fragment, or none, leaves the click without effect.
                Fragment fragment = folderPickerActivity.getSupportFragmentManager().findFragmentById(2131296601);
                if (fragment instanceof FolderListFragment2) {
                    Fragment folderListFragment2 = (FolderListFragment2) fragment;
                    String string = folderListFragment2.requireArguments().getString("EXTRAS_PARENT_ID");
                    String string2 = folderListFragment2.requireArguments().getString("EXTRAS_SHARE_ID");
                    // Passes the current folder's parent and share ids, which are null when absent
                    // from the arguments, to the create-folder screen; its result comes back to
                    // the activity under request code 991.
                    Intent intent = new Intent((Context) target, (Class<?>) CreateFolderActivity.class);
                    intent.putExtra("EXTRAS_PARENT_ID", string);
                    intent.putExtra("EXTRAS_SHARE_ID", string2);
                    folderPickerActivity.startActivityForResult(intent, 991);
                    return;
                }
                return;
            case 4:
                Share share = (Share) payload;
                SharesAdapter sharesAdapter = (SharesAdapter) target;
                Intrinsics.checkNotNullParameter(sharesAdapter, "this$0");
                String shareId = share.getShareId();
                String shareName = share.getShareName();
                String subShareInternalName = share.getSubShareInternalName();
                // Falls back to the share id when there is no sub-share name; for example, id "s1"
                // with no sub-share reports ("s1", "s1", name).
                if (subShareInternalName == null) {
                    subShareInternalName = shareId;
                }
                OnItemSelectListener onItemSelectListener = sharesAdapter.listener;
                if (onItemSelectListener != null) {
                    // Throws if the share name is null, before the listener is called.
                    Intrinsics.checkNotNull(shareName);
                    onItemSelectListener.onItemSelected(shareId, subShareInternalName, shareName);
                    return;
                }
                return;
            case 5:
                Fragment profileEditFragment = (ProfileEditFragment) target;
                Intrinsics.checkNotNullParameter(profileEditFragment, "this$0");
                String picture = (String) payload;
                // Null and empty strings both count as no picture; for example, "" gives false.
                boolean hasPicture = !(picture == null || picture.length() == 0);
                // getParentFragmentManager or commit can throw IllegalStateException, for instance
                // when the fragment is detached or its state is already saved; the error is logged
                // and the popup is not shown.
                try {
                    FragmentManager fragmentManager = profileEditFragment.getParentFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_HAS_PICTURE", hasPicture);
                    Fragment profilePictureSourceFragment = new ProfilePictureSourcePopupFragment();
                    profilePictureSourceFragment.setArguments(bundle);
                    transaction.add(2131296833, profilePictureSourceFragment, null);
                    // Because the transaction is on the back stack, Back removes the popup and
                    // plays the third and fourth animations as the pop pair.
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                } catch (IllegalStateException e) {
                    Timber.w(e, "Profile picture source not shown");
                    return;
                }
            case 6:
                Fragment settingsFragment = (Fragment) payload;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Settings settings = (Settings) target;
                Intrinsics.checkNotNullParameter(settings, "$settings");
                FragmentManager fragmentManager2 = settingsFragment.getParentFragmentManager();
                FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                transaction2.setCustomAnimations(R.anim.slide_in_right, R.anim.stay, R.anim.stay, R.anim.slide_out_right);
                // The stored setting is passed as the list position to preselect, so it has to
                // line up with the entry order of the array resource passed alongside it.
                int keepDownloadedFiles = settings.getKeepDownloadedFiles();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("KEY_TEXT_ARRAY_RES_ID", 2130903046);
                bundle2.putInt("KEY_SELECTED_ITEM_POSITION", keepDownloadedFiles);
                Fragment keepDownloadedFilesFragment = new KeepDownloadedFilesFragment();
                keepDownloadedFilesFragment.setArguments(bundle2);
                transaction2.add(2131296928, keepDownloadedFilesFragment, null);
                // Tagged "settings" on the back stack, so it can be popped by that name.
                transaction2.addToBackStack("settings");
                transaction2.commit();
                return;
            case 7:
                String packageName = (String) payload;
                Intrinsics.checkNotNullParameter(packageName, "$packageName");
                Function1<Intent, ?> onStartActivity = (Function1<Intent, ?>) target;
                Intrinsics.checkNotNullParameter(onStartActivity, "$onStartActivity");
                // Builds a package URI such as "package:org.example" and lets the supplied
                // function start the app-details settings screen with it.
                onStartActivity.invoke(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null)));
                return;
        }
    }
}
