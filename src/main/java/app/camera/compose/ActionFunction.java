package app.camera.compose;

import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.browser.handlers.FileBrowserTask;

import clientsetup.ClientSetup;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.FenriLixSdk;
import com.fenrilix.sdk.data.local.dao.ManagedSharesDao_Impl;
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao_Impl;
import com.fenrilix.sdk.data.local.entities.ManagedSharesEntity;
import com.fenrilix.sdk.model.fs.RfVirtualFile;

import composables.ComposableBlock;

import dispatch.MainHandlerDispatcher;

import enginebuilder.EngineBuilder;

import engineconfig.EngineConfig;

import errors.StateException;

import intervallist.IntervalEntry;

import intervals.IntervalBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import lazyitems.LazyItemInterval;

import lazylist.LazyRowScope;

import rename.RenameFragment;
import rename.RenameListener;
import rename.RenameResult;

import sync.OwnedLock;
import sync.OwnerWaiter;

import tasks.ResumeTask;

import vectors.EntryVector;

/**
 * One Function1 whose behavior is picked by kind; first and second hold values captured for that
 * kind, and their types differ per kind.
 */
public final class ActionFunction implements Function1 {
    public final int kind;
    public final Object second;
    public final Object first;

    /**
     * Arguments are stored crosswise: parameter first goes to field second and parameter second to
     * field first. In kind 3 this makes the first argument run before the second.
     */
    public ActionFunction(Function1 first, Function1 second, int kind) {
        this.kind = kind;
        this.second = first;
        this.first = second;
    }

