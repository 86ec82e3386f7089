package app.createfolder;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.e0_2;

import com.fenrilix.clouddrive.ui.folders.create_folder.CreateFolderActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves two buttons. Branch 0 submits the entered folder name; any other branch value
 * only closes the activity.
 */
public final class CreateFolderClickListener implements android.view.View.OnClickListener {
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
                    int i = CreateFolderActivity.DEFAULT_FLAG;
                    Intrinsics.e("this$0", activity);
                    // Parent and share ids are read from the launching intent on every click, not
                    // cached.
                    String stringExtra = activity.getIntent().getStringExtra("EXTRAS_PARENT_ID");
                    Intrinsics.b(stringExtra);
                    String stringExtra2 = activity.getIntent().getStringExtra("EXTRAS_SHARE_ID");
                    Intrinsics.b(stringExtra2);
                    CreateFolderViewModel createFolderViewModel = (CreateFolderViewModel) ((I6.f_2) activity.viewModel).getValue();
                    EditText textView = activity.folderNameEditText;
                    // If the field was never assigned, "throw null" ends the click with a
                    // NullPointerException.
                    if (textView == null) {
                        Intrinsics.j("folderNameEditText");
                        throw null;
                    }
                    // The text is captured now, so edits after the click do not change this
                    // request.
                    String obj = textView.getText().toString();
                    // Branch 1 selects the result path of CreateFolderEventHandler: taken name,
                    // empty name, invalid characters, created and disconnected.
                    CreateFolderEventHandler createFolderEventHandler = new CreateFolderEventHandler(activity,1);
                    createFolderViewModel.getClass();
                    Intrinsics.e("folderNameEditText", obj);
                    CreateFolderCoroutine functionCoroutine = new CreateFolderCoroutine(

                            createFolderViewModel,stringExtra,stringExtra2,obj,createFolderEventHandler,null
                    );
                    o2.a_2 scope = e0_2.i(
                            createFolderViewModel
                    );
                    v8.e_2 dispatcher = o8.L_2.a;
                    o8.D_2.w(
                            scope,
                            v8.d_2.S,
                            null,
                            functionCoroutine,2
                    );
                    break;
                }
            // Every branch value other than 0 lands here and finishes without setting a result.
            default:
                {
                    int i2 = CreateFolderActivity.DEFAULT_FLAG;
                    Intrinsics.e("this$0", activity);
                    activity.finish();
                    break;
                }
        }
    }
}
