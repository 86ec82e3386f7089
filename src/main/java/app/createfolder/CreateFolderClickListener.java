/*
 * Handles clicks for the folder-creation screen, with the branch number given at construction
 * choosing the action. Branch 0 reads the parent and share ids from the launching intent and the
 * typed folder name. It then starts a CreateFolderCoroutine on the view model's scope on the IO
 * dispatcher. A CreateFolderEventHandler built with branch 1 goes with it, which selects that
 * handler's validation-result path. Any other branch simply closes the screen.
 */
package app.createfolder;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import com.fenrilix.clouddrive.ui.folders.create_folder.CreateFolderActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CreateFolderClickListener implements android.view.View.OnClickListener {
    /**
     * Fixed at construction: 0 starts folder creation, and any other value finishes the activity.
     */
    public final int branch;

    public final CreateFolderActivity activity;
    public CreateFolderClickListener(CreateFolderActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        CreateFolderActivity activity = this.activity;
        switch (branch) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Both extras must be present on the launching intent; if either is missing,
                    // the checkNotNull call throws before any work starts.
                    String stringExtra = activity.getIntent().getStringExtra("EXTRAS_PARENT_ID");
                    Intrinsics.checkNotNull(stringExtra);
                    String stringExtra2 = activity.getIntent().getStringExtra("EXTRAS_SHARE_ID");
                    Intrinsics.checkNotNull(stringExtra2);
                    CreateFolderViewModel createFolderViewModel = activity.viewModel.getValue();
                    EditText textView = activity.folderNameEditText;
                    // The edit text is a late-initialized view, so a click that arrives before it
                    // is bound throws instead of reading a null field.
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("folderNameEditText");
                        throw null;
                    }
                    String obj = textView.getText().toString();
                    // Branch 1 selects the handler's default branch, which reacts to results such
                    // as an empty name, a taken name or being offline.
                    CreateFolderEventHandler createFolderEventHandler = new CreateFolderEventHandler(activity,1);
                    createFolderViewModel.getClass();
                    Intrinsics.checkNotNullParameter(obj, "folderNameEditText");
                    CreateFolderCoroutine functionCoroutine = new CreateFolderCoroutine(

                            createFolderViewModel,stringExtra,stringExtra2,obj,createFolderEventHandler
                    );
                    CoroutineScope scope = ViewModelKt.getViewModelScope(
                            createFolderViewModel
                    );
                    // The work runs on the IO dispatcher so it stays off the main thread; the
                    // lambda ignores the scope argument and passes only the continuation on to
                    // run.
                    BuildersKt.launch(
                            scope,
                            Dispatchers.getIO(),
                            kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (s, c) -> functionCoroutine.run(c)
                    );
                    break;
                }
            // Covers every branch value other than 0.
            default:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.finish();
                    break;
                }
        }
    }
}
