/*
 * Reacts to the result of the contacts permission request on the public-link screen. When the
 * permission is granted, e-mail sharing is set up. A permanent denial shows a snackbar whose
 * action opens settings for this package. A temporary denial shows an explanation snackbar whose
 * OK action asks again with the same request code. Both snackbars stay on screen until the user
 * dismisses them.
 */
package app.picker;

import android.view.View;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.utils.permissions.PermissionCallback;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

import app.share.options.ClickHandler;
import app.ui.options.ClickDispatcher;

public final class PublicLinkPermissionCallback implements PermissionCallback {
    public final CreatePublicLinkActivity activity;
    public final int requestCode;

    public PublicLinkPermissionCallback(CreatePublicLinkActivity createPublicLinkActivity, int i) {
        this.activity = createPublicLinkActivity;
        this.requestCode = i;
    }

    @Override
    public final void onPermissionGranted() {
        int i = CreatePublicLinkActivity.DEFAULT_FLAG;
        // Sharing by e-mail is enabled only after the permission has been granted.
        this.activity.setupEmailSharing();
    }

    @Override
    public final void onPermissionPermanentlyDenied() {
        CreatePublicLinkActivity createPublicLinkActivity = this.activity;
        View view = createPublicLinkActivity.mainHolder;
        // mainHolder is a late-initialized view; reaching this before the screen sets it throws
        // UninitializedPropertyAccessException instead of showing the snackbar.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainHolder");
            throw null;
        }
        // The package name is passed to the action handler along with an activity-bound lambda,
        // kind 2.
        String packageName = createPublicLinkActivity.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        ActivityLambda shareLink = new ActivityLambda(createPublicLinkActivity, 2);
        Snackbar e = Snackbar.make(view, view.getResources().getText(com.fenrilix.sdk.R.string.permission_not_granted), Snackbar.LENGTH_INDEFINITE);
        e.setAction(com.fenrilix.sdk.R.string.settings, new ClickHandler(packageName, 7, shareLink));
        e.show();
    }

    @Override
    public final void onPermissionTemporarilyDenied() {
        CreatePublicLinkActivity createPublicLinkActivity = this.activity;
        View view = createPublicLinkActivity.mainHolder;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainHolder");
            throw null;
        }
        // Branch 0 makes the retry go through the public-link screen's own view model, so a second
        // result comes back to a callback with the same request code.
        PermissionRequestAction permissionRequestAction = new PermissionRequestAction(createPublicLinkActivity, this.requestCode, 0);
        Snackbar e = Snackbar.make(view, view.getResources().getText(R.string.permission_explanation), Snackbar.LENGTH_INDEFINITE);
        e.setAction(com.fenrilix.sdk.R.string.OK, new ClickDispatcher(12, permissionRequestAction));
        e.show();
    }
}
