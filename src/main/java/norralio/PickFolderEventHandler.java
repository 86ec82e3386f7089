/*
 * Handles two kinds of input for the pick-folder activity, chosen by the kind given at
 * construction. Kind 0 takes flow-manager events. An upload-queue failure clears the loading state
 * and reports the error in an indefinite snackbar. A search-suggestion pick records the current
 * main fragment and opens the chosen folder. Any other kind starts the Intent it receives.
 * PickFolderPermissionCallback uses that behind its settings action.
 */
package norralio;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ui.options.ClickDispatcher;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity;
import com.fenrilix.sdk.flows.FlowEvents;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import com.google.android.material.snackbar.Snackbar;

public final class PickFolderEventHandler implements Function1<Object, Unit> {
    public final int kind;
    public final PickFolderActivity pickFolderActivity;

    public PickFolderEventHandler(PickFolderActivity pickFolderActivity2, int i) {
        this.kind = i;
        this.pickFolderActivity = pickFolderActivity2;
    }

    @Override
    public final Unit invoke(Object obj) {
        String str;
        Unit unit = Unit.INSTANCE;
        PickFolderActivity pickFolderActivity2 = this.pickFolderActivity;
        switch (this.kind) {
            case 0:
                FlowEvents flowEvents = (FlowEvents) obj;
                int i = PickFolderActivity.defaultStatus;
                Intrinsics.checkNotNullParameter(pickFolderActivity2, "this$0");
                Intrinsics.checkNotNullParameter(flowEvents, "event");
                // A failed enqueue undoes the loading flag and busy state that were set when the
                // upload was launched.
                if (flowEvents instanceof FlowEvents.FailedToAddFileToUploadQueueEvent) {
                    pickFolderActivity2.loadingInProgress = false;
                    pickFolderActivity2.updateButtonVisibility(false);
                    FlowEvents.FailedToAddFileToUploadQueueEvent failedToAddFileToUploadQueueEvent = (FlowEvents.FailedToAddFileToUploadQueueEvent) flowEvents;
                    int errorCode = failedToAddFileToUploadQueueEvent.getError().getErrorCode();
                    // The message depends on the error code. Codes 1 and 2 each pick a fixed
                    // string. Any other code, for example 7 for a.jpg, picks a string formatted
                    // with the file name a.jpg.
                    if (errorCode == 1) {
                        str = pickFolderActivity2.getString(2131886584);
                        Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                    } else if (errorCode != 2) {
                        Object[] objArr = {failedToAddFileToUploadQueueEvent.getError().getFileName()};
                        str = pickFolderActivity2.getString(2131886231, objArr);
                        Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                    } else {
                        str = pickFolderActivity2.getString(2131886236);
                        Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                    }
                    ConstraintLayout constraintLayout = pickFolderActivity2.mainHolder;
                    if (constraintLayout != null) {
                        Snackbar make = Snackbar.make(constraintLayout, str, Snackbar.LENGTH_INDEFINITE);
                        make.setAction(2131886080, new ClickDispatcher(14, pickFolderActivity2));
                        // pendingItems2 holds snackbar references. The new snackbar is shown at
                        // once only when the list is empty, and its weak reference is appended
                        // either way. So a failure that arrives while an earlier snackbar is
                        // listed is queued, not shown here.
                        LinkedList linkedList = pickFolderActivity2.pendingItems2;
                        if (linkedList.isEmpty()) {
                            make.show();
                        }
                        linkedList.add(new WeakReference(make));
                    } else {
                        // A null mainHolder leaves nothing to anchor the snackbar on, so this
                        // throws an uninitialized-property error.
                        Intrinsics.throwUninitializedPropertyAccessException("mainHolder");
                        throw null;
                    }
                } else if (flowEvents instanceof FlowEvents.SearchSelectSuggestionEvent) {
                    FlowEvents.SearchSelectSuggestionEvent searchSelectSuggestionEvent = (FlowEvents.SearchSelectSuggestionEvent) flowEvents;
                    Fragment findFragmentById = pickFolderActivity2.getSupportFragmentManager().findFragmentById(R.id.mainContent);
                    // With no fragment in mainContent the selection is ignored. Otherwise the
                    // current fragment is pushed onto pendingItems even for a file, and only a
                    // folder selection goes on to open.
                    if (findFragmentById != null) {
                        java.util.List linkedList2 = pickFolderActivity2.pendingItems;
                        linkedList2.add(findFragmentById);
                        if (!searchSelectSuggestionEvent.getVirtualFile().isFile()) {
                            String shareId = searchSelectSuggestionEvent.getVirtualFile().getShareId();
                            // A folder's share id, internal name and public name must all be
                            // present. Any null throws before onFolderOpened runs.
                            Intrinsics.checkNotNull(shareId);
                            String internalName = searchSelectSuggestionEvent.getVirtualFile().getInternalName();
                            Intrinsics.checkNotNull(internalName);
                            String publicName = searchSelectSuggestionEvent.getVirtualFile().getPublicName();
                            Intrinsics.checkNotNull(publicName);
                            pickFolderActivity2.onFolderOpened(shareId, internalName, publicName);
                        }
                    }
                }
                return unit;
            default:
                Intent intent = (Intent) obj;
                Intrinsics.checkNotNullParameter(pickFolderActivity2, "this$0");
                Intrinsics.checkNotNullParameter(intent, "it");
                pickFolderActivity2.startActivity(intent);
                return unit;
        }
    }
}
