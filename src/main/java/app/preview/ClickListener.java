/*
 * Handles clicks on the preview screen's controls. Each instance is fixed to one index, and that
 * index picks the action on the shared PreviewActivity: 0 closes the screen, 1 reloads the current
 * file, 2 shares it, and any other value calls scheduleBannerCancel.
 */
package app.preview;

import android.view.View;

import com.fenrilix.clouddrive.ui.folders.preview.PreviewActivity;
import com.fenrilix.sdk.model.fs.RfVirtualFile;

public final class ClickListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public final int index;

    public ClickListener(PreviewActivity previewActivity, int index) {
        this.index = index;
        this.activity = previewActivity;
    }

    @Override
    public final void onClick(View view) {
        // The index selects which button of the preview screen was clicked
        switch (this.index) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                RfVirtualFile rfVirtualFile = this.activity.getViewModel().currentFile;
                // With no current file, reload receives null as the name.
                String internalName = rfVirtualFile != null ? rfVirtualFile.getInternalName() : null;
                PreviewActivity previewActivity = this.activity;
                // The flag is set before reload is called, so it is already true while reload
                // runs.
                previewActivity.needsRefresh = true;
                previewActivity.getViewModel().reload(internalName);
                return;
            case 2:
                this.activity.shareCurrentFile();
                return;
            default:
                this.activity.scheduleBannerCancel();
                return;
        }
    }
}
