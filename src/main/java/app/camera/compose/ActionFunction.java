/*
 * Packs several unrelated one-argument callbacks into one Function1 class. The kind fixed at
 * construction picks the branch that invoke runs, and the two captured objects, first and second,
 * supply that branch's receiver and extra data. The branches remove an email from a share list,
 * react to a rename outcome, chain two configuration functions, start a DAO upsert, or open
 * folders in a file browser. The two-function constructor stores its arguments crosswise, and that
 * decides the order in which kind 3 calls them.
 */
package app.camera.compose;

import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.browser.handlers.FileBrowserTask;

import io.ktor.client.engine.HttpClientEngineConfig;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.data.local.dao.ManagedSharesDao;
import com.fenrilix.sdk.data.local.dao.ManagedSharesDao_Impl;
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao;
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao_Impl;
import com.fenrilix.sdk.data.local.entities.ManagedSharesEntity;
import com.fenrilix.sdk.data.local.entities.VirtualFilesEntity;
import com.fenrilix.sdk.model.fs.RfVirtualFile;





import kotlin.NoWhenBranchMatchedException;



import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;



import rename.RenameFragment;
import rename.RenameListener;
import rename.RenameResult;




public final class ActionFunction implements Function1 {
    /**
     * Selects the branch in invoke. Any value other than 1, 2, 3, 4, 6 and 7 runs the
     * folder-opening branch.
     */
    public final int kind;
    /**
     * Its type depends on kind and is cast inside the matching branch, so a mismatch between kind
     * and the captured objects fails with ClassCastException at invoke time, not at construction.
     */
    public final Object second;
    public final Object first;

    /**
     * Stores its first argument in second and its second argument in first. With kind 3, the
     * constructor's first function is therefore the optional one run first, and its second
     * function runs after it.
     */
    public ActionFunction(Function1 first, Function1 second, int kind) {
        this.kind = kind;
        this.second = first;
        this.first = second;
    }

