/*
 * Turns a tapped search suggestion into a SearchSelectSuggestionEvent on the picker activity's
 * FlowManager.
 */
package app.files.ui;

import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.model.fs.RfVirtualFile;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class SuggestionItemClickListener implements OnItemClickListener {
    public final FolderPickerActivity activity;

    public SuggestionItemClickListener(FolderPickerActivity folderPickerActivity) {
        this.activity = folderPickerActivity;
    }

    @Override // app.files.ui.OnItemClickListener
    public void onItemClick(RfVirtualFile rfVirtualFile) {
        // The first click resolves the FlowManager through the activity's lazy property. Later
        // clicks reuse that same instance.
        Intrinsics.checkNotNullParameter(rfVirtualFile, "rfVirtualFile");
        ((FlowManager) ((Lazy) this.activity.flowManager).getValue()).emitEvent(new FlowEvents.SearchSelectSuggestionEvent(rfVirtualFile));
    }
}
