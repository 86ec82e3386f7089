package browser;

import android.content.Intent;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.utils.permissions.PermissionCallback;

/**
 * Storage permission for the image import (request 83, asked on ImportNeedsPermissionEvent).
 * Granted: the import is requested again. Denied: a message on the browser's coordinator layout
 * offers to ask again or, if denied for good, the app settings.
 */
public final class StorageUploadPermissionCallback implements PermissionCallback {
    public final FileBrowserActivity activity;
    public final int requestCode;

    public StorageUploadPermissionCallback(FileBrowserActivity fileBrowserActivity, int requestCode) {
        this.activity = fileBrowserActivity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionGranted() {
        this.activity.getViewModel2().flowManager.emitEvent(FlowEvents.ImportImagesRequestEvent.INSTANCE);
    }

    @Override
    public void onPermissionTemporarilyDenied() {
        PermissionSnackbars.askAgain(this.activity, com.fenrilix.sdk.R.string.we_need_your_permission_to_select_picture_from_the_gallery, () -> this.activity.getViewModel2().permissionsHelper
                        .requestReadExternalPermissions(this.activity, this.requestCode));
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        PermissionSnackbars.openSettings(this.activity);
    }
}