    /**
     * Stores the objects straight, first to first and second to second. Branches 1, 2, 6, 7 and
     * the default read them in that layout.
     */
    public ActionFunction(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 1: {
                // Kind 1: the argument is the email to drop, first is the activity that owns
                // emailList, and second is the adapter showing that list. Notifying the adapter
                // after the removal makes the list view redraw without the email.
                String email = (String)object;
                CreatePublicLinkActivity this$0 = (CreatePublicLinkActivity)this.first;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ArrayAdapter emailAdapter = (ArrayAdapter)this.second;
                Intrinsics.checkNotNullParameter(email, "emailToRemove");
                this$0.emailList.remove(email);
                emailAdapter.notifyDataSetChanged();
                return Unit.INSTANCE;
            }
            case 2: {
                // Kind 2 handles a rename outcome by its enum ordinal; ordinals above 4 reach the
                // default and throw NoWhenBranchMatchedException. newName is needed only to format
                // the illegal-name message.
                RenameResult inProgress = (RenameResult)object;
                RenameFragment fragment = (RenameFragment)this.first;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String newName = (String)this.second;
                Intrinsics.checkNotNullParameter(newName, "$newName");
                Intrinsics.checkNotNullParameter(inProgress, "it");
                switch (inProgress.ordinal()) {
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                    case 4: {
                        // Ordinal 4 makes the error text view visible (0 is View.VISIBLE) and
                        // gives it a fixed string resource. Each read of errorMessageTextView
                        // throws if that late-initialised field was never set.
                        TextView noInternet = fragment.errorMessageTextView;
                        if (noInternet == null) {
                            Intrinsics.throwUninitializedPropertyAccessException((String)"errorMessageTextView");
                            throw null;
                        }
                        noInternet.setVisibility(0);
                        TextView errorView = fragment.errorMessageTextView;
                        if (errorView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException((String)"errorMessageTextView");
                            throw null;
                        }
                        errorView.setText(2131886147);
                        break;
                    }
                    case 3: {
                        // Ordinal 3 puts a fixed message on the edit field as its error and hides
                        // the separate error view (8 is View.GONE), so only one error shows at a
                        // time.
                        TextView genericError = fragment.renameEditText;
                        if (genericError == null) {
                            Intrinsics.throwUninitializedPropertyAccessException((String)"renameEditText");
                            throw null;
                        }
                        genericError.setError((CharSequence)fragment.getString(2131886149));
                        TextView errorView = fragment.errorMessageTextView;
                        if (errorView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException((String)"errorMessageTextView");
                            throw null;
                        }
                        errorView.setVisibility(8);
                        break;
                    }
                    case 2: {
                        // Ordinal 2 tells the listener that the dialog closed with no change. A
                        // null listener is skipped without error.
                        RenameListener renameListener = fragment.listener;
                        if (renameListener == null) break;
                        renameListener.onClosedWithoutChange();
                        break;
                    }
                    case 1: {
                        // Ordinal 1 formats the string resource with newName as its only argument
                        // and shows the result as the edit field's error, again hiding the
                        // separate error view.
                        String template = fragment.getString(2131886559);
                        Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
                        String message = String.format(template, Arrays.copyOf(new Object[]{newName}, 1));
                        TextView illegalName = fragment.renameEditText;
                        if (illegalName == null) {
                            Intrinsics.throwUninitializedPropertyAccessException((String)"renameEditText");
                            throw null;
                        }
                        illegalName.setError((CharSequence)message);
                        TextView errorView = fragment.errorMessageTextView;
                        if (errorView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException((String)"errorMessageTextView");
                            throw null;
                        }
                        errorView.setVisibility(8);
                        break;
                    }
                    case 0: {
                        // Ordinal 0 hides the error view, then sets loadingInProgress to true
                        // before calling setLoading(false).
                        TextView errorView = fragment.errorMessageTextView;
                        if (errorView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException((String)"errorMessageTextView");
                            throw null;
                        }
                        errorView.setVisibility(8);
                        fragment.loadingInProgress = true;
                        fragment.setLoading(false);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Kind 3 runs the optional function, skipped when null, and then the required one,
                // both with the same argument.
                Intrinsics.checkNotNullParameter(object, "<this>");
                Function1 optional = (Function1) this.second;
                if (optional != null) {
                    optional.invoke(object);
                }
                ((Function1) this.first).invoke(object);
                return Unit.INSTANCE;
            }
            case 4: {
                // Kind 4 applies the Function1 in second to the engine config first, then the
                // ActionFunction in first. Nesting ActionFunctions this way chains configuration
                // steps in that order.
                HttpClientEngineConfig setup = (HttpClientEngineConfig) object;
                Intrinsics.checkNotNullParameter(setup, "<this>");
                ((Function1) this.second).invoke((Object)setup);
                ((ActionFunction)this.first).invoke((Object)setup);
                return Unit.INSTANCE;
            }
            case 6: {
                // Kind 6 hands the stored entity and the caller's continuation to the DAO's
                // default upsertShare. Whatever that returns, a result or a suspension marker,
                // goes back unchanged, which is why this branch does not return Unit.
                ManagedSharesEntity managedShare = (ManagedSharesEntity)this.second;
                Continuation cont = (Continuation)object;
                ManagedSharesDao_Impl dao = (ManagedSharesDao_Impl)this.first;
                return ManagedSharesDao.DefaultImpls.upsertShare(dao, managedShare, (Continuation<? super Boolean>)cont);
            }
            case 7: {
                // Kind 7 follows the same pattern as kind 6, for a list of virtual file entities
                // through upsertAll.
                List list = (List)this.second;
                Continuation cont = (Continuation)object;
                VirtualFilesDao_Impl dao = (VirtualFilesDao_Impl)this.first;
                return VirtualFilesDao.DefaultImpls.upsertAll(dao, (List<VirtualFilesEntity>)list, (Continuation<? super Unit>)cont);
            }
            default: {
                // Default (kinds 0, 5 and any other): first is the target and second is the
                // activity. Each folder in the list is opened with false, in list order, before
                // the target, and the target is opened with true only when it is not a file.
                Iterable foldersForBackStack = (List)object;
                RfVirtualFile file = (RfVirtualFile)this.first;
                FileBrowserActivity this$0 = (FileBrowserActivity)this.second;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(foldersForBackStack, "foldersForBackStack");
                for (RfVirtualFile folder : (Iterable<RfVirtualFile>)foldersForBackStack) {
                    this$0.openFolder(folder, false);
                }
                if (!file.isFile()) {
                    this$0.openFolder(file, true);
                }
                // The FileBrowserTask runs on the main looper 200 ms later, after all the
                // openFolder calls above have returned.
                new Handler(this$0.getMainLooper()).postDelayed(new FileBrowserTask(this$0, 2), 200L);
                return Unit.INSTANCE;
            }
        }
    }
}
