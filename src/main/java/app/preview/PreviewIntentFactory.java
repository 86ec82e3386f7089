/*
 * Builds the Intent that opens a cloud file in a preview screen. The upper-cased file extension is
 * matched against each preview fragment's supported extensions in a fixed order. Still images and
 * GIF/BMP go to the slide activity, while video, audio, documents and anything else go to the
 * preview activity, with EXTRAS_TYPE telling which. The file's content URI, names, ids, sort
 * order, write flag and a delete/rename visibility flag are then added as extras.
 */
package app.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.pdfpreview.PDFPreviewFragment;

import com.fenrilix.clouddrive.ui.folders.preview.PreviewActivity;
import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity;
import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.model.fs.FileLock;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.provider.CloudDriveContract;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class PreviewIntentFactory {
    /**
     * Returns null when the suffix is null or empty, and no extras are set in that case.
     */
    public static Intent createIntent(Context context, RfVirtualFile virtualFile, String orderBy, boolean isWritable) {
        String fileTypeSuffix = virtualFile.getFileTypeSuffix();
        Intent intent = null;
        if (!TextUtils.isEmpty(fileTypeSuffix)) {
            // Upper-casing first makes a lower-case and an upper-case suffix take the same branch.
            String upperCase = fileTypeSuffix.toUpperCase();
            // The extension decides which preview screen and preview type are used
            List imageExtensions = CollectionsKt.listOf(Arrays.copyOf(ImagePreviewFragment.supportedExtensions, 4));
            if (imageExtensions.contains(upperCase)) {
                intent = new Intent(context, com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity.class);
                intent.putExtra("EXTRAS_TYPE", 0);
            } else if (CollectionsKt.listOf(Arrays.copyOf(GifBmpPreviewFragment.supportedExtensions, 2)).contains(upperCase)) {
                intent = new Intent(context, com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity.class);
                intent.putExtra("EXTRAS_TYPE", 1);
            } else if (CollectionsKt.listOf(Arrays.copyOf(VideoPreviewFragment.supportedExtensions, 5)).contains(upperCase)) {
                intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("EXTRAS_TYPE", 3);
            } else if (CollectionsKt.listOf(Arrays.copyOf(AudioPreviewFragment.supportedExtensions, 17)).contains(upperCase)) {
                intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("EXTRAS_TYPE", 2);
            } else if (CollectionsKt.listOf(Arrays.copyOf(PDFPreviewFragment.SUPPORTED_EXTENSIONS, 47)).contains(upperCase)) {
                intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("EXTRAS_TYPE", 4);
                intent.putExtra("EXTENSION", upperCase);
                intent.putExtra("EXTRAS_INTERNAL_NAME", virtualFile.getInternalName());
            } else {
                intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("EXTRAS_TYPE", 5);
            }
            // The URI path is share id, parent id, internal name and public name, in that order,
            // appended to the stable virtual-files content URI.
            Uri build = CloudDriveContract.VirtualFiles.INSTANCE.getCONTENT_URI_STABLE().buildUpon().appendPath(virtualFile.getShareId()).appendPath(virtualFile.getParentId()).appendPath(virtualFile.getInternalName()).appendPath(virtualFile.getPublicName()).build();
            intent.putExtra("EXTRAS_FILE_URI", build.toString());
            intent.putExtra("EXTRAS_FILE_NAME", virtualFile.getPublicName());
            intent.putExtra("EXTRAS_INTERNAL_NAME", virtualFile.getInternalName());
            intent.putExtra("EXTRAS_FILE_LAST_WRITE_TIME", Long.valueOf(virtualFile.getLastWriteTime()));
            intent.putExtra("EXTRAS_CLEAN_UP", true);
            intent.putExtra("EXTRAS_ORDER_BY", orderBy);
            intent.putExtra("EXTRAS_PARENT_ID", virtualFile.getParentId());
            intent.putExtra("EXTRAS_SHARE_ID", virtualFile.getShareId());
            intent.putExtra("EXTRA_IS_WRITABLE", isWritable);
            FileLock fileLock = virtualFile.getFileLock();
            // Delete and rename stay available unless someone else holds the lock
            boolean deleteRenameVisible = true;
            // For example, a file locked under another user's mail hides delete and rename. A file
            // locked by the current user, or not locked at all, keeps them.
            if (fileLock != null && fileLock.isLocked()) {
                FileLock currentLock = virtualFile.getFileLock();
                Object lockedBy = currentLock != null ? currentLock.getLockedBy() : null;
                if (!Intrinsics.areEqual(lockedBy, Settings.Companion.getInstance().getUserMail())) {
                    deleteRenameVisible = false;
                }
            }
            intent.putExtra("DELETE_RENAME_VISIBLE", deleteRenameVisible);
        }
        return intent;
    }
}