    public ActionFunction(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            // Registers a single interval that covers every breadcrumb in the list. With 3 items
            // already registered and 5 breadcrumbs, the entry starts at 3 and the total becomes 8.
            case 0: {
                // adds one lazy row item per breadcrumb
                LazyRowScope scope = (LazyRowScope)object;
                ArrayList list = (ArrayList)this.first;
                Intrinsics.e((String)"$this$LazyRow", (Object)scope);
                FunctionDispatcher keySelector = new FunctionDispatcher(0);
                int size = list.size();
                ListKeyFunction keyFunction = new ListKeyFunction(keySelector, 0, list);
                ListContentTypeFunction contentType = new ListContentTypeFunction(0, list);
                BreadcrumbItemContent itemContent = new BreadcrumbItemContent(list, list, (Function1)this.second);
                ComposableBlock content = new ComposableBlock(-1091073711, itemContent, true);
                LazyItemInterval interval = new LazyItemInterval(keyFunction, contentType, content, 14);
                IntervalBuilder intervals = scope.intervals;
                intervals.getClass();
                if (size < 0) {
                    throw new IllegalArgumentException("size should be >=0, but was " + size);
                }
                // An empty list adds no entry and leaves the total unchanged.
                if (size != 0) {
                    IntervalEntry entry = new IntervalEntry(intervals.size, size, interval);
                    intervals.size += size;
                    ((EntryVector)intervals.entries).add(entry);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String email = (String)object;
                CreatePublicLinkActivity this$0 = (CreatePublicLinkActivity)this.first;
                Intrinsics.e((String)"this$0", (Object)this$0);
                ArrayAdapter emailAdapter = (ArrayAdapter)this.second;
                Intrinsics.e((String)"emailToRemove", (Object)email);
                // Removes the address from the activity's list, then notifies the adapter so the
                // shown list refreshes.
                this$0.emailList.remove(email);
                emailAdapter.notifyDataSetChanged();
                return Unit.INSTANCE;
            }
            case 2: {
                RenameResult inProgress = (RenameResult)object;
                RenameFragment fragment = (RenameFragment)this.first;
                Intrinsics.e((String)"this$0", (Object)fragment);
                String newName = (String)this.second;
                Intrinsics.e((String)"$newName", (Object)newName);
                Intrinsics.e((String)"it", (Object)inProgress);
                // Branches on the enum ordinal, so reordering RenameResult constants changes which
                // branch runs; any ordinal outside 0 to 4 throws StateException.
                switch (inProgress.ordinal()) {
                    default: {
                        throw new StateException(0);
                    }
                    case 4: {
                        TextView noInternet = fragment.errorMessageTextView;
                        if (noInternet == null) {
                            Intrinsics.throwUninitializedPropertyAccessException((String)"errorMessageTextView");
                            throw null;
                        }
                        // 0 is View.VISIBLE; 8, used below, is View.GONE.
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
                        RenameListener renameListener = fragment.listener;
                        // A missing listener means nothing is notified.
                        if (renameListener == null) break;
                        renameListener.onClosedWithoutChange();
                        break;
                    }
                    case 1: {
                        String template = fragment.getString(2131886559);
                        Intrinsics.d((String)"getString(...)", (Object)template);
                        // The template receives the new name as its only format argument.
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
                        TextView errorView = fragment.errorMessageTextView;
                        if (errorView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException((String)"errorMessageTextView");
                            throw null;
                        }
                        errorView.setVisibility(8);
                        // The flag is set before setLoading is called.
                        fragment.loadingInProgress = true;
                        fragment.setLoading(false);
                    }
                }
                return Unit.INSTANCE;
            }
            // The optional second function, when non-null, runs before the required first one, and
            // both receive the same object.
            case 3: {
                Intrinsics.e((String)"<this>", (Object)object);
                Function1 optional = (Function1) this.second;
                if (optional != null) {
                    optional.invoke(object);
                }
                ((Function1) this.first).invoke(object);
                return Unit.INSTANCE;
            }
            // Field second runs first, then field first, which must be an ActionFunction, so kind
            // 4 instances can be chained.
            case 4: {
                ClientSetup setup = (ClientSetup) object;
                Intrinsics.e((String)"<this>", (Object)setup);
                ((Function1) this.second).invoke((Object)setup);
                ((ActionFunction)this.first).invoke((Object)setup);
                return Unit.INSTANCE;
            }
            case 5: {
                EngineConfig clientEngineConfig = (EngineConfig)this.second;
                EngineBuilder it = (EngineBuilder)object;
                FenriLixSdk sdk = (FenriLixSdk)this.first;
                // Each of kinds 5 to 7 forwards the captured values and the argument to a static
                // helper and returns its result unchanged.
                return FenriLixSdk.configureHttpEngine(sdk, clientEngineConfig, it);
            }
            case 6: {
                ManagedSharesEntity managedShare = (ManagedSharesEntity)this.second;
                Continuation cont = (Continuation)object;
                ManagedSharesDao_Impl dao = (ManagedSharesDao_Impl)this.first;
                return ManagedSharesDao_Impl.forwardUpsertShare(dao, managedShare, (Continuation<? super Unit>)cont);
            }
            case 7: {
                List list = (List)this.second;
                Continuation cont = (Continuation)object;
                VirtualFilesDao_Impl dao = (VirtualFilesDao_Impl)this.first;
                return VirtualFilesDao_Impl.invokeUpsertAll(dao, (List<RfVirtualFile>)list, (Continuation<? super Unit>)cont);
            }
            // The cause is ignored; the pending ResumeTask is removed from the dispatcher's
            // handler so it does not run.
            case 8: {
                Throwable cause = (Throwable)object;
                MainHandlerDispatcher dispatcher = (MainHandlerDispatcher)this.first;
                dispatcher.handler.removeCallbacks((ResumeTask)this.second);
                return Unit.INSTANCE;
            }
            // The cause is ignored; the lock is released on behalf of the waiter's owner.
            case 9: {
                Throwable cause = (Throwable)object;
                OwnerWaiter waiter = (OwnerWaiter)this.second;
                Object it = waiter.owner;
                ((OwnedLock)this.first).unlock(it);
                return Unit.INSTANCE;
            }
            default: {
                Iterable foldersForBackStack = (List)object;
                RfVirtualFile file = (RfVirtualFile)this.first;
                FileBrowserActivity this$0 = (FileBrowserActivity)this.second;
                Intrinsics.e((String)"this$0", (Object)this$0);
                Intrinsics.e((String)"foldersForBackStack", (Object)foldersForBackStack);
                // The back-stack folders are pushed first with false, so the target pushed with
                // true ends up last.
                for (RfVirtualFile folder : (Iterable<RfVirtualFile>)foldersForBackStack) {
                    this$0.pushFolder(folder, false);
                }
                if (!file.isFile()) {
                    this$0.pushFolder(file, true);
                }
                // The follow-up task runs on the main looper 200 ms after the pushes.
                new Handler(this$0.getMainLooper()).postDelayed(new FileBrowserTask(this$0, 2), 200L);
                return Unit.INSTANCE;
            }
        }
    }
}
