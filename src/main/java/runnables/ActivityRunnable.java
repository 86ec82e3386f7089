package runnables;

import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity;

/**
 * Work that must touch an activity on the UI thread, chosen by kind. Kind 16: the shared files are
 * queued, so the picker leaves its loading state and closes.
 */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 16:
                PickFolderActivity activity = (PickFolderActivity) this.target;
                activity.loadingInProgress = false;
                activity.updateButtonVisibility(false);
                activity.finish();
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
