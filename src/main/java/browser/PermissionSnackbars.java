package browser;

import android.content.Intent;
import android.net.Uri;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * The messages the browser's permission callbacks show on its coordinator layout when a permission
 * is denied: ask again (OK runs [request]), or, when denied for good, open the app's settings.
 */
final class PermissionSnackbars {
    private PermissionSnackbars() {}

    static void askAgain(FileBrowserActivity activity, int textRes, Runnable request) {
        Snackbar.make(activity.coordinatorLayout, textRes, Snackbar.LENGTH_LONG)
                .setAction(com.fenrilix.sdk.R.string.OK, v -> request.run())
                .show();
    }

    static void openSettings(FileBrowserActivity activity) {
        Snackbar.make(activity.coordinatorLayout, com.fenrilix.sdk.R.string.permission_not_granted, Snackbar.LENGTH_LONG)
                .setAction(com.fenrilix.sdk.R.string.settings, v -> activity.startActivity(new Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }
}
