/*
 * Reacts to the outcomes of folder creation and updates the folder-creation screen, with the
 * branch number chosen at construction deciding how the argument is read. Branch 0 takes an SDK
 * FlowEvents and handles only the create-folder response. On response code 1 or 3 it returns the
 * new folder's internal name, public name and share id to the caller and finishes. Any other
 * branch takes a validation result and sets an error on the name field or the error text. The
 * views it touches are late-initialized, so a view that is not yet bound throws. Every path that
 * does not throw returns Unit.
 */
package app.createfolder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.create_folder.CreateFolderActivity;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.model.fileops.FileJournalEvent;
import com.fenrilix.sdk.model.fileops.FileJournalResponse;
import com.fenrilix.sdk.model.fileops.FileJournalResponseData;
import com.fenrilix.sdk.model.fs.RfVirtualFile;

import java.util.Arrays;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CreateFolderEventHandler implements Function1<Object, Unit> {
    public final CreateFolderActivity activity;
    /**
     * Set once: 0 handles SDK events, and any other value handles validation results.
     */
    public final int branch;

    public CreateFolderEventHandler(CreateFolderActivity activity, int branch) {
        super();
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object p0) {
        Unit unit = Unit.INSTANCE;
        int i = this.branch;
        CreateFolderActivity activity = this.activity;

        switch (i) {
            case 0:
                {
                    // The cast comes before the null checks, so an argument of another type throws
                    // ClassCastException.
                    FlowEvents event = (FlowEvents) p0;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNullParameter(event, "event");
                    // Event types other than the create-folder response are ignored and fall
                    // through to return Unit.
                    if (event instanceof FlowEvents.CreateNewFolderResponseEvent) {
                        FlowEvents.CreateNewFolderResponseEvent response = (FlowEvents.CreateNewFolderResponseEvent) event;
                        // These two assignments are the reverse of the ones in the CreatedResult
                        // branch below, so a reply undoes the state set when creation began.
                        activity.setLoading(true);
                        activity.loadingInProgress = false;
                        // An error takes precedence over any response code and shows the generic
                        // retry message.
                        if (response.getError() != null) {
                            View view = activity.errorMessageTextView;
                            if (view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("errorMessageTextView");
                                throw null;
                            }
                            view.setVisibility(View.VISIBLE);
                            TextView textView = activity.errorMessageTextView;
                            if (textView != null) {
                                textView.setText(R.string.something_went_wrong_try_again);
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("errorMessageTextView");
                                throw null;
                            }
                        } else {
                            FileJournalResponse response2 = response.getResponse();
                            // When there is no error, the response object is required; a null
                            // response throws here.
                            Intrinsics.checkNotNull(response2);
                            FileJournalResponseData mData = response2.getMData();
                            FileJournalEvent fileJournalEvent;
                            // The file is null if either the data or its journal event is missing;
                            // codes 1 and 3 then throw at their checkNotNull.
                            RfVirtualFile virtualFile = mData != null && (fileJournalEvent = mData.getFileJournalEvent()) != null ? fileJournalEvent.getVirtualFile() : null;
                            // Code 1 is a plain success, and code 3 also succeeds but announces
                            // the folder's public name. Any other code shows the failure text.
                            switch (response2.getResponseCode()) {
                                case 1:
                                    Toast.makeText(activity, R.string.new_folder_created, Toast.LENGTH_LONG).show();
                                    Intrinsics.checkNotNull(virtualFile);
                                    Intent putExtra = new Intent().putExtra("EXTRAS_INTERNAL_NAME", virtualFile.getInternalName()).putExtra("EXTRAS_FILE_NAME", virtualFile.getPublicName());
                                    // -1 is Activity.RESULT_OK; the caller receives the internal
                                    // name, public name and share id as extras.
                                    activity.setResult(-1, putExtra.putExtra("EXTRAS_SHARE_ID", virtualFile.getShareId()));
                                    activity.finish();
                                    break;
                                case 3:
                                    String string = activity.getString(R.string.new_folder_created_as);
                                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                                    Intrinsics.checkNotNull(virtualFile);
                                    // Arrays.copyOf builds the one-element argument array, so the
                                    // public name fills the single placeholder in the string
                                    // resource.
                                    String format = String.format(string, Arrays.copyOf(new Object[]{virtualFile.getPublicName()}, 1));
                                    Toast.makeText(activity, format, Toast.LENGTH_LONG).show();
                                    Intent putExtra2 = new Intent().putExtra("EXTRAS_INTERNAL_NAME", virtualFile.getInternalName()).putExtra("EXTRAS_FILE_NAME", virtualFile.getPublicName());
                                    activity.setResult(-1, putExtra2.putExtra("EXTRAS_SHARE_ID", virtualFile.getShareId()));
                                    activity.finish();
                                    break;
                                // Reached for any other response code, for example 0 or 2.
                                default:
                                    View view2 = activity.errorMessageTextView;
                                    if (view2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("errorMessageTextView");
                                        throw null;
                                    }
                                    view2.setVisibility(View.VISIBLE);
                                    TextView textView2 = activity.errorMessageTextView;
                                    if (textView2 != null) {
                                        textView2.setText(R.string.create_folder_failed);
                                        break;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("errorMessageTextView");
                                        throw null;
                                    }
                            }
                        }
                    }
                    break;
                }
            default:
                {
                    // Any argument that is not a BaseFileBrowserActivity throws ClassCastException
                    // here.
                    BaseFileBrowserActivity it = (BaseFileBrowserActivity) p0;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNullParameter(it, "it");
                    // The taken-name result is matched by type because it carries a name, while
                    // the remaining results are matched with equals.
                    if (it instanceof FolderNameTaken) {
                        String string2 = activity.getString(R.string.folder_name_taken);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        // For a name such as Photos, that name fills the placeholder, and the text
                        // is shown as the edit text's error.
                        String format2 = String.format(string2, Arrays.copyOf(new Object[]{((FolderNameTaken) it).folderName}, 1));
                        TextView textView3 = activity.folderNameEditText;
                        if (textView3 != null) {
                            textView3.setError(format2);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("folderNameEditText");
                            throw null;
                        }
                    } else {
                        // Creation has begun: this marks work in progress, hides any earlier error
                        // and calls setLoading(false).
                        if (it.equals(CreatedResult.a)) {
                            activity.loadingInProgress = true;
                            View view3 = activity.errorMessageTextView;
                            if (view3 != null) {
                                view3.setVisibility(View.GONE);
                                activity.setLoading(false);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("errorMessageTextView");
                                throw null;
                            }
                        } else if (it.equals(EmptyNameResult.a)) {
                            TextView textView4 = activity.folderNameEditText;
                            if (textView4 != null) {
                                textView4.setError(activity.getString(R.string.cant_be_empty));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("folderNameEditText");
                                throw null;
                            }
                        } else if (it.equals(InvalidCharsResult.a)) {
                            TextView textView5 = activity.folderNameEditText;
                            if (textView5 != null) {
                                // Unlike the other messages, this text is a fixed string and not a
                                // string resource.
                                textView5.setError("Can't use forbidden characters");
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("folderNameEditText");
                                throw null;
                            }
                        } else {
                            // Any result type not matched above throws
                            // NoWhenBranchMatchedException, so each new result type needs its own
                            // branch here.
                            if (!it.equals(DisconnectedResult.a)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            // Offline: the error view is made visible and shows the offline
                            // message.
                            View view4 = activity.errorMessageTextView;
                            if (view4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("errorMessageTextView");
                                throw null;
                            }
                            view4.setVisibility(View.VISIBLE);
                            TextView textView6 = activity.errorMessageTextView;
                            if (textView6 != null) {
                                textView6.setText(R.string.can_not_create_folder_offline);
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("errorMessageTextView");
                                throw null;
                            }
                        }
                    }
                    break;
                }
        }
        return unit;
    }
}
