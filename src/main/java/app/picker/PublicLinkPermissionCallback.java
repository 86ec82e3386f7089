package app.picker;

import android.view.View;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.utils.permissions.PermissionCallback;

import app.share.options.ClickHandler;
import app.ui.options.ClickDispatcher;

/**
 * Acts on the outcome of the contacts permission request made from the public link screen.
 */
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
        // Email sharing is set up only after the permission is granted.
        this.activity.setupEmailSharing();
    }

    @Override
    public final void onPermissionPermanentlyDenied() {
        CreatePublicLinkActivity createPublicLinkActivity = this.activity;
        View view = createPublicLinkActivity.mainHolder;
        // mainHolder must be set before any denial arrives; if it is null, this path ends in an
        // exception.
        if (view == null) {
            W6.k_2.j("mainHolder");
            throw null;
        }
        String packageName = createPublicLinkActivity.getPackageName();
        W6.k_2.d("getPackageName(...)", packageName);
        // A permanent denial cannot be asked for again, so the message offers a settings action
        // built from this app's package name.
        ShareLink shareLink = new ShareLink(createPublicLinkActivity, 2);
        int[] styleAttrs = x4.q_2.C;
        x4.q_2 e = x4.q_2.e(view, view.getResources().getText(com.fenrilix.sdk.R.string.permission_not_granted));
        e.f(com.fenrilix.sdk.R.string.settings, new ClickHandler(packageName, 7, shareLink));
        e.g();
    }

    @Override
    public final void onPermissionTemporarilyDenied() {
        CreatePublicLinkActivity createPublicLinkActivity = this.activity;
        View view = createPublicLinkActivity.mainHolder;
        if (view == null) {
            W6.k_2.j("mainHolder");
            throw null;
        }
        // A temporary denial asks again when OK is tapped, using branch 0 of
        // PermissionRequestAction with the same request code.
        PermissionRequestAction permissionRequestAction = new PermissionRequestAction(createPublicLinkActivity, this.requestCode, 0);
        int[] styleAttrs = x4.q_2.C;
        x4.q_2 e = x4.q_2.e(view, view.getResources().getText(R.string.permission_explanation));
        e.f(com.fenrilix.sdk.R.string.OK, new ClickDispatcher(12, permissionRequestAction));
        e.g();
    }
}
