/*
 * Flow collector that feeds the picker activity's suggestion adapter, in one of two modes picked
 * by type. Type 0 takes a collection of sub-share names and stores them as a set to mark matching
 * rows. Any other type takes a list of search results, replaces the adapter's files and refreshes
 * it. It then makes sure the top fragment's list shows the adapter. emit returns Unit straight
 * away and never suspends, so the continuation goes unused.
 */
package app.files.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrilix.clouddrive.ui.folders.EmptyRecyclerView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;

/**
 * The type must match the flow being collected: 0 expects an Iterable of names, and any other
 * value a List of results. A mismatch fails with ClassCastException.
 */
public final class ShareCollector implements FlowCollector {
    public final int type;
    public final FolderPickerActivity activity;

    public ShareCollector(FolderPickerActivity folderPickerActivity, int i) {
        this.type = i;
        this.activity = folderPickerActivity;
    }

    @Override // flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        FolderListFragment2 folderListFragment;
        FolderListFragment2 findFragmentById;
        FolderListFragment findFragmentById2;
        FolderListFragment folderListFragment2;
        switch (this.type) {
            case 0:
                // Share names of the sub shares
                Set set = kotlin.collections.CollectionsKt.toSet((Iterable) obj);
                SearchResultsAdapter searchResultsAdapter = this.activity.suggestionAdapter;
                if (searchResultsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("suggestionAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(set, "sharesNames");
                // The set is stored even when empty. A refresh runs whenever the current files are
                // non-empty, so an empty set also clears the marks on the rows.
                searchResultsAdapter.selectedFiles = set;
                // With no files there are no rows to redraw. The marks show up when results
                // arrive, because the other mode refreshes after setting files.
                if (!searchResultsAdapter.files.isEmpty()) {
                    searchResultsAdapter.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            default:
                // Search results
                List list = (List) obj;
                FolderPickerActivity folderPickerActivity = this.activity;
                SearchResultsAdapter searchResultsAdapter2 = folderPickerActivity.suggestionAdapter;
                if (searchResultsAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("suggestionAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(list, "newShares");
                // Stores the emitted list itself and refreshes every row, since there is no diff.
                searchResultsAdapter2.files = list;
                searchResultsAdapter2.notifyDataSetChanged();
                // In dual mode each fragment type attaches the adapter through its own method.
                // Only the cast that matches the top fragment succeeds. If the top fragment is
                // neither type, nothing is attached.
                if (folderPickerActivity.dualFragmentMode) {
                    Fragment findFragmentById3 = folderPickerActivity.getSupportFragmentManager().findFragmentById(2131296601);
                    if (findFragmentById3 instanceof FolderListFragment) {
                        folderListFragment2 = (FolderListFragment) findFragmentById3;
                    } else {
                        folderListFragment2 = null;
                    }
                    if (folderListFragment2 != null) {
                        folderListFragment2.ensureAdapterAttached();
                    }
                    if (!(findFragmentById3 instanceof FolderListFragment2)) {
                        folderListFragment = null;
                    } else {
                        folderListFragment = (FolderListFragment2) findFragmentById3;
                    }
                    if (folderListFragment != null) {
                        folderListFragment.attachAdapter();
                    }
                } else {
                    Fragment findFragmentById4 = folderPickerActivity.getSupportFragmentManager().findFragmentById(2131296601);
                    if (findFragmentById4 instanceof FolderListFragment2) {
                        findFragmentById = (FolderListFragment2) findFragmentById4;
                    } else {
                        findFragmentById = null;
                    }
                    if (findFragmentById != null) {
                        SearchResultsAdapter searchResultsAdapter3 = folderPickerActivity.suggestionAdapter;
                        if (searchResultsAdapter3 != null) {
                            RecyclerView recyclerView = findFragmentById.recyclerView;
                            if (recyclerView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                throw null;
                            }
                            // The adapter is set only when the recycler does not already hold a
                            // SearchResultsAdapter. Later emissions then reuse the one already
                            // attached, which the notifyDataSetChanged above has refreshed.
                            if (!(recyclerView.getAdapter() instanceof SearchResultsAdapter)) {
                                EmptyRecyclerView emptyRecyclerView = findFragmentById.recyclerView;
                                if (emptyRecyclerView != null) {
                                    emptyRecyclerView.setAdapter(searchResultsAdapter3);
                                    EmptyRecyclerView emptyRecyclerView2 = findFragmentById.recyclerView;
                                    if (emptyRecyclerView2 != null) {
                                        // FolderListFragment2 uses its folderLayout as the list's
                                        // empty view, while FolderListFragment uses its
                                        // sharesLayout.
                                        ConstraintLayout constraintLayout = findFragmentById.folderLayout;
                                        if (constraintLayout != null) {
                                            emptyRecyclerView2.setEmptyView(constraintLayout);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("emptySearchConstraintLayout");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("suggestionAdapter");
                            throw null;
                        }
                    }
                    // Checks the same fragment for the other type. The two casts exclude each
                    // other, so at most one attach runs.
                    if (findFragmentById4 instanceof FolderListFragment) {
                        findFragmentById2 = (FolderListFragment) findFragmentById4;
                    } else {
                        findFragmentById2 = null;
                    }
                    if (findFragmentById2 != null) {
                        SearchResultsAdapter searchResultsAdapter4 = folderPickerActivity.suggestionAdapter;
                        if (searchResultsAdapter4 != null) {
                            RecyclerView recyclerView2 = findFragmentById2.recyclerView;
                            if (recyclerView2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                throw null;
                            }
                            if (!(recyclerView2.getAdapter() instanceof SearchResultsAdapter)) {
                                EmptyRecyclerView emptyRecyclerView3 = findFragmentById2.recyclerView;
                                if (emptyRecyclerView3 != null) {
                                    emptyRecyclerView3.setAdapter(searchResultsAdapter4);
                                    EmptyRecyclerView emptyRecyclerView4 = findFragmentById2.recyclerView;
                                    if (emptyRecyclerView4 != null) {
                                        ConstraintLayout constraintLayout2 = findFragmentById2.sharesLayout;
                                        if (constraintLayout2 != null) {
                                            emptyRecyclerView4.setEmptyView(constraintLayout2);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("emptySearchConstraintLayout");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("suggestionAdapter");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
